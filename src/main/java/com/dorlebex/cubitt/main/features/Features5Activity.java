/*
 * Builds the fifth walkthrough screen from activity_features_5 and registers it with
 * HitFitApplication through addFlowActivity. onCreate looks up the next button and back icon,
 * wires both to onClick, and colors the next button and maxTextView from the active skin. It then
 * calls initSkipText last to set up the skip label. Next starts Features6Activity without
 * finishing this one, so this screen stays on the stack beneath it.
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

/**
 * Step 5 of the walkthrough. Back returns to step 4, skip calls finishFlowActivities() and finishes, and next
 * opens step 6.
 */
public class Features5Activity extends BaseActivity implements View.OnClickListener {
    public TextView    nextButton;
    public ImageView   backIcon;
    public TextView    skipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_features_5);
        nextButton = findViewByIds(R.id.next);
        backIcon   = findViewByIds(R.id.backIcon);
        nextButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        HitFitApplication.getInstance().addFlowActivity(this);
        nextButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22.0F), 0,
                0, SkinCompatResources.getColor(this,R.color.black_theme)));
        TextView maxTextView = findViewByIds(R.id.maxTextView);
        maxTextView.setBackgroundColor(SkinCompatResources.getColor(this,R.color.product));
        // initSkipText tints backIcon, so it has to stay after backIcon is assigned above.
        initSkipText();
    }

    public final void initSkipText()
    {
        skipText = findViewByIds(R.id.skipText);
        backIcon.setColorFilter(SkinCompatResources.getColor(this,R.color.bg_title_bar_theme));
        // The skip label's color comes from getResources() rather than SkinCompatResources, so
        // skin changes do not reach it.
        skipText.setTextColor(getResources().getColor(R.color.c_fff));
        skipText.setText(getString(R.string.skip));
        skipText.setVisibility(View.VISIBLE);
        skipText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       switch (view.getId())
       {
           case R.id.backIcon:
               finish();
               break;
           case R.id.skipText:
               // Skip calls finishFlowActivities() before finishing, while back only finishes this screen.
               HitFitApplication.getInstance().finishFlowActivities();
               finish();
               break;
           // Of the views this class wires, only nextButton reaches this branch; each tap starts a
           // new Features6Activity with no intent flags.
           default:
               startActivity(new Intent(this,Features6Activity.class));
               break;
       }
    }
}
