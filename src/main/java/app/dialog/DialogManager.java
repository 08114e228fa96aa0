/*
 * Builds and shows the app's centered dialogs and bottom-sheet pickers from one shared object, and
 * sends every button press, wheel change and close event to a single DialogCallback. Centered
 * dialogs are assembled with CustomDialog.Builder from a layout plus texts, backgrounds and click
 * listeners, while pickers are BottomSheetDialogs whose views are looked up after setContentView.
 * Each kind of dialog lives in its own field (alertDialog, confirmDialog, multiDialog,
 * pickerDialog, selectDialog), and most show methods first close whatever that field already
 * holds. dismissAll closes and clears the tip, confirm, picker and multi fields, and many button
 * handlers end by calling it. Listeners read the callback field when they fire, so the callback
 * set at that moment receives the event.
 */
package app.dialog;

import com.dorlebex.cubitt.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.common.view.CustomSelectView;
import com.dorlebex.cubitt.common.view.DateNoYearSelectView;
import com.dorlebex.cubitt.common.view.DateSelectView;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;

import app.dialog2.CustomDialog;
import app.util.DensityUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 统一创建对话框
 */
public class DialogManager {


    /**
     * Row indexes chosen on the left and right wheels of the two-wheel pickers. Both show methods
     * seed them from the passed positions, and the wheel listeners overwrite them. If a wheel is
     * never turned, confirm reports the start position for it, e.g. positions 2 and 5 are reported
     * as onPickerConfirm(2, 5).
     */
    public int selectedFirst;
    public int selectedSecond;

    /**
     * Receiver for all dialog events. Every method has an empty default, so a caller overrides
     * only the events of the dialog it shows. One method can serve several dialogs:
     * onChoiceSelected is sent by the select dialog's confirm button, by the two-choice sheet's
     * buttons and by the titled two-wheel picker's extra button.
     */
    public interface DialogCallback {
        /**
         * Main-button event of most dialogs here, including the single-wheel pickers, whose
         * confirm carries no index.
         */
        default void onConfirm() {}

        default void onCancel() {}

        default void onCheckedChange(boolean isChecked) {}

        default void onSecondaryAction(boolean isChecked) {}

        default void onChoiceSelected(boolean selectLeft) {}

        /**
         * Sent by the dismiss listeners of showConfirmDialog and showDismissableConfirm, so it
         * fires whenever a dialog built by those two methods closes, by whichever path.
         */
        default void dismiss() {}
        /**
         * The date pickers report here through onDateSelectConfirm and onDateNoYearConfirm, with
         * values read from the date view at the moment confirm is tapped.
         */
        default void onDateSelected(int year, int month, int day) {}

        /**
         * 二级滚轮确定按钮回调
         */
        default void onPickerConfirm(int valueOne, int valueTwo) {}

        /**
         * 二级滚轮值改变回调
         */
        default void onWheelValuesChanged(int valueOne, int valueTwo) {}

        /**
         * Single-wheel pickers report each new row index here. Their confirm button sends only
         * onConfirm, so a caller that needs the final row must keep the last index received here.
         */
        default void onSingleValueChanged(int value) {}

    }

