/*
 * Shows a full-screen guide overlay that first displays a "seek from left" panel and, once its
 * button is tapped, reveals an arrow hint positioned at a vertical point supplied by the caller.
 * onCreate reads the "pick_up_y" extra and compares it with the screen height to set
 * lowScreenMode. onClick later uses that flag to choose between the left and right containers. The
 * only ways to close the overlay are the two "got it" buttons, and each one also writes
 * OPERATION_GUIDE_SIDE = 1 to preferences.
 */
package com.dorlebex.cubitt.operationguide;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.home.HomeCardManager;
import app.theme.ThemeManager;
import app.util.PrefsUtils;

import skin.support.content.res.SkinCompatResources;

public class OperationGuideSideActivity extends BaseActivity implements
        View.OnClickListener {
    public TextView titleText;
    public ConstraintLayout leftPanel;
    public TextView leftButton;
    public TextView leftLabel;
    public ConstraintLayout primaryPanel;
    public ImageView leftIcon;
    public TextView leftHint;
    public TextView leftDismissButton;
    public ImageView leftArrow;
    public ConstraintLayout alternatePanel;
    public ImageView rightIcon;
    public ImageView rightArrow;
    public TextView rightDismissButton;
    public TextView rightHint;
    public boolean lowScreenMode;

    /**
     * Overridden without calling super, so the back key does nothing and the guide can only be
     * closed through the dismiss buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.text_left_button:
                leftPanel.setVisibility(View.GONE);
                primaryPanel.setVisibility(View.VISIBLE);
                // lowScreenMode was fixed in onCreate; when the hint would not fit below the
                // picked point, the right-hand container, already positioned there, is shown
                // instead of the left one.
                if (lowScreenMode) {
                    primaryPanel.setVisibility(View.GONE);
                    alternatePanel.setVisibility(View.VISIBLE);
                } else {
                    primaryPanel.setVisibility(View.VISIBLE);
                    alternatePanel.setVisibility(View.GONE);
                }
                break;
            case R.id.text_got_it_in_arrow_left:
            case R.id.text_got_it_in_arrow_right:
                // finish() only schedules the activity to close, so the preference write on the
                // next line still runs.
                finish();
                PrefsUtils.putInt(this, "OPERATION_GUIDE_SIDE", 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.skipPortraitLock=true;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_operation_guide_side);

        titleText = findViewById(R.id.label_menu);
        leftPanel = findViewById(R.id.container_seek_from_left);
        leftButton = findViewById(R.id.text_left_button);
        leftLabel = findViewById(R.id.label_seek_from_left);
        primaryPanel = findViewById(R.id.container_left);
        leftIcon = findViewById(R.id.image_vector_arrow_left);
        leftHint = findViewById(R.id.label_arrow_left);
        leftDismissButton = findViewById(R.id.text_got_it_in_arrow_left);
        leftArrow = findViewById(R.id.image_ic_arrow_left);
        alternatePanel = findViewById(R.id.container_right);
        rightIcon = findViewById(R.id.image_vector_arrow_right);
        rightHint = findViewById(R.id.label_arrow_right);
        rightDismissButton = findViewById(R.id.text_got_it_in_arrow_right);
        rightArrow = findViewById(R.id.image_ic_arrow_right);
        leftButton.setOnClickListener(this);
        leftDismissButton.setOnClickListener(this);
        rightDismissButton.setOnClickListener(this);
        titleText.setBackground(SkinCompatResources.getDrawable(this, R.drawable.bg_home_menu_text));
        // The title shows the user's initial only when ThemeManager reports itself enabled;
        // otherwise it is left empty.
        titleText.setText(ThemeManager.getInstance().isEnabled() ? (new HomeCardManager()).getUserInitial(): "");
        leftLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10f), 0, 0, SkinCompatResources.getColor(this, R.color.main_transparent_bg)));
        leftHint.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10f), 0, 0, SkinCompatResources.getColor(this, R.color.main_transparent_bg)));
        leftIcon.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 22f), 1, 0, Color.parseColor("#FFFFFF")));
        leftHint.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10f), 0, 0, SkinCompatResources.getColor(this, R.color.main_transparent_bg)));
        rightHint.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10f), 0, 0, SkinCompatResources.getColor(this, R.color.main_transparent_bg)));
        rightIcon.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 22f), 1, 0, Color.parseColor("#FFFFFF")));
        // When the extra is absent, the position defaults to 0, which places the hint views at the
        // top of the screen.
        float pickUpY = getIntent().getFloatExtra("pick_up_y", 0f);
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Show the guide below the picked point if it fits, otherwise use the alternate layout
        if (outMetrics.heightPixels > pickUpY + DensityUtils.dp2px(this, 208f)) {
            // The hint needs 208dp below the point. For example, with a height of 2000 px at
            // density 3, 208dp is 624 px: pickUpY 1200 gives 1824 < 2000, so the left views go to
            // y = 1200, while pickUpY 1500 gives 2124, which selects the right views.
            lowScreenMode = false;
            leftIcon.setY(pickUpY);
            leftHint.setY(pickUpY);
            leftDismissButton.setY(pickUpY);
            // The arrow sits 20 raw pixels above the point, not 20dp, so the gap varies with
            // screen density.
            leftArrow.setY(pickUpY - 20);
        } else {
            rightIcon.setY(pickUpY);
            rightHint.setY(pickUpY);
            rightDismissButton.setY(pickUpY);
            rightArrow.setY(pickUpY - 20);
            // This else branch is the only place lowScreenMode becomes true; the flag is read in
            // onClick.
            lowScreenMode = true;
        }
    }
}
