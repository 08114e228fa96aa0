/*
 * Screen that explains the location permission. It styles the hint with a rounded background built
 * from dp sizes and skin colors, and wires the back button. clickSetting opens the system location
 * source settings through ACTION_LOCATION_SOURCE_SETTINGS.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class LocationPermissionActivity extends BaseActivity {

    public TextView hint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_location_permission);
        hint = findViewByIds(R.id.tv_location_hint);
        // Sizes go through dp2px so they scale with screen density, and the colors come from
        // SkinCompatResources so they follow the active skin.
        hint.setBackground(DrawableUtils.getRoundRectDrawable(DensityUtils.dp2px(this, 2),
                DensityUtils.dp2px(this, 15),
                0, SkinCompatResources.getColor(this, R.color.toastTextColor),
                SkinCompatResources.getColor(this, R.color.toastBgColor)));
        findViewByIds(R.id.back_icon).setOnClickListener(this::onBackClicked);
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.location_permission));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * No listener is attached to this method here; being public with a single View parameter is
     * the signature a layout onClick attribute needs.
     */
    public void clickSetting(View v) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }
}
