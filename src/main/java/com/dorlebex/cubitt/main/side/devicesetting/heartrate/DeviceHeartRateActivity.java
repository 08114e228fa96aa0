/*
 * Shows a single switch for the device's heart-rate setting and saves it when asked. initView
 * reads the current value from the shared DeviceSettingsManager settings into heartRateOpen and
 * the switch, and the switch listener keeps that field current. Save in the title bar writes the
 * field back into the settings, calls saveSettings, sends the value through SyncController, shows
 * a toast and then closes. Back closes without saving.
 */
package com.dorlebex.cubitt.main.side.devicesetting.heartrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.config.SyncController;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;

public class DeviceHeartRateActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;
    public TextView saveButton;
    public SwitchButton heartRateSwitch;
    /**
     * Pending value shown by the switch; it is only stored when Save is pressed.
     */
    public boolean heartRateOpen;


    public final void saveHeartRateSetting() {
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        deviceSettingEntity.setHeartRateOpen(heartRateOpen);
        DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        SyncController.getInstance().syncHeartRate(heartRateOpen);
        // The toast uses the application context instead of this activity, and onClick calls
        // finish right after this method returns.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.heart_rate_tip),Toast.LENGTH_SHORT).show();
    }

    public final void initView() {
        titleText.setText(getString(R.string.Function_EndlessFitness_setting_title));
        saveButton.setText(getString(R.string.heart_rate_save));
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        heartRateOpen = deviceSettingEntity.isHeartRateOpen();
        // The field is filled before the listener is attached, so this setChecked cannot reach the
        // listener.
        heartRateSwitch.setChecked(deviceSettingEntity.isHeartRateOpen());
        heartRateSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                heartRateOpen = isChecked;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_device_setting);

        //初始化控件
        saveButton = findViewByIds(R.id.tv_Save);
        titleText = findViewByIds(R.id.tv_Title);
        backButton = findViewByIds(R.id.btn_back);
        heartRateSwitch = findViewByIds(R.id.switch_btn);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // initView uses the views found above, so it must run after the findViewByIds calls.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;

            case R.id.tv_Save://保存
                saveHeartRateSetting();
                // saveHeartRateSetting does not close the screen itself, so finish follows it
                // here.
                finish();
                break;

            default:
                break;
        }
    }
}
