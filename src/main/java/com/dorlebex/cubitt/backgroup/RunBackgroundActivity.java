/*
 * Shows whether power saving and battery-optimization exemption are in the state this screen
 * checks, and links to system settings and to three device guide screens. onResume refreshes the
 * two status labels from PowerManager each time the screen appears. onClick then reads those same
 * labels back to decide whether to open settings, so click behaviour depends on the text onResume
 * last set. The three guide rows open RunBackgroundItemActivity with a "type" extra of 0, 1 or 2.
 */
package com.dorlebex.cubitt.backgroup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class RunBackgroundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two status labels hold either the "on" or "off" string resource, and onClick compares
     * against that text.
     */
    public TextView ignoreOptimizationStatus, powerSaveStatus, settingsButton, titleView;
    public ImageView backButton;
    public ConstraintLayout huaweiLayout, samsungLayout, xiaomiLayout;
    /**
     * Fetched lazily in onResume and kept for later resumes.
     */
    public PowerManager powerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_run_background);
        backButton = findViewByIds(R.id.back_button);
        titleView = findViewByIds(R.id.title_view);
        powerSaveStatus = findViewByIds(R.id.power_save_status);
        ignoreOptimizationStatus = findViewByIds(R.id.ignore_optimization_status);
        settingsButton = findViewByIds(R.id.settings_btn);
        samsungLayout = findViewByIds(R.id.samsung_layout);
        huaweiLayout = findViewByIds(R.id.huawei_layout);
        xiaomiLayout = findViewByIds(R.id.xiaomi_layout);
        backButton.setOnClickListener(this);
        powerSaveStatus.setOnClickListener(this);
        ignoreOptimizationStatus.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        samsungLayout.setOnClickListener(this);
        huaweiLayout.setOnClickListener(this);
        xiaomiLayout.setOnClickListener(this);
        // Static texts and backgrounds are applied after the views and listeners are bound.
        initView();
    }

    public final void initView() {
        titleView.setText(getString(R.string.background_process_title));
        // The settings button always reads "off"; nothing here changes it.
        settingsButton.setText(getString(R.string.off));
        // All three views get the same background, built from 2 and 15 dp converted to pixels plus
        // two colors resolved through the skin library, so they follow the active skin.
        powerSaveStatus.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 15), 0, SkinCompatResources.getColor(this, R.color.grey_opq), SkinCompatResources.getColor(this, R.color.icons_title_not_seleted)));
        ignoreOptimizationStatus.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 15), 0, SkinCompatResources.getColor(this, R.color.grey_opq), SkinCompatResources.getColor(this, R.color.icons_title_not_seleted)));
        settingsButton.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 15), 0, SkinCompatResources.getColor(this, R.color.grey_opq), SkinCompatResources.getColor(this, R.color.icons_title_not_seleted)));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.power_save_status:
                // Opens general settings only when the label is not "on", which onResume sets
                // while power-save mode is active.
                if (!powerSaveStatus.getText().equals(getString(R.string.on))) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
            case R.id.ignore_optimization_status:
                // An already exempt app does nothing. Below API 23 onResume never sets this label,
                // so the request is always attempted.
                if (ignoreOptimizationStatus.getText().equals(getString(R.string.on))) {
                    return;
                }
                // Starting this system request can throw, for example if no activity handles it;
                // the error is printed and the screen stays open.
                try {
                    intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.settings_btn:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;

            case R.id.back_button:
                finish();
                break;
            case R.id.samsung_layout:
                // The type values 0, 1 and 2 must match the branches in
                // RunBackgroundItemActivity.initView.
                intent = new Intent(this, RunBackgroundItemActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.huawei_layout:
                intent = new Intent(this, RunBackgroundItemActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.xiaomi_layout:
                intent = new Intent(this, RunBackgroundItemActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        }
        // The label is inverted relative to the mode: it reads "on" when power saving is inactive
        // and "off" when it is active.
        if (powerManager.isPowerSaveMode()) {
            powerSaveStatus.setText(getString(R.string.off));
        } else {
            powerSaveStatus.setText(getString(R.string.on));
        }
        // isIgnoringBatteryOptimizations needs API 23, so older devices keep the label's layout
        // text.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                ignoreOptimizationStatus.setText(getString(R.string.off));
            } else {
                ignoreOptimizationStatus.setText(getString(R.string.on));
            }
        }
    }

}