    /**
     * Lazily created shared instance. Every caller of getInstance shares the callback and dialog
     * fields, so one screen's setCallback replaces another's.
     */
    public static DialogManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }


    /**
     * Each field holds the most recent dialog of one kind, and a new show call of that kind
     * overwrites it. dismissAll clears tipDialog, confirmDialog, pickerDialog and multiDialog, but
     * leaves alertDialog and selectDialog alone.
     */
    public Dialog tipDialog;
    public CustomDialog alertDialog;
    public Dialog confirmDialog;
    public Dialog selectDialog;
    public Dialog multiDialog;
    public BottomSheetDialog pickerDialog;
    /**
     * Single listener for whichever dialog is showing. Listeners read this field when clicked, so
     * a callback set after a dialog is shown still receives that dialog's events.
     */
    public DialogCallback callback;

    /**
     * Confirm path of the full date picker. It reports the view's current year, month and day,
     * then closes all managed dialogs through dismissAll, which also clears pickerDialog. The View
     * argument is there only to match the click-listener shape.
     */
    private void onDateSelectConfirm(DateSelectView dateSelectView, View v) {
        if (callback != null) {
            callback.onDateSelected(dateSelectView.getCurYear(), dateSelectView.getCurMonth(),
                dateSelectView.getCurDay());
        }
        dismissAll();
    }

    /**
     * Cancel only closes; the callback hears nothing.
     */
    private void onDateSelectCancel(View v) {
        dismissAll();
    }

    /**
     * Same as the full-date confirm, but reads from DateNoYearSelectView; its getCurYear result is
     * still passed on as the year.
     */
    private void onDateNoYearConfirm(DateNoYearSelectView dateNoYearSelectView, View v) {
        if (callback != null) {
            callback.onDateSelected(dateNoYearSelectView.getCurYear(), dateNoYearSelectView.getCurMonth(),
                dateNoYearSelectView.getCurDay());
        }
        dismissAll();
    }

    private void onDateNoYearCancel(View v) {
        dismissAll();
    }

    /**
     * Closes the showing confirm dialog before a new one is built. The field is not cleared here
     * because the caller overwrites it right after. Dismissing an old dialog built by
     * showConfirmDialog fires its dismiss listener, which calls whatever callback is current at
     * that moment.
     */
    private void dismissShowingConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Cancel listener of every bottom sheet. The identity check stops a cancel event from an older
     * sheet from clearing pickerDialog once a newer sheet has been stored there.
     */
    private void clearPickerOnCancel(DialogInterface dialog) {
        if (pickerDialog == dialog) {
            pickerDialog = null;
        }
    }

    /**
     * 显示提示弹框
     */
    public CustomDialog showTipDialog(Context context, String title) {
        // Only a previous tip dialog is replaced; dialogs held in other fields stay as they are.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        alertDialogBuilder.setHeightDimenRes(R.dimen.dialog_height_y);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_confirm);
        alertDialogBuilder.setText(R.id.tv_description, title);
        alertDialogBuilder.setTextBackground(R.id.tv_ok, DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_ok, context.getResources().getString(R.string.I_see));
        // OK sends onConfirm first and then closes the dialog. The close button below closes it
        // without any callback.
        alertDialogBuilder.setClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialogBuilder.setClickListener(R.id.tv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
        // The tip dialog is stored in alertDialog, not tipDialog, so dismissAll does not close it.
        // Only the two buttons or a later showTipDialog call do. No show method in this class assigns tipDialog.
        alertDialog = alertDialogBuilder.build();

        // A failure to show is only printed. The built dialog is still kept in alertDialog and
        // returned to the caller.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Two-button dialog stored in confirmDialog. Confirm sends onConfirm and leaves the dialog
     * open, so the caller decides when it closes. Cancel sends onCancel and then runs dismissAll.
     * The close icon dismisses it without onCancel.
     */
    public void showConfirmDialog(Context context, String content, String cancelContent, String rightContent) {
        dismissShowingConfirmDialog();
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        alertDialogBuilder.setHeightDimenRes(R.dimen.dialog_height_x);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_two_choice_common);
        alertDialogBuilder.setText(R.id.tv_description, content);
        alertDialogBuilder.setText(R.id.tv_confirm, rightContent);
        alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                .getRoundDrawable(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 22.0F), 0, SkinCompatResources.getColor(context, R.color.gray_1), SkinCompatResources.getColor(context, R.color.white_1)));
        alertDialogBuilder.setTextBackground(R.id.tv_confirm, DrawableUtils
                .getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_cancel, cancelContent);
        alertDialogBuilder.setClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAll();
            }
        });
        alertDialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog = alertDialogBuilder.build();
        // The listener is attached to the built dialog, so it covers every path that closes it:
        // cancel's dismissAll, the close icon, or dismissShowingConfirmDialog in a later show
        // call. Each of these ends in callback.dismiss.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
        // The field is non-null right after build, so this check only skips show when the dialog
        // is already showing.
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Uses the same layout and buttons as showConfirmDialog, with three differences. Confirm also
     * closes everything through dismissAll. The cancel button is filled with gray_6 instead of
     * white_1. No dismiss listener is set, so this dialog never sends callback.dismiss.
     */
    public void showConfirmDialogWithColor(Context context, String content, String cancelContent, String rightContent, int height) {
        dismissShowingConfirmDialog();
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        // height is a dimen resource id, because it goes through setHeightDimenRes.
        alertDialogBuilder.setHeightDimenRes(height);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_two_choice_common);
        alertDialogBuilder.setText(R.id.tv_description, content);
        alertDialogBuilder.setText(R.id.tv_confirm, rightContent);
        alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                .getRoundDrawable(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 22.0F), 0, SkinCompatResources.getColor(context, R.color.gray_1), SkinCompatResources.getColor(context, R.color.gray_6)));
        alertDialogBuilder.setTextBackground(R.id.tv_confirm, DrawableUtils
                .getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_cancel, cancelContent);
        alertDialogBuilder.setClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismissAll();
            }
        });
        alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAll();
            }
        });
        alertDialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog = alertDialogBuilder.build();
        confirmDialog.show();
    }


    /**
     * One-button dialog whose body is a SpannableString, so styled spans in the text are kept. As
     * in showConfirmDialogWithColor, height is a dimen resource id.
     */
    public void showSpannableDialog(Context context, int height, SpannableString content, String btnText) {
        dismissShowingConfirmDialog();
        // Clears any earlier callback, so a caller must call setCallback after this method returns
        // to receive onConfirm from the button. showSingleActionDialog and showTwoLineDialog
        // follow the same rule.
        setCallback(null);
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        alertDialogBuilder.setHeightDimenRes(height);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_one_choice_common);
        alertDialogBuilder.setTextSpannable(R.id.tv_description, content);
        alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                .getRoundDrawable(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 22.0F), 0, SkinCompatResources.getColor(context, R.color.white_1), SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_cancel, btnText);
        // The single button uses the tv_cancel view but reports onConfirm, then closes.
        alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        alertDialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // No dismiss listener is set, so closing this dialog sends no callback.dismiss. The same
        // holds for the two one-button dialogs below.
        confirmDialog = alertDialogBuilder.build();
        confirmDialog.show();
    }

    /**
     * One-button dialog whose button text is the confirm string from resources rather than a
     * caller value.
     */
    public void showSingleActionDialog(Context context, String content) {
        dismissShowingConfirmDialog();
        setCallback(null);
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        alertDialogBuilder.setHeightDimenRes(R.dimen.dialog_height_x);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_one_choice_common);
        alertDialogBuilder.setText(R.id.tv_description, content);
        alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                .getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_cancel, context.getResources().getString(R.string.confirm));
        // Here the dialog is dismissed before onConfirm runs. If the callback opens another
        // confirm dialog, dismissShowingConfirmDialog finds nothing showing and does not close it.
        alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        alertDialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog = alertDialogBuilder.build();
        // Show failures are printed and swallowed, and confirmDialog still holds the built dialog.
        try {
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showSingleActionDialog, except the button text comes from btnText and onConfirm runs
     * before the dialog closes.
     */
    public void showTwoLineDialog(Context context, String content, String btnText) {
        dismissShowingConfirmDialog();
        setCallback(null);
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        alertDialogBuilder.setHeightDimenRes(R.dimen.dialog_height_x);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_one_choice_common);
        alertDialogBuilder.setText(R.id.tv_description, content);
        alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                .getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_cancel, btnText);
        alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        alertDialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog = alertDialogBuilder.build();
        confirmDialog.show();
    }


    /**
     * Closes and clears each of four fields, but only while its dialog is showing; a non-null
     * dialog that is hidden stays in its field. Exceptions from dismiss are ignored, so the
     * remaining dialogs are still closed and the field is still cleared.
     */
    public void dismissAll() {
        if (tipDialog != null && tipDialog.isShowing()) {
            try {
                tipDialog.dismiss();
            } catch (Exception e) {
            }
            tipDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            try {
                confirmDialog.dismiss();
            } catch (Exception e) {
            }
            confirmDialog = null;
        }
        if (pickerDialog != null && pickerDialog.isShowing()) {
            try {
                pickerDialog.dismiss();
            } catch (Exception e) {
            }
            pickerDialog = null;
        }
        if (multiDialog != null && multiDialog.isShowing()) {
            try {
                multiDialog.dismiss();
            } catch (Exception e) {
            }
            multiDialog = null;
        }
    }

    /**
     * Replaces the single shared callback. Passing null silences every dialog until another
     * callback is set.
     */
    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Confirm dialog with a checkbox view (select_view_one), where height is given in dp. Unlike
     * the other builders, it builds only when multiDialog is null. A non-null multiDialog is shown
     * again as it was, so new texts and a new height take effect only once the old dialog has been
     * cleared by dismissAll, the close icon or setMultiDialog.
     */
    public void showSelectDialog(Context context, String content, String choiceContent, String cancelContent, String rightContent, int height) {
        if (multiDialog == null) {
            CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
            alertDialogBuilder.setTheme(R.style.Dialog);
            // height is in dp (setHeightDp), not a dimen resource id as in the other
            // builders, so callers pass a size here rather than a dimen resource id.
            alertDialogBuilder.setHeightDp(height);
            alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setContentLayout(R.layout.layout_two_choice_common_select);
            alertDialogBuilder.setText(R.id.tv_description, content);
            alertDialogBuilder.setText(R.id.tv_un_choice, choiceContent);
            alertDialogBuilder.setText(R.id.tv_confirm, rightContent);
            alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                    .getRoundDrawable(DensityUtils.dp2px(context, 1.0F), DensityUtils.dp2px(context, 22.0F), 0, SkinCompatResources.getColor(context, R.color.gray_1), SkinCompatResources.getColor(context, R.color.white_1)));
            alertDialogBuilder.setTextBackground(R.id.tv_confirm, DrawableUtils
                    .getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
            alertDialogBuilder.setText(R.id.tv_cancel, cancelContent);
            // Confirm reports the checkbox state through onChoiceSelected, and cancel reports it
            // through onSecondaryAction. The view is looked up on multiDialog at click time; if it
            // is missing, the callback is skipped but the dialog still closes.
            alertDialogBuilder.setClickListener(R.id.tv_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && multiDialog != null) {
                        final CustomSelectView select_view_one = multiDialog.findViewById(R.id.select_view_one);
                        if (null != select_view_one) {
                            callback.onChoiceSelected(select_view_one.isChecked());
                        }
                    }
                    dismissAll();
                }
            });
            alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && multiDialog != null) {
                        final CustomSelectView select_view_one = multiDialog.findViewById(R.id.select_view_one);
                        if (null != select_view_one) {
                            callback.onSecondaryAction(select_view_one.isChecked());
                        }
                    }
                    dismissAll();
                }
            });
            // The close icon reports the checkbox through onCheckedChange and clears multiDialog
            // itself, since this path does not call dismissAll.
            alertDialogBuilder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multiDialog != null) {
                        final CustomSelectView select_view_one = multiDialog.findViewById(R.id.select_view_one);
                        if (null != select_view_one && callback != null) {
                            callback.onCheckedChange(select_view_one.isChecked());
                        }
                    }
                    if (multiDialog != null) {
                        multiDialog.dismiss();
                        multiDialog = null;
                    }
                }
            });
            multiDialog = alertDialogBuilder.build();
        }

        // Shows both a freshly built dialog and a reused one that is hidden; a dialog already on
        // screen is left as it is.
        if (multiDialog != null && !multiDialog.isShowing()) {
            multiDialog.show();
        }
    }

    /**
     * Bottom-sheet date picker stored in pickerDialog, replacing any sheet that is showing.
     * Confirm reports the date from the view and closes everything through dismissAll; cancel only
     * closes. The callback is read at click time.
     */
    public void showDatePicker(Context context, int year, int month, int day, int startYear, int endYear) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_pick_date_common);
        pickerDialog.setCancelable(false);
        // Closing by a tap outside goes neither through dismissAll nor through any callback, so
        // the callback hears nothing. The cancel listener only clears pickerDialog.
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        // The views are looked up on the sheet after setContentView and used without null checks,
        // so the layout must contain these ids.
        DateSelectView year_month_day_view = pickerDialog.findViewById(R.id.date_select_view);
        TextView btn_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        year_month_day_view.setYearRange(startYear, endYear);
        year_month_day_view.setDate(year, month, day);
        btn_confirm.setOnClickListener(v -> onDateSelectConfirm(year_month_day_view, v));
        TextView btn_cancel = pickerDialog.findViewById(R.id.tv_cancel);
        btn_cancel.setOnClickListener(v -> onDateSelectCancel(v));
        pickerDialog.show();
    }


    /**
     * Same flow as showDatePicker, with its own layout and a DateNoYearSelectView. Confirm and
     * cancel go through the no-year handlers.
     */
    public void showDateNoYearPicker(Context context, int year, int month, int day, int startYear, int endYear) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_pick_date_no_year_common);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(false);
        pickerDialog.setCanceledOnTouchOutside(true);
        DateNoYearSelectView year_month_day_view = pickerDialog.findViewById(R.id.date_select_view);
        TextView btn_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        year_month_day_view.setYearRange(startYear, endYear);
        year_month_day_view.setDate(year, month, day);
        btn_confirm.setOnClickListener(v -> onDateNoYearConfirm(year_month_day_view, v));
        TextView btn_cancel = pickerDialog.findViewById(R.id.tv_cancel);
        btn_cancel.setOnClickListener(v -> onDateNoYearCancel(v));
        pickerDialog.show();
    }

    /**
     * Two-wheel bottom sheet. Each wheel shows its list as index range 0..size-1, and the chosen
     * indexes are tracked in selectedFirst and selectedSecond. Every wheel move sends
     * onWheelValuesChanged with both indexes. Confirm sends onPickerConfirm and leaves the sheet
     * open, while cancel closes through dismissAll without a callback.
     */
    public void showTwoWheelPicker(Context context, List<String> leftText, List<String> rightText, int leftPosition, int rightPosition) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        // Seeded before any listener exists, so confirm reports the start positions if no wheel
        // moves.
        selectedFirst = leftPosition;
        selectedSecond = rightPosition;
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_two_wheel_picker);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        NumberPickerView picker_left = pickerDialog.findViewById(R.id.picker_left);
        NumberPickerView picker_right = pickerDialog.findViewById(R.id.picker_right);
        TextView tv_cancel = pickerDialog.findViewById(R.id.tv_picker_cancel);
        TextView tv_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPickerConfirm(selectedFirst, selectedSecond);
                }
            }
        });

        // Example: a list of 12 labels gives the range 0..11, and leftPosition must be an index in
        // that range. An empty list gives a maximum of -1, below the minimum of 0.
        int length = leftText.size();
        picker_left.setDisplayedValues(leftText.toArray(new String[length]));
        picker_left.setMinValue(0);
        picker_left.setMaxValue(length - 1);

        // Each listener pairs its new index with the other wheel's stored index, so the callback
        // always receives both values, e.g. moving the left wheel to 3 while the right is at 5
        // sends (3, 5).
        picker_left.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                selectedFirst = newVal;
                if (callback != null) {
                    callback.onWheelValuesChanged(selectedFirst, selectedSecond);
                }
            }
        });

        picker_left.setValue(leftPosition);

        // The same length variable is reused for the right list, which may have a different size
        // from the left one.
        length = rightText.size();
        picker_right.setDisplayedValues(rightText.toArray(new String[length]));
        picker_right.setMinValue(0);
        picker_right.setMaxValue(length - 1);

        picker_right.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                selectedSecond = newVal;
                if (callback != null) {
                    callback.onWheelValuesChanged(selectedFirst, selectedSecond);
                }
            }
        });

        picker_right.setValue(rightPosition);
        pickerDialog.show();
    }

    /**
     * Same as showTwoWheelPicker, but with a titled layout and an extra btn_pro button. That
     * button reports onChoiceSelected(true) and does not close the sheet.
     */
    public void showTwoWheelPickerWithTitle(Context context, List<String> leftText, List<String> rightText, int leftPosition, int rightPosition) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        selectedFirst = leftPosition;
        selectedSecond = rightPosition;
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_two_wheel_picker_with_title);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        NumberPickerView picker_left = pickerDialog.findViewById(R.id.picker_left);
        NumberPickerView picker_right = pickerDialog.findViewById(R.id.picker_right);
        TextView btn_pro = pickerDialog.findViewById(R.id.btn_pro);
        TextView tv_cancel = pickerDialog.findViewById(R.id.tv_picker_cancel);
        TextView tv_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        btn_pro.setBackground(DrawableUtils
                .getRoundDrawable(0, DensityUtils.dp2px(context, 16.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_2)));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        btn_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChoiceSelected(true);
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPickerConfirm(selectedFirst, selectedSecond);
                }
            }
        });

        // Same index mapping and edge cases as in showTwoWheelPicker.
        int length = leftText.size();
        picker_left.setDisplayedValues(leftText.toArray(new String[length]));
        picker_left.setMinValue(0);
        picker_left.setMaxValue(length - 1);

        picker_left.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                selectedFirst = newVal;
                if (callback != null) {
                    callback.onWheelValuesChanged(selectedFirst, selectedSecond);
                }
            }
        });

        picker_left.setValue(leftPosition);

        length = rightText.size();
        picker_right.setDisplayedValues(rightText.toArray(new String[length]));
        picker_right.setMinValue(0);
        picker_right.setMaxValue(length - 1);

        picker_right.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                selectedSecond = newVal;
                if (callback != null) {
                    callback.onWheelValuesChanged(selectedFirst, selectedSecond);
                }
            }
        });

        picker_right.setValue(rightPosition);
        pickerDialog.show();
    }


    /**
     * 显示二选择控件对话框
     */
    public void showTwoChoiceDialog(Context context, String thisContent, String thatContent,
                                    boolean selectLeft, boolean needSelected) {
        // Two-option bottom sheet. The option buttons only report onChoiceSelected with true for
        // this and false for that. They do not change which button is marked selected, so the
        // selected state and colors stay as set below.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_two_choice);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        final TextView tv_tip = pickerDialog.findViewById(R.id.tv_confirm);
        final TextView tv_btn_this = pickerDialog.findViewById(R.id.tv_btn_this);
        final TextView tv_btn_that = pickerDialog.findViewById(R.id.tv_btn_that);

        tv_btn_this.setText(thisContent);
        tv_btn_that.setText(thatContent);

        // With needSelected, the chosen side is marked selected and colored green_5 and the other
        // gray_5; e.g. selectLeft=false selects tv_btn_that. Without it, no selection is set here
        // and the tv_confirm view shows the voucher_detail text.
        if (needSelected) {
            if (selectLeft) {
                tv_btn_this.setSelected(true);
                tv_btn_that.setSelected(false);
            } else {
                tv_btn_this.setSelected(false);
                tv_btn_that.setSelected(true);
            }
            tv_btn_this.setTextColor(selectLeft ? SkinCompatResources.getColor(context, R.color.green_5) :
                    SkinCompatResources.getColor(context, R.color.gray_5));
            tv_btn_that.setTextColor(!selectLeft ? SkinCompatResources.getColor(context, R.color.green_5) :
                    SkinCompatResources.getColor(context, R.color.gray_5));
        } else {
            tv_tip.setText(context.getResources().getString(R.string.voucher_detail));
        }

        // The tv_confirm view reports through onCheckedChange whether the left button is marked
        // selected. Nothing in this sheet closes it except cancel by touch or back.
        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCheckedChange(tv_btn_this.isSelected());
                }
            }
        });
        tv_btn_this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onChoiceSelected(true);
                }
            }
        });
        tv_btn_that.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onChoiceSelected(false);
                }
            }
        });
        pickerDialog.show();
    }


    /**
     * Single-wheel picker whose confirm and cancel buttons only forward onConfirm and onCancel.
     * Neither button closes the sheet, so the caller closes it, for example with dismissAll. The
     * chosen index reaches the caller only through onSingleValueChanged.
     */
    public void showSinglePicker(Context context, List<String> content, int position) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_one_wheel_picker);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        NumberPickerView picker_one = pickerDialog.findViewById(R.id.picker_one);
        TextView tv_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = pickerDialog.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // Example: three labels give indexes 0..2, and position must pick one of them as the start
        // row.
        int length = content.size();
        picker_one.setDisplayedValues(content.toArray(new String[length]));
        picker_one.setMinValue(0);
        picker_one.setMaxValue(length - 1);

        picker_one.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (callback != null) {
                    callback.onSingleValueChanged(newVal);
                }
            }
        });

        picker_one.setValue(position);
        pickerDialog.show();
    }


    /**
     * Variant without a cancel button. Confirm forwards onConfirm only, and the sheet closes by
     * touch outside, back press or the caller.
     */
    public void showSinglePickerNoTitle(Context context, List<String> content, int position) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_one_wheel_picker_no_title);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        NumberPickerView picker_one = pickerDialog.findViewById(R.id.picker_one);
        TextView tv_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        int length = content.size();
        picker_one.setDisplayedValues(content.toArray(new String[length]));
        picker_one.setMinValue(0);
        picker_one.setMaxValue(length - 1);

        picker_one.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (callback != null) {
                    callback.onSingleValueChanged(newVal);
                }
            }
        });
        picker_one.setValue(position);
        pickerDialog.show();
    }

    /**
     * Variant whose layout shows title in tv_title and has its cancel on tv_picker_cancel. Both
     * buttons behave as in showSinglePicker and leave the sheet open.
     */
    public void showSinglePickerWithTitle(Context context, List<String> content, int position, String title) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new BottomSheetDialog(context);
        pickerDialog.setContentView(R.layout.layout_one_wheel_picker_with_title);
        pickerDialog.setOnCancelListener(this::clearPickerOnCancel);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);

        NumberPickerView picker_one = pickerDialog.findViewById(R.id.picker_one);
        TextView tv_title = pickerDialog.findViewById(R.id.tv_title);
        TextView tv_cancel = pickerDialog.findViewById(R.id.tv_picker_cancel);
        TextView tv_confirm = pickerDialog.findViewById(R.id.tv_confirm);
        tv_title.setText(title);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        int length = content.size();
        picker_one.setDisplayedValues(content.toArray(new String[length]));
        picker_one.setMinValue(0);
        picker_one.setMaxValue(length - 1);

        picker_one.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (callback != null) {
                    callback.onSingleValueChanged(newVal);
                }
            }
        });
        picker_one.setValue(position);
        pickerDialog.show();
    }

    /**
     * Two-button dialog stored in selectDialog, apart from confirmDialog, so neither dismissAll
     * nor the confirm builders close it. Any earlier selectDialog is dismissed even when already
     * hidden, which fires its dismiss listener with the current callback.
     */
    public void showDismissableConfirm(Context context, String content, String dismissContent, String confirmContent) {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        CustomDialog.Builder alertDialogBuilder = new CustomDialog.Builder(context);
        alertDialogBuilder.setTheme(R.style.Dialog);
        alertDialogBuilder.setHeightDimenRes(R.dimen.dialog_height_y);
        alertDialogBuilder.setWidthDimenRes(R.dimen.dialog_width_x);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setContentLayout(R.layout.layout_dismiss_choice);
        alertDialogBuilder.setText(R.id.tv_description, content);
        alertDialogBuilder.setText(R.id.tv_confirm_dismiss, confirmContent);
        alertDialogBuilder.setTextBackground(R.id.tv_cancel, DrawableUtils
                .getRoundDrawable(0, DensityUtils.dp2px(context, 22.0F), 0, 0, SkinCompatResources.getColor(context, R.color.green_1)));
        alertDialogBuilder.setText(R.id.tv_cancel, dismissContent);
        // Both buttons send their callback and then close. The dismiss listener then adds
        // callback.dismiss, so a press yields onConfirm or onCancel followed by dismiss.
        alertDialogBuilder.setClickListener(R.id.tv_confirm_dismiss, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
            }
        });
        alertDialogBuilder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
            }
        });
        selectDialog = alertDialogBuilder.build();
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.dismiss();
                }
            }
        });
        if (selectDialog != null && !selectDialog.isShowing()) {
            selectDialog.show();
        }
    }

    /**
     * Static accessors that take the manager explicitly and read or write its fields directly,
     * without the closing steps the show methods perform.
     */
    public static DialogCallback getCallback(DialogManager dialogManager) {
        return dialogManager.callback;
    }

    public static Dialog getConfirmDialog(DialogManager dialogManager) {
        return dialogManager.confirmDialog;
    }

    public static Dialog getMultiDialog(DialogManager dialogManager) {
        return dialogManager.multiDialog;
    }

    /**
     * Changes what showSelectDialog reuses: a non-null dialog stored here is shown instead of a
     * new one being built, and null forces a rebuild on the next call.
     */
    public static Dialog setMultiDialog(DialogManager dialogManager, Dialog dialog) {
        dialogManager.multiDialog = dialog;
        return dialog;
    }

    public static Dialog getSelectDialog(DialogManager dialogManager) {
        return dialogManager.selectDialog;
    }
}
