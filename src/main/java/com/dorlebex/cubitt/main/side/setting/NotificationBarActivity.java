/*
 * Toggles a stored "SERVICE_START_STATE" flag. The switch is loaded from preferences, where a
 * missing value counts as true. After onCreate finishes, each change writes the new value and asks
 * the application to restart its main service.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.util.PrefsUtils;

public class NotificationBarActivity extends BaseActivity {

    public SwitchButton sb;

    /**
     * Gate read by the listener; it turns true only after the listener is attached, so the
     * setChecked in onCreate never writes the preference or restarts the service.
     */
    public boolean mIsOk = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_notification_bar);
        sb = findViewByIds(R.id.switchButton);
        findViewByIds(R.id.back_icon).setOnClickListener(this::onBackClicked);
        ((TextView) findViewByIds(R.id.tv_title)).setText(getString(R.string.notice_bar));
        boolean startServiceState = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "SERVICE_START_STATE", true);
        sb.setChecked(startServiceState);
        // Ignore the change triggered while the listener is being attached
        mIsOk = false;
        sb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (mIsOk){
                    // Both branches store isChecked itself, so the saved flag always equals the
                    // switch state.
                    if (isChecked){
                        PrefsUtils.putBoolean(HitFitApplication.getInstance(),"SERVICE_START_STATE",true);
                    }else {
                        PrefsUtils.putBoolean(HitFitApplication.getInstance(),"SERVICE_START_STATE",false);
                    }
                    // Runs on both on and off, after the preference has been written.
                    HitFitApplication.getInstance().reStartMainService();
                }
            }
        });
        mIsOk = true;
    }

    private void onBackClicked(View v) {
        finish();
    }
}
