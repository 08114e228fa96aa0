/*
 * Edits the sedentary alert repeat interval from a single wheel of 20 values, 30 to 600 in steps
 * of 30. onCreate loads the SedentaryEntity from DeviceSettingsManager and shows its interval. The
 * picker callback tracks the wheel position in selectedIndex and turns it into interval only when
 * the user confirms. saveInterval copies interval into the entity, stores and persists the
 * settings, syncs the entity through SyncController and closes the screen.
 */
package com.dorlebex.cubitt.main.side.devicesetting.sedentary;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.dialog.DialogManager;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.SedentaryEntity;

import java.util.ArrayList;
import java.util.List;

public class SedentaryAlertNoTimeActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;
    public TextView intervalText;
    public TextView saveText;
    public SedentaryEntity entity;

    /**
     * selectedIndex follows the wheel position through onSingleValueChanged; interval is the value
     * shown and saved, and its default of 30 is replaced by the stored interval in onCreate.
     */
    public int selectedIndex = 0;
    public int interval = 30;

    /**
     * 保存间隔设置
     */
    public final void saveInterval() {
        // This is the only place the entity's interval is written, so confirming a pick and then
        // pressing back leaves the entity unchanged.
        entity.setInterval(interval);
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        deviceSettingEntity.setSedentaryEntity(entity);
        DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        SyncController.getInstance().syncLunchBreak(entity);
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.config_toast_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 显示间隔选择器
     */
    public final void showIntervalPicker() {
        List<String> dataList = new ArrayList<>();
        // Row i holds (i + 1) * 30, so row 0 is 30 and row 19 is 600.
        for (int i = 0; i < 20; i++) {
            dataList.add(String.valueOf((i + 1) * 30));
        }
        // Inverse of the row mapping: an interval of 90 gives row 2; it lands on a row only for
        // multiples of 30 from 30 to 600.
        selectedIndex = interval / 30 - 1;
        DialogManager.getInstance().showSinglePickerWithTitle(this, dataList, selectedIndex, getString(R.string.widget_device_minute));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                // Converts the last row reported by onSingleValueChanged, e.g. row 4 gives 150; if
                // the wheel was not moved, the preselected row maps back to the current interval.
                interval = ((selectedIndex + 1) * 30);
                intervalText.setText(interval + getString(R.string.widget_device_minute));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                // Cancelling keeps interval as it was; selectedIndex may still hold the abandoned
                // row, but it is recomputed from interval on the next opening.
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int index) {
                selectedIndex = index;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.time_text:
                showIntervalPicker();
                break;
            case R.id.save_btn:
                saveInterval();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sedentary_alert_no_time);
        intervalText = findViewByIds(R.id.time_text);
        backButton = findViewByIds(R.id.back_iv);
        titleText = findViewByIds(R.id.mTitle);
        saveText = findViewByIds(R.id.save_btn);
        saveText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.single_function_sedentary_alert));
        backButton.setOnClickListener(this);
        intervalText.setOnClickListener(this);
        saveText.setText(getString(R.string.update_btn_update));
        saveText.setOnClickListener(this);
        saveText.setVisibility(View.VISIBLE);
        entity = DeviceSettingsManager.getInstance().getSettings().getSedentaryEntity();
        // The picker preselection and the label both start from this stored value.
        interval = entity.getInterval();
        intervalText.setText(interval + getString(R.string.widget_device_minute));
    }
}
