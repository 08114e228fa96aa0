/*
 * Shows the last walkthrough screen from activity_features_9. It wires the next button and back
 * icon to onClick, colors them and maxTextView from the active skin, and relabels next with the
 * dialog_known string. It has no skip label. Back finishes this screen to reveal step 8, and next
 * is handled in the default branch of onClick.
 */
package com.dorlebex.cubitt.main.features;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class Features9Activity extends BaseActivity implements View.OnClickListener {
    public TextView    nextButton;
    public ImageView   backIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_features_9);
        nextButton = findViewByIds(R.id.next);
        backIcon   = findViewByIds(R.id.backIcon);
        // Unlike steps 1 to 8, this screen never calls addFlowActivity.
        nextButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        nextButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22.0F), 0,
                0, SkinCompatResources.getColor(this,R.color.black_theme)));
        TextView maxTextView = findViewByIds(R.id.maxTextView);
        maxTextView.setBackgroundColor(SkinCompatResources.getColor(this,R.color.product));
        // This overrides whatever text the layout gives the next button.
        nextButton.setText(getString(R.string.dialog_known));
        // The tint runs only after backIcon is assigned above, since setColorFilter on a null
        // field would throw.
        backIcon.setColorFilter(SkinCompatResources.getColor(this,R.color.bg_title_bar_theme));
    }

    @Override
    public void onClick(View view) {
       switch (view.getId())
       {
           // Back only finishes, leaving the step 8 screen that started this one on the stack
           // beneath.
           case R.id.backIcon:
               finish();
               break;
           // The next button is the only other view with this listener, so it calls finishFlowActivities() and
           // finishes.
           default:
               HitFitApplication.getInstance().finishFlowActivities();
               finish();
               break;
       }
    }
}
