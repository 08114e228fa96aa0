/*
 * Shows the progress of pushing a dial to a connected device as a three-step indicator with a
 * preview of the dial. onCreate picks a layout by screen shape, binds the views and loads the
 * preview image. It then clicks progressButton itself, which posts a ShowPageEvent in state
 * DfuState.START. Callers then drive the dialog through updateState and setProgress. updateState
 * redraws the steps through showState only when the numeric state changes, and showState may
 * schedule a delayed image swap on stepHandler. The minimize control can replace the dialog with
 * an EasyFloat floating view tagged "dial".
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.dial.view.NewCProgressView;
import com.dorlebex.cubitt.dial.view.ProgressButton;
import com.dorlebex.cubitt.dial.view.ProgressView;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.permission.PermissionUtils;

import app.util.DensityUtils;
import app.dial.DialManager;
import app.dialog.DrawableUtils;
import app.dial3.dfu.DfuState;
import app.event.MessageEvent;
import app.event.ShowPageEvent;
import app.home.device.DeviceController;
import app.fit.main.common.tools.DisplayUtils;
import app.dialog.ImageLoader;
import app.net.service.model.Dial;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class DialPushDialog extends Dialog implements View.OnClickListener {
    public ImageView minimizeImage;
    public ImageView dialImage;
    public ImageView previewImage;
    public TextView volumeText;
    public TextView statusText;
    public ProgressButton progressButton;
    public ImageView progressBgImage;
    public NewCProgressView circleProgress;
    public TextView actionText;
    public ImageView firstStepImage;
    public ImageView secondStepImage;
    public ImageView thirdStepImage;
    public ProgressView firstProgress;
    public ProgressView secondProgress;
    public TextView firstStepText;
    public TextView secondStepText;
    public TextView thirdStepText;
    public ImageLoader gifLoader;
    /**
     * Chooses where onCreate takes the preview image from: the dial's local drawable, file or URL
     * when true, otherwise the remote base URL plus picUrl.
     */
    public boolean isLocal = false;
    /**
     * Starts at -1, outside 0 to 5, so the first updateState call always redraws the steps.
     */
    public int currentState = -1;
    public Context context;
    public Dial dial;
    /**
     * Runs the delayed step-image swap on the main thread; showState clears it before every
     * redraw.
     */
    private final Handler stepHandler = new Handler(Looper.getMainLooper());

    /**
     * No views exist yet; every view field stays null until onCreate runs.
     */
    public DialPushDialog(Context context, boolean isLocal, Dial dial, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.dial = dial;
        this.isLocal = isLocal;
    }

    /**
     * Converts dp to pixels using densityDpi / 160 as the scale, adding 0.5 before truncating: 88
     * dp at densityDpi 480 gives 88 * 3 + 0.5 = 264.5, truncated to 264.
     */
    public int dp2px(float dp) {
        return (int) (dp * (HitFitApplication.getInstance().getResources().getDisplayMetrics().densityDpi / 160.0F)
                + 0.5F);
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * statusText changes on every call, but the steps are redrawn only on a state change. Repeated
     * reports in one state therefore neither restart the step images nor cancel the pending swap.
     */
    public void updateState(int state, String status) {
        if (statusText != null) {
            statusText.setText(status);
        }
        if (state != this.currentState) {
            showState(state);
            this.currentState = state;
        }
    }

    /**
     * The null check covers only progressButton; secondProgress is expected to be bound with it.
     * showState also sets secondProgress to fixed values, so whichever of the two runs last
     * decides what that bar shows.
     */
    public void setProgress(int progress) {
        if (progressButton != null) {
            progressButton.setProgress(progress);
            secondProgress.setProgress(progress);
        }
    }

    /** Updates the step indicators for the given push state (0 to 5). */
    public void showState(int state) {
        // Cancels the pending swap from state 3 so it cannot overwrite images drawn for a later
        // state; a state outside 0 to 5 does only this and leaves every view as it was.
        stepHandler.removeCallbacksAndMessages(null);
        // The branches are nested inequality tests: the innermost block handles 5, the else blocks
        // going outward handle 4, 3, 2 and 1, and the outermost else handles 0.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state != 4) {
                            if (state == 5) {
                                // State 5 draws the same as state 4 except secondStepText, which
                                // gets a different string resource id passed straight to setText.
                                firstStepImage.setImageResource(2131231059);
                                firstStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                        SkinCompatResources.getColor(this.context, 2131100125)));
                                secondStepImage.setImageResource(2131231059);
                                secondStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                        SkinCompatResources.getColor(this.context, 2131100125)));
                                thirdStepImage.setImageResource(2131231057);
                                thirdStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
                                firstProgress.setProgress(100);
                                secondProgress.setProgress(100);
                                // 8 and 0 are View.GONE and View.VISIBLE: the circular progress
                                // and its background are hidden and actionText is shown.
                                circleProgress.setVisibility(8);
                                progressBgImage.setVisibility(8);
                                actionText.setVisibility(0);
                                actionText.setText(this.context.getResources().getString(2131755364));
                                thirdStepText.setText(this.context.getResources().getString(2131756144));
                                firstStepText.setText("");
                                secondStepText.setText(2131755351);
                            }
                        } else {
                            // State 4: both earlier steps get one shared image on a 17 dp rounded
                            // background, the third a plain colour, both bars are full, and
                            // actionText is shown; the second and third step texts share one
                            // string.
                            firstStepImage.setImageResource(2131231059);
                            firstStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                    SkinCompatResources.getColor(this.context, 2131100125)));
                            secondStepImage.setImageResource(2131231059);
                            secondStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                    SkinCompatResources.getColor(this.context, 2131100125)));
                            thirdStepImage.setImageResource(2131231057);
                            thirdStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
                            firstProgress.setProgress(100);
                            secondProgress.setProgress(100);
                            circleProgress.setVisibility(8);
                            progressBgImage.setVisibility(8);
                            actionText.setVisibility(0);
                            actionText.setText(this.context.getResources().getString(2131755364));
                            thirdStepText.setText(this.context.getResources().getString(2131756144));
                            firstStepText.setText("");
                            secondStepText.setText(this.context.getResources().getString(2131756144));
                        }
                    } else {
                        // State 3: the first two steps keep the shared image, the third runs the
                        // "dial_push" animation from gifLoader on a rounded background, and
                        // actionText stays hidden.
                        firstStepImage.setImageResource(2131231059);
                        firstStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                SkinCompatResources.getColor(this.context, 2131100125)));
                        secondStepImage.setImageResource(2131231059);
                        secondStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                SkinCompatResources.getColor(this.context, 2131100125)));
                        gifLoader.loadInto(context, gifLoader.getImageByKey("dial_push", context), thirdStepImage);
                        thirdStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                                SkinCompatResources.getColor(this.context, 2131100125)));
                        firstProgress.setProgress(100);
                        secondProgress.setProgress(100);
                        circleProgress.setVisibility(8);
                        progressBgImage.setVisibility(8);
                        actionText.setVisibility(8);
                        thirdStepText.setText(this.context.getResources().getString(2131756146));
                        firstStepText.setText("");
                        secondStepText.setText(this.context.getResources().getString(2131756146));
                        // Replaces the animation with the done icon after three seconds
                        stepHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Exceptions thrown while swapping the image are printed and
                                // ignored.
                                try {
                                    if (DialPushDialog.this.thirdStepImage != null) {
                                        DialPushDialog.this.thirdStepImage.setImageResource(2131231059);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 3000L);
                    }
                } else {
                    // State 2: the first step takes the shared image and the animation moves to
                    // the second step. The third gets the image that state 0 gives every step. The
                    // first bar is full and the second starts again at 0.
                    firstStepImage.setImageResource(2131231059);
                    firstStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                            SkinCompatResources.getColor(this.context, 2131100125)));
                    gifLoader.loadInto(context, gifLoader.getImageByKey("dial_push", context), secondStepImage);
                    secondStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                            SkinCompatResources.getColor(this.context, 2131100125)));
                    thirdStepImage.setImageResource(2131231058);
                    thirdStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
                    firstProgress.setProgress(100);
                    secondProgress.setProgress(0);
                    circleProgress.setVisibility(8);
                    progressBgImage.setVisibility(8);
                    actionText.setVisibility(8);
                    firstStepText.setText("");
                    secondStepText.setText(this.context.getResources().getString(2131755422));
                    thirdStepText.setText("");
                }
            } else {
                // State 1: the animation runs on the first step, the other two show the state 0
                // image on a plain colour, and the first bar is at half.
                gifLoader.loadInto(context, gifLoader.getImageByKey("dial_push", context), firstStepImage);
                firstStepImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(this.context, 17.0F), 0, 0,
                        SkinCompatResources.getColor(this.context, 2131100125)));
                secondStepImage.setImageResource(2131231058);
                secondStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
                thirdStepImage.setImageResource(2131231058);
                thirdStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
                firstProgress.setProgress(50);
                secondProgress.setProgress(0);
                circleProgress.setVisibility(8);
                progressBgImage.setVisibility(8);
                actionText.setVisibility(8);
                firstStepText.setText(this.context.getResources().getString(2131755418));
                secondStepText.setText(this.context.getResources().getString(2131755418));
                thirdStepText.setText("");
            }
        } else {
            // State 0: all three steps show one image on a plain colour, both bars are empty, and
            // the circular progress and its background are made visible at 50.
            firstStepImage.setImageResource(2131231058);
            firstStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
            secondStepImage.setImageResource(2131231058);
            secondStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
            thirdStepImage.setImageResource(2131231058);
            thirdStepImage.setBackgroundColor(this.context.getResources().getColor(2131100149));
            firstProgress.setProgress(0);
            secondProgress.setProgress(0);
            circleProgress.setVisibility(0);
            progressBgImage.setVisibility(0);
            circleProgress.setProgress(50);
            actionText.setVisibility(8);
            firstStepText.setText("");
            secondStepText.setText("");
            thirdStepText.setText("");
        }
    }

    public void setCancelOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onClick(View view) {
        // The ids tested are those of minimizeImage here, and of progressButton and actionText in
        // the second branch; all three get this listener in onCreate.
        if (view.getId() == 2131296655) {
            // Minimizing happens only when DeviceController reports state 1; in any other state
            // the click just dismisses the dialog.
            if (DeviceController.getInstance().getState() == 1) {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                // The float's y offset is derived from the screen height: with heightPixels 2400
                // and densityDpi 480 it is 2400 - 264 * 2 = 1872, placed at the end side with x
                // offset -15.
                int heightPixels = metrics.heightPixels;
                // Without the EasyFloat permission a MessageEvent(1112) is posted instead and the
                // dialog stays open.
                if (PermissionUtils.checkPermission(context)) {
                    Log.d("appdev_test", "onClick: 1");
                    Log.d("appdev_test", "onClick: 2");
                    // Minimizes the dialog into a floating button
                    EasyFloat.with(context).setLayout(2131492986).setShowPattern(ShowPattern.FOREGROUND).setTag("dial")
                            .setGravity(8388613, -15, heightPixels - dp2px(88.0F) * 2).setDragEnable(false)
                            .registerCallbacks(new OnFloatCallbacks() {
                        @Override
                        public void createdResult(boolean isCreated, String msg, View view) {
                            Log.d("TAG", "createdResult: " + isCreated + " " + msg);
                            if (view != null) {
                                View floatView = view.findViewById(2131296850);
                                if (floatView != null) {
                                    floatView.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(HitFitApplication.getInstance(), 30.0F), 0,
                                            0,
                                            SkinCompatResources.getColor(HitFitApplication.getInstance(), 2131100124)));
                                }
                            }
                            if (isCreated) {
                                DialPushDialog.this.dismissDialog();
                            }
                        }

                        @Override
                        public void touchEvent(View view, MotionEvent event) {
                            // Action 1 is MotionEvent.ACTION_UP: lifting a finger on the float
                            // removes it by the "dial" tag set at creation and calls restoreStatus
                            // on DeviceController.
                            if (event.getAction() == 1) {
                                EasyFloat.dismiss("dial");
                                DeviceController.getInstance().restoreStatus();
                            }
                        }

                        @Override
                        public void dismiss() {}

                        @Override
                        public void drag(View view, MotionEvent event) {}

                        @Override
                        public void dragEnd(View view) {}

                        @Override
                        public void hide(View view) {}

                        @Override
                        public void show(View view) {}
                    }).show();
                } else {
                    EventBus.getDefault().post(new MessageEvent(1112));
                }
            } else {
                dismiss();
            }
        } else if (view.getId() == 2131297115 || view.getId() == 2131297878) {
            // Once the start event is posted, touches outside no longer cancel the dialog.
            setCancelOutside(false);
            ShowPageEvent event = new ShowPageEvent();
            event.setState(DfuState.START);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("appdev", "onCreate: 1");
        View view;
        // The layout follows the screen shape, with a third layout for screens that are neither
        // square nor circular; the same tests later pick the image transform.
        if (DialManager.getInstance().isSquareScreen()) {
            view = View.inflate(context, 2131493283, null);
        } else if (DialManager.getInstance().isCircularScreen()) {
            view = View.inflate(context, 2131493284, null);
        } else {
            view = View.inflate(context, 2131493285, null);
        }
        gifLoader = new ImageLoader();
        setContentView(view);
        Log.d("appdev", "onCreate: 2");
        // The window attributes are set to 280 by 300 dp, and gravity 17 is Gravity.CENTER.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = DensityUtils.dp2px(300.0F, context);
        attributes.width = DensityUtils.dp2px(280.0F, context);
        attributes.gravity = 17;
        setCanceledOnTouchOutside(true);
        Log.d("appdev", "onCreate: 3");
        progressButton = view.findViewById(2131297115);
        statusText = view.findViewById(2131297508);
        volumeText = view.findViewById(2131297894);
        this.dialImage = view.findViewById(2131296751);
        minimizeImage = view.findViewById(2131296655);
        previewImage = view.findViewById(2131296733);
        progressBgImage = view.findViewById(2131296572);
        circleProgress = view.findViewById(2131296463);
        actionText = view.findViewById(2131297878);
        firstStepImage = view.findViewById(2131296697);
        secondStepImage = view.findViewById(2131296726);
        thirdStepImage = view.findViewById(2131296725);
        firstProgress = view.findViewById(2131297956);
        secondProgress = view.findViewById(2131297965);
        firstStepText = view.findViewById(2131297729);
        secondStepText = view.findViewById(2131297821);
        thirdStepText = view.findViewById(2131297804);
        Log.d("appdev", "onCreate: 4");
        actionText.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(context, 28.0F), 0, 0, SkinCompatResources.getColor(context, 2131100125)));
        progressBgImage.setBackground(DrawableUtils.createRoundRect(0, DisplayUtils.dp2px(context, 23.0F), 0, 0, SkinCompatResources.getColor(context, 2131100125)));
        actionText.setOnClickListener(this);
        Log.d("appdev", "onCreate: 5");
        String picUrl;
        // A local dial shows previewImage, and a non-zero drawable id wins. Failing that, a raw
        // file path is decoded into the preview and picUrl2 becomes the image URL. With neither,
        // the preview stays empty and picUrl is used.
        if (isLocal) {
            picUrl = dial.getPicUrl();
            previewImage.setVisibility(0);
            if (dial.getRawable() != 0) {
                previewImage.setImageDrawable(getContext().getDrawable(dial.getRawable()));
            } else if (dial.getRawablePath() != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(dial.getRawablePath());
                previewImage.setImageBitmap(bitmap);
                picUrl = dial.getPicUrl2();
            }
        } else {
            // A remote dial loads from DialManager's base URL with picUrl appended directly, with
            // no separator added.
            picUrl = DialManager.getInstance().getBaseUrl2() + dial.getPicUrl();
        }
        Log.d("appdev", "onCreate: 6");
        // Circular screens get a circle crop; every other shape gets 10 dp rounded corners.
        if (DialManager.getInstance().isSquareScreen()) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10.0F,
                    HitFitApplication.getInstance())));
            Glide.with(context).load(picUrl).apply(options).into(this.dialImage);
        } else if (DialManager.getInstance().isCircularScreen()) {
            Glide.with(context).load(picUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.dialImage);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10.0F,
                    HitFitApplication.getInstance())));
            Glide.with(context).load(picUrl).apply(options).into(this.dialImage);
        }
        Log.d("appdev", "onCreate: 7");
        volumeText.setText(dial.getVolume());
        progressButton.setOnClickListener(this);
        minimizeImage.setOnClickListener(this);
        Log.d("appdev", "onCreate: 8.5");
        // This click runs onClick's start branch immediately, so creating the dialog already posts
        // the DfuState.START event and turns off cancelling on outside touches.
        progressButton.performClick();
        Log.d("appdev", "onCreate: 8");
    }

    @Override
    public void show() {
        super.show();
        Log.d("appdev", "show: ");
    }
}
