/*
 * Shows, in a dialog, the transfer of the file described by dialInfo to the device. The dialog has
 * three image slots joined by two progress bars, plus a preview image and the file size. onCreate
 * picks a square, circular or rectangular layout from DialManager, binds the views and loads the
 * preview. It then clicks its own action button, which posts a DialClickEvent on EventBus. Callers
 * drive the display with updateStatus, which redraws a stage only when the number changes, and
 * with setProgress. Closing while DeviceController reports state 1 leaves a floating view that
 * restores the device status when tapped.
 */
package app.dial2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dial.view.NewCProgressView;
import com.dorlebex.cubitt.dial.view.ProgressButton;
import com.dorlebex.cubitt.dial.view.ProgressView;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import app.dial.DialManager;
import app.dial2.bean.BinTransferInfo;
import app.dial2.bean.DialClickEvent;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import app.home.device.DeviceController;

import skin.support.content.res.SkinCompatResources;

public class PushProgressDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds the value last passed to setFinished and starts as false.
     */
    public boolean cancelable = false;
    /**
     * Set by setStatus and read by onClick: with status 1 the action button closes the dialog
     * instead of posting an event. It is separate from currentStatus, which only tracks the stage
     * last drawn.
     */
    public int status;//当前传输状态
    public TextView titleText;//主标题
    public TextView actionText;//操作文本
    public ImageView leftImage;//第一步显示的图片
    public ImageView middleImage;//第二步显示的图片
    public ImageView rightImage;//第三步显示的图片
    public TextView leftLabel;//第一步显示的文本
    public TextView middleLabel;//第二步显示的文本
    public TextView rightLabel;//第三步显示的文本
    public ProgressView leftProgress;//第一段进度条
    public ProgressView rightProgress;//第二段进度条
    public ProgressButton actionButton;//大的ProgressButton
    public ImageView spinnerIcon;
    public NewCProgressView circleProgress;
    public ImageView avatarImage;//表盘预览图片
    public TextView sizeText;//文件大小

    public Context context;

    /**
     * Starts at -1, which no stage uses, so the first updateStatus call always draws.
     */
    public int currentStatus = -1; // 记录当前状态

    /**
     * Supplies the three ids, the bin URL, the flag, the preview URL and the file size used by
     * onCreate and both click events.
     */
    public BinTransferInfo dialInfo;
    /**
     * Created in onCreate, so stages 1 to 3, which load the dial_push image into a slot, can only
     * be drawn after that.
     */
    public ImageLoader pushImageLoader;
    public ImageView closeButton;

    /**
     * Only the context and dialInfo are kept. Every view field stays null until onCreate binds it.
     */
    public PushProgressDialog(Context context, String title, BinTransferInfo dialInfo,
                              int themeResId, View.OnClickListener callback) {
        super(context, themeResId);
        this.context = context;
        this.dialInfo = dialInfo;
        cancelable = false;
    }

    public static ImageView getRightImage(PushProgressDialog pushProgressDialog) {
        return pushProgressDialog.rightImage;
    }

    public static ImageView getCloseButton(PushProgressDialog pushProgressDialog) {
        return pushProgressDialog.closeButton;
    }

    /**
     * Scales dp by densityDpi / 160 and rounds half up. Example: at 480 dpi the factor is 3, so 88
     * dp gives 264.5, which becomes 264 px.
     */
    public int dpToPx(float dp) {
        DisplayMetrics dm = HitFitApplication.getInstance().getResources().getDisplayMetrics();
        int screenDensity = dm.densityDpi;
        float factor = screenDensity / (float) DisplayMetrics.DENSITY_DEFAULT;
        return (int) (dp * factor + 0.5f);
    }

    /**
     * Precondition: onCreate has run, because setUIbyStatus uses the views without null checks.
     * currentStatus is stored only after the redraw.
     */
    public void updateStatus(int newStatus, String title) {
        // 始终更新标题
        if (titleText != null) titleText.setText((title));

        // 只有状态真正改变时才刷新UI
        if (newStatus != currentStatus) {
            setUIbyStatus(newStatus);
            currentStatus = newStatus;
        }
    }

    /**
     * Both views are null-checked, so a call before onCreate does nothing. The value goes to the
     * big button and the second bar; the first bar is set only by the stage code.
     */
    public void setProgress(int p) {
        if (null != actionButton) {
            actionButton.setProgress(p);
        }
        if (null != rightProgress) {
            rightProgress.setProgress(p);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Once the transfer has ended, a touch outside may close the dialog. */
    public void setFinished(boolean finished) {
        cancelable = finished;
        setCanceledOnTouchOutside(finished);
    }

    /** Hides the waiting circle and spinner of stage 0; no-op before onCreate. */
    public void closeProgress() {
        if (circleProgress != null) {
            circleProgress.setVisibility(View.GONE);
            spinnerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws one stage, and any value outside 0 to 5 changes nothing. The dial_push image moves
     * from the left slot (1) to the middle (2) to the right (3). The bars read 0/0, 50/0, 100/0
     * and 100/100 for stages 0 to 3. Finished slots get picture_rectangle_gray_background on a
     * main_color background with 17 dp corners.
     */
    public void setUIbyStatus(int status) {
        Log.d("dorlebex_test", "setUIbyStatus: " + status);
        switch (status) {
            default:
                break;
            // Stage 3 shows the sync_dial_success text under the middle slot and the close button.
            case 3:
                leftImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                leftImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                middleImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                middleImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                pushImageLoader.loadInto(context, pushImageLoader.getImageByKey("dial_push", context), rightImage);
                rightImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                leftProgress.setProgress(100);
                rightProgress.setProgress(100);
                circleProgress.setVisibility(View.GONE);
                spinnerIcon.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                leftLabel.setText("");
                middleLabel.setText(context.getResources().getString(R.string.sync_dial_success));
                closeButton.setVisibility(View.VISIBLE);
                // After 3000 ms the right slot's image becomes picture_rectangle_gray_background
                // and the close button is shown again. Any exception during that late run is
                // printed rather than thrown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (rightImage != null) {
                                rightImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                            }
                            closeButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
                break;
            // Stage 2 puts the image in the middle slot and restarts the second bar at 0 with the
            // avatar_sending text.
            case 2:


                leftImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                leftImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                pushImageLoader.loadInto(context, pushImageLoader.getImageByKey("dial_push", context), middleImage);
                middleImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                rightImage.setImageResource(R.drawable.picture_background_rectangle_primary_background);
                rightImage.setBackgroundColor(context.getResources().getColor(2131100149));
                leftProgress.setProgress(100);
                rightProgress.setProgress(0);
                circleProgress.setVisibility(View.GONE);
                spinnerIcon.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                leftLabel.setText("");
                middleLabel.setText(
                        context.getResources().getString(R.string.avatar_sending));
                rightLabel.setText("");
                closeButton.setVisibility(View.GONE);
                break;
            // Stage 1 puts the image in the left slot with the first bar half filled and
            // sync_waiting under the middle slot. leftLabel keeps whatever text it had.
            case 1:
                pushImageLoader.loadInto(context, pushImageLoader.getImageByKey("dial_push", context), leftImage);
                leftImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                middleImage.setImageResource(R.drawable.picture_background_rectangle_primary_background);
                middleImage.setBackgroundColor(context.getResources().getColor(2131100149));
                rightImage.setImageResource(R.drawable.picture_background_rectangle_primary_background);
                rightImage.setBackgroundColor(context.getResources().getColor(2131100149));
                leftProgress.setProgress(50);
                rightProgress.setProgress(0);
                circleProgress.setVisibility(View.GONE);
                spinnerIcon.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                middleLabel.setText(context.getResources().getString(R.string.sync_waiting));
                rightLabel.setText("");
                closeButton.setVisibility(View.GONE);

                break;
            // Stage 0 blanks every slot and label and shows the circular indicator and spinner at
            // a fixed 50.
            case 0:
                leftImage.setImageResource(R.drawable.picture_background_rectangle_primary_background);
                leftImage.setBackgroundColor(context.getResources().getColor(2131100149));
                middleImage.setImageResource(R.drawable.picture_background_rectangle_primary_background);
                middleImage.setBackgroundColor(context.getResources().getColor(2131100149));
                rightImage.setImageResource(R.drawable.picture_background_rectangle_primary_background);
                rightImage.setBackgroundColor(context.getResources().getColor(2131100149));
                leftProgress.setProgress(0);
                rightProgress.setProgress(0);
                circleProgress.setVisibility(View.VISIBLE);
                spinnerIcon.setVisibility(View.VISIBLE);
                circleProgress.setProgress(50);
                actionText.setVisibility(View.GONE);
                leftLabel.setText("");
                middleLabel.setText("");
                rightLabel.setText("");
                closeButton.setVisibility(View.GONE);
                break;
            // Stages 4 and 5 fill both bars and show actionText, whose click posts the same event
            // as the action button. Stage 4 also shows the close button, while stage 5 leaves the
            // close button's visibility unchanged.
            case 4:
                leftImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                leftImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                middleImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                middleImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                rightImage.setImageResource(2131231057);
                rightImage.setBackgroundColor(context.getResources().getColor(2131100149));
                leftProgress.setProgress(100);
                rightProgress.setProgress(100);
                circleProgress.setVisibility(View.GONE);
                spinnerIcon.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(context.getResources().getString(2131755364));
                leftLabel.setText("");
                middleLabel.setText(context.getResources().getString(2131756144));
                closeButton.setVisibility(View.VISIBLE);

                break;
            // Stage 5 puts the text that stage 4 shows under the middle slot under the right slot
            // instead, and gives the middle slot a different string.
            case 5:
                leftImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                leftImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                middleImage.setImageResource(R.drawable.picture_rectangle_gray_background);
                middleImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
                rightImage.setImageResource(2131231057);
                rightImage.setBackgroundColor(context.getResources().getColor(2131100149));
                leftProgress.setProgress(100);
                rightProgress.setProgress(100);
                circleProgress.setVisibility(View.GONE);
                spinnerIcon.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(context.getResources().getString(2131755364));
                rightLabel.setText(context.getResources().getString(2131756144));
                leftLabel.setText("");
                middleLabel.setText(2131755351);

                break;
        }
    }

    public void setCancelableOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Goes through onClick when the button exists, so the same timing and status checks apply.
     */
    public void clickAction() {
        if (actionButton != null) {
            actionButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first. Only when DeviceController reports state 1 is a floating
        // view tagged "dial" shown afterwards.
        if (v.getId() == R.id.push_close) {
            dismiss();
            if (DeviceController.getInstance().getState() == 1) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                // The float sits at the end edge with offsets -15 and height - 2 * dpToPx(88).
                // Example: a 2400 px tall screen at 480 dpi gives 2400 - 528 = 1872.
                int height = metrics.heightPixels;
                // When DateUtil.hasElapsedSince(1500) is false, the float is not shown.
                if (!DateUtil.hasElapsedSince(1500)) return;
                EasyFloat.with(context).setLayout(R.layout.dial_event_float_view).setShowPattern(ShowPattern.FOREGROUND)
                        .setTag("dial").setGravity(Gravity.END, -15, height - dpToPx(88) * 2).setDragEnable(false).registerCallbacks(new OnFloatCallbacks() {
                            @Override
                            public void createdResult(boolean isCreated, String msg, View view) {
                                // 浮窗创建结果回调
                            }
                            @Override
                            public void show(View view) {
                                // 浮窗显示回调
                            }
                            @Override
                            public void hide(View view) {
                                // 浮窗隐藏回调
                            }
                            @Override
                            public void dismiss() {
                                // 浮窗消失回调
                            }

                            @Override
                            public void touchEvent(View view, MotionEvent motionEvent) {
                                // Lifting a touch on the float removes it by its tag and calls
                                // restoreStatus on DeviceController.
                                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                    EasyFloat.dismiss("dial");
                                    DeviceController.getInstance().restoreStatus();
                                }
                            }

                            @Override
                            public void drag(View view, MotionEvent motionEvent) {
                                // 浮窗拖拽事件回调
                            }

                            @Override
                            public void dragEnd(View view) {
                                // 浮窗拖拽结束回调
                            }
                        }).show();
            }

        } else if (v.getId() == R.id.actionButton) {
            // Taps less than 1000 ms apart are ignored. With status 1 the button only closes the
            // dialog. Any other status posts a DialClickEvent(1) carrying all three dial ids, the
            // file's address and the slot's flag.
            if (DateUtil.hasElapsedSince(1000)) {
                if (status == 1) {
                    dismiss();
                } else {
                    // Outside touches stop closing the dialog once an event is posted.
                    setCanceledOnTouchOutside(false);
                    DialClickEvent dialClickEvent = new DialClickEvent(1);
                    dialClickEvent.setDialId(dialInfo.getDialId());
                    dialClickEvent.setRoundDialId(dialInfo.getRoundDialId());
                    dialClickEvent.setSquareDialId(dialInfo.getSquareDialId());
                    dialClickEvent.setDialPath(dialInfo.getBinUrl());
                    // Only the low 8 bits of the flag are sent as the position. For example, 0x105
                    // becomes 5 and -1 becomes 255.
                    dialClickEvent.setPosition(dialInfo.getFlag() & 0xFF);

                    Log.d("dorlebex_dfu", "onClick: " + dialClickEvent.getSummary());
                    EventBus.getDefault().post(dialClickEvent);
                }
            }
        } else if (v.getId() == R.id.actionText) {
            // Posts the same event with no timing or status check. setUIbyStatus shows actionText
            // only in stages 4 and 5.
            setCanceledOnTouchOutside(false);
            DialClickEvent dialClickEvent = new DialClickEvent(1);
            dialClickEvent.setDialId(dialInfo.getDialId());
            dialClickEvent.setRoundDialId(dialInfo.getRoundDialId());
            dialClickEvent.setSquareDialId(dialInfo.getSquareDialId());
            dialClickEvent.setDialPath(dialInfo.getBinUrl());
            dialClickEvent.setPosition(dialInfo.getFlag() & 0xFF);

            Log.d("dorlebex_dfu", "onClick: " + dialClickEvent.getSummary());
            EventBus.getDefault().post(dialClickEvent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = null;
        // The layout follows the screen shape from DialManager, and rectangular is the fallback
        // when the screen is neither square nor circular.
        if (DialManager.getInstance().isSquareScreen()) {
            view = View.inflate(context, R.layout.dialog_dfu_push_square, null);
        } else if (DialManager.getInstance().isCircularScreen()) {
            view = View.inflate(context, R.layout.dialog_dfu_push_circular, null);
        } else {
            view = View.inflate(context, R.layout.dialog_dfu_push_rectangle, null);
        }
        setContentView(view);
        pushImageLoader = new ImageLoader();
        // The 280 by 300 dp size and centre gravity are written to the window's attribute object.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = app.util.DensityUtils.getInstance().dpiToPx(300, context);
        p.width = app.util.DensityUtils.getInstance().dpiToPx(280, context);
        p.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);//点击外部是否可以消失
        actionButton = view.findViewById(R.id.actionButton);
        titleText = view.findViewById(R.id.title);
        sizeText = view.findViewById(R.id.size_text);
        avatarImage = view.findViewById(R.id.avatar_image);
        closeButton = view.findViewById(R.id.push_close);
        ImageView extraImage = view.findViewById(2131296733);
        spinnerIcon = view.findViewById(R.id.spinner_icon);
        circleProgress = view.findViewById(R.id.circle_progress);
        actionText = view.findViewById(R.id.actionText);
        View cancelButton = view.findViewById(R.id.cancelButton);
        leftImage = view.findViewById(R.id.left_image);
        middleImage = view.findViewById(R.id.middle_image);
        rightImage = view.findViewById(R.id.right_image);
        leftProgress = view.findViewById(R.id.left_progress);
        rightProgress = view.findViewById(R.id.right_progress);
        leftLabel = view.findViewById(R.id.left_label);
        middleLabel = view.findViewById(R.id.middle_label);
        rightLabel = view.findViewById(R.id.right_label);


        // Rounded backgrounds use 28, 23 and 17 dp radii: main_color for actionText and the
        // spinner, and gray_100 for the preview.
        actionText.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 28), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
        spinnerIcon.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 23), 0, 0, SkinCompatResources.getColor(context, R.color.main_color)));
        avatarImage.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dp2px(context, 17), 0, 0, SkinCompatResources.getColor(context, R.color.gray_100)));

        actionText.setOnClickListener(this);
        // The preview crop matches the layout: 16 dp corners for square, a circle for circular and
        // 10 dp corners otherwise. An exception while starting the load is printed and the dialog
        // still opens.
        String url = dialInfo.getPreviewUrl();
        try {
            if (DialManager.getInstance().isSquareScreen()) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(app.util.DensityUtils.dp2px(16, HitFitApplication.getInstance())));
                Glide.with(context).load(url).apply(options).into(avatarImage);
            } else if (DialManager.getInstance().isCircularScreen()) {
                Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarImage);
            } else {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(app.util.DensityUtils.dp2px(10, HitFitApplication.getInstance())));
                Glide.with(context).load(url).apply(options).into(avatarImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dialInfo's file size is divided by 1024 and followed by the dial_size_kb string.
        sizeText.setText(dialInfo.getFileSize() / 1024 + HitFitApplication.getInstance().getResources().getString(R.string.dial_size_kb));

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(View.GONE);
        // Must stay last, after the listener has been attached. This runs onClick for the action
        // button and posts the event at once, unless status is 1 or the timing check fails.
        actionButton.performClick();
    }

}
