/*
 * Shows a static habit tip screen: onCreate inflates the layout, tints the back arrow with the
 * skin color, sets the title and gives the panel a rounded background built at runtime, while the
 * back arrow simply finishes the activity.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.main.base.BaseActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class HabitTipActivity extends BaseActivity {
    public ImageView ivBack;
    public TextView tvTitle;
    public View panel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131492981);
        panel = findViewByIds(2131296810);
        ivBack = findViewByIds(2131296615);
        tvTitle = findViewByIds(2131297871);
        ivBack.setColorFilter(SkinCompatResources.getColor(this, 2131100129));
        tvTitle.setText(getString(2131755901));
        ivBack.setOnClickListener(this::onBackClicked);
        // Sizes are given in dp and converted with dp2px so the drawable keeps the same look at
        // any screen density.
        GradientDrawable backgroundDrawable = DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 10),0, SkinCompatResources.getColor(this, 2131099887), SkinCompatResources.getColor(this, 2131099884));
        panel.setBackground(backgroundDrawable);
    }

    private void onBackClicked(View view) {
       finish();
    }
}
