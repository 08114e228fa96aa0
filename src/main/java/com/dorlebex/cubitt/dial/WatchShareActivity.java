/*
 * Builds a full-screen share card that shows a saved watch face preview, the current date and
 * time, and the user's last name, then plays a flip-in animation the first time the window gains
 * focus. The close, save and share buttons are made visible only once that animation ends. Saving
 * captures the card as a PNG in the cache directory and inserts it into the gallery. Sharing
 * captures the card, shows a loading dialog and hands the snapshot, the content layout and
 * mainHandler to DialShareController.renderBitmapCard.
 */
package com.dorlebex.cubitt.dial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.watchface.share.DialShareController;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import java.io.File;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class WatchShareActivity extends BaseActivity {

    public View shareCard;
    public View rootView;
    public LinearLayout contentLayout;
    public ImageView previewImage;
    public View footer;
    public ImageView closeButton;
    public TextView shareButton;
    public TextView saveButton;
    public TextView dateText;
    public TextView nameText;

    /**
     * Set only at the very end of onCreate, so the animation runs at most once, and never when
     * there is no current user.
     */
    public boolean animationPending;

    /**
     * The loading dialog opened in shareCard is dismissed only here, when a message whose what is
     * 0x65 reaches the main looper; mainHandler is the handler passed to renderBitmapCard.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0x65) {
                dismissLoadDialog();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // skipPortraitLock is set before super.onCreate, and only for API levels 26 through 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            skipPortraitLock = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_share);
        shareCard = findViewById(R.id.share_card_layout);
        rootView = findViewById(R.id.root_view_layout);
        previewImage = findViewById(R.id.preview_iv);
        contentLayout = findViewById(R.id.content_view_layout);
        Display dis = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dis.getMetrics(displayMetrics);
        // The root view is sized to the display's full pixel width and height, which also fixes
        // the area captured from the card.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        param.width = displayMetrics.widthPixels;
        param.height = displayMetrics.heightPixels;
        rootView.setLayoutParams(param);
        footer = findViewById(R.id.app_logo_layout);
        closeButton = findViewById(R.id.close_btn);
        shareButton = findViewById(R.id.share_ib);
        saveButton = findViewById(R.id.save_ib);
        dateText = findViewById(R.id.tv_date);
        nameText = findViewById(R.id.tv_name);

        closeButton.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this, 17f), 0, 0, SkinCompatResources.getColor(this, R.color.all_bg)));

        shareButton.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this, 20f), 0, 0, SkinCompatResources.getColor(this, R.color.white)));

        saveButton.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this, 20f), 0, 0, SkinCompatResources.getColor(this, R.color.white)));

        // The date is taken once, when the screen is created.
        dateText.setText(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));

        String previewPath = PrefsUtils.getString(WatchShareActivity.this, "WATCH_FACE_SHARE_PRE", "");
        // decodeFile returns null when no stored path points to a readable image, and the preview
        // then shows nothing.
        Bitmap preview = BitmapFactory.decodeFile(previewPath);
        previewImage.setImageBitmap(preview);

        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        // Returning here also skips the button listeners and the animation flag, so with no user
        // the buttons have no handlers and the card is never animated.
        if (currentUser == null) {
            return;
        }

        nameText.setText(currentUser.getLastName());
        shareCard.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this, 10f), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
        // The footer gets a near-white, slightly translucent rounded background.
        footer.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this, 6f), 0, 0, Color.parseColor("#E5FEFEFE")));

        closeButton.setOnClickListener((view) -> {
            onCloseClick(view);
        });

        shareButton.setOnClickListener((view) -> {
            onShareClick(view);
        });

        saveButton.setOnClickListener((view) -> {
            onSaveClick(view);
        });

        animationPending = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times, so clearing the flag first stops the flip from replaying
        // after dialogs or returns from other apps.
        if (hasFocus && animationPending) {
            animationPending = false;
            shareCard.setVisibility(View.VISIBLE);

            ObjectAnimator animatorRotationY = ObjectAnimator.ofFloat(shareCard, "rotationY", 0f, 360f);
            // With three values the scale reaches 1 halfway through the run and holds there, while
            // the rotation continues through the full 360 degrees.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(shareCard, "scaleX", 0.01f, 1f, 1f);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(shareCard, "scaleY", 0.01f, 1f, 1f);

            // A large camera distance keeps the perspective of the rotationY flip from distorting
            // the card too much.
            shareCard.setCameraDistance(25000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1500);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // All three animators share the 1500 ms duration and the accelerate-decelerate curve,
            // so they start and stop together.
            animatorSet.play(animatorRotationY).with(animatorScaleX).with(animatorScaleY);
            animatorSet.start();
            // Adding the listener after start still works, because onAnimationEnd fires only when
            // the 1500 ms run finishes.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getCloseButton(WatchShareActivity.this).setVisibility(View.VISIBLE);
                    getSaveButton(WatchShareActivity.this).setVisibility(View.VISIBLE);
                    getShareButton(WatchShareActivity.this).setVisibility(View.VISIBLE);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Static accessors that the animation listener uses to reach the buttons.
     */
    public static ImageView getCloseButton(WatchShareActivity watchShareActivity) {
        return watchShareActivity.closeButton;
    }

    public static TextView getSaveButton(WatchShareActivity watchShareActivity) {
        return watchShareActivity.saveButton;
    }

    public static TextView getShareButton(WatchShareActivity watchShareActivity) {
        return watchShareActivity.shareButton;
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onShareClick(View view) {
        shareCard();
    }

    private void onSaveClick(View view) {
        saveCard();
    }

    //保存图片到相册
    public final void saveToGallery(File file) {
        insertIntoGallery(file);
    }

    private boolean insertIntoGallery(File file) {
        try {
            // insertImage copies the file into MediaStore and returns its content URI as a string;
            // if it returns null, Uri.parse throws, and the catch turns that into false.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "");
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path));
            sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void saveCard() {
        // The millisecond timestamp gives each save its own file name in the share2 folder under
        // the app cache directory.
        String sharePath = HitFitApplication.getInstance().getCacheDir() + "/share2/share_watch" + System.currentTimeMillis() + ".png";
        DialShareController shareHelper = new DialShareController(this);
        // The capture uses the card's current laid-out size, so it must run after the layout pass.
        Bitmap snapshot = shareHelper.captureView(shareCard, shareCard.getWidth(), shareCard.getHeight());
        new DialShareController(this).savePngTo(snapshot, sharePath);

        // The toast appears only when the gallery insert succeeds; a failure is silent apart from
        // the stack trace.
        if (insertIntoGallery(new File(sharePath))) {
            Toast.makeText(WatchShareActivity.this, getString(R.string.photo_preservation_success), Toast.LENGTH_SHORT).show();
        }
    }

    public final void shareCard() {
        DialShareController shareHelper = new DialShareController(this);
        Bitmap snapshot = shareHelper.captureView(shareCard, shareCard.getWidth(), shareCard.getHeight());
        // The dialog stays up until mainHandler receives its dismiss message.
        showLoadingDialog();
        DialShareController shareWatch = new DialShareController(this);
        shareWatch.renderBitmapCard(contentLayout,snapshot,this,mainHandler);

    }


}
