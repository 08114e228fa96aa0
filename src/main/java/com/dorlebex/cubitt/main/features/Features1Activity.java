/*
 * Shows the first walkthrough screen. It inflates activity_features_1, hides the back icon, colors
 * the next button and maxTextView from the active skin, and registers itself with
 * HitFitApplication through addFlowActivity. Taps on skip and next both arrive at onClick. Skip
 * finishes this screen, and next starts Features2Activity on top of it, so this screen stays
 * underneath.
 */
package com.dorlebex.cubitt.main.features;

import android.content.Intent;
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

public class Features1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until onCreate assigns it; it is the only view besides skipText that gets this class as
     * click listener here.
     */
    public TextView    nextButton;
    public ImageView   backIcon;
    public TextView    skipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_features_1);
        nextButton = findViewByIds(R.id.next);
        backIcon   = findViewByIds(R.id.backIcon);
        // initSkipText calls backIcon.setColorFilter, so it must run after backIcon is assigned on
        // the line above, or it would hit a null field.
        initSkipText();
        nextButton.setOnClickListener(this);
        // The back icon is hidden and gets no listener, so onClick never sees its id on this
        // screen.
        backIcon.setVisibility(View.GONE);
        HitFitApplication.getInstance().addFlowActivity(this);
        // The 22 dp figure goes through dp2px to become pixels for this device's density.
        nextButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22.0F), 0,
               0, SkinCompatResources.getColor(this,R.color.black_theme)));
        TextView maxTextView = findViewByIds(R.id.maxTextView);
        maxTextView.setBackgroundColor(SkinCompatResources.getColor(this,R.color.product));
    }

    public final void initSkipText()
    {
        skipText = findViewByIds(R.id.skipText);
        backIcon.setColorFilter(SkinCompatResources.getColor(this,R.color.bg_title_bar_theme));
        // The label color is read with getResources() rather than SkinCompatResources, so a skin
        // change does not reach it.
        skipText.setTextColor(getResources().getColor(R.color.c_fff));
        skipText.setText(getString(R.string.skip));
        skipText.setVisibility(View.VISIBLE);
        skipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       switch (view.getId())
       {
           case R.id.skipText:
               // Unlike steps 2 to 8, skip here does not call finishFlowActivities(); it only finishes this
               // screen.
               finish();
               break;
           case R.id.next:
               startActivity(new Intent(this,Features2Activity.class));
               break;
       }
    }
}
