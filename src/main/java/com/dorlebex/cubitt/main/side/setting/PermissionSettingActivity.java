/*
 * Menu of permission screens. Each of the three click handlers opens one screen:
 * LocationPermissionActivity, NotificationBarActivity or RunBackgroundActivity. A screen starts
 * only when DateUtil.hasElapsedSince(800) returns true.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.backgroup.RunBackgroundActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.DateUtil;

public class PermissionSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addContentView(R.layout.activity_permission_setting);
        // These lookups keep no reference and attach no listener; the row handlers below are
        // public methods taking a View, the form a layout onClick attribute calls.
        findViewByIds(R.id.ll_location);
        findViewByIds(R.id.ll_notice);
        findViewByIds(R.id.ll_background);
        findViewByIds(R.id.back_icon).setOnClickListener(this::onBackClicked);
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.permission_settings));
    }

    private void onBackClicked(View v) {
        finish();
    }

    public void clickLocation(View v) {
        // When hasElapsedSince(800) returns false the tap is dropped with no feedback.
        if (DateUtil.hasElapsedSince(800)) {
            Intent intent = new Intent(this, LocationPermissionActivity.class);
            startActivity(intent);
        }
    }

    public void clickNoticeBar(View v) {
        if (DateUtil.hasElapsedSince(800)) {
            Intent intent = new Intent(this, NotificationBarActivity.class);
            startActivity(intent);
        }
    }

    public void clickRunInBack(View v) {
        if (DateUtil.hasElapsedSince(800)) {
            Intent intent = new Intent(this, RunBackgroundActivity.class);
            startActivity(intent);
        }
    }
}
