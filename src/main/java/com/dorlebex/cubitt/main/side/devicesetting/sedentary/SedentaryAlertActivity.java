/*
 * Lets the user edit the stored sedentary alert settings: an on/off switch, a lunch break switch
 * and a start–end time range picked from two wheels. onCreate reads the SedentaryEntity from
 * DeviceSettingsManager, derives the wheel positions from its times and wires up the views. After
 * that, the switch listeners and picker callbacks change only that entity and the two slot fields.
 * saveSettings is the only path that hands the entity back to the settings manager, persists it,
 * syncs it through SyncController and closes the screen.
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
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.config.SyncController;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.SedentaryEntity;

import java.util.ArrayList;
import java.util.List;

public class SedentaryAlertActivity extends BaseActivity implements View.OnClickListener {
    public SwitchButton openSwitch;
    public SwitchButton lunchBreakSwitch;
    public TextView timeText;
    public ImageView backButton;
    public TextView titleText;
    public TextView saveText;
    /**
     * Working copy of the sedentary settings loaded in onCreate; every edit made on this screen is
     * applied to it until saveSettings passes it on.
     */
    public SedentaryEntity entity;

    //初始值
    public int startSlot = 0;
    /**
     * startSlot and endSlot are the wheel indexes the picker opens on; each is the matching entity
     * time divided by 30, so a time of 90 maps to slot 3.
     */
    public int endSlot = 0;

    /**
     * 刷新时间标签
     */
    public static void refreshTimeLabel(SedentaryAlertActivity activity) {
        // Lets the anonymous picker callback redraw the label after it has changed the entity's
        // times.
        activity.updateTimeText();
    }

    /**
     * 保存久坐提醒设置
     */
    public final void saveSettings() {
        // A range whose start is later than its end is rejected with a toast and nothing is
        // stored; equal times pass, so the cleared 0–0 range can be saved.
        if(entity.getStartTime() > entity.getEndTime()){
            Toast.makeText(this, getString(R.string.dialog_device_time_later_tips), Toast.LENGTH_LONG).show();
            return;
        }
        // The edited entity replaces the sedentary part of the current settings, which are then
        // set back and persisted before the entity is synced.
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        deviceSettingEntity.setSedentaryEntity(entity);
        DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        SyncController.getInstance().syncLunchBreak(entity);
        // The toast is built on the application context rather than this activity, which finish()
        // closes right after.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.config_toast_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 更新时间文本显示
     */
    public final void updateTimeText() {
        // Both times at 0 is the "not set" state and shows setting_none; any other pair is shown
        // as the two formatted times joined by " - ".
        if (entity.getStartTime() == 0 && entity.getEndTime() == 0) {
            timeText.setText(getString(R.string.setting_none));
        } else {
            timeText.setText(DateUtil.formatMinutesSeconds(entity.getStartTime()) + " - " + DateUtil.formatMinutesSeconds(entity.getEndTime()));
        }
    }

    /**
     * 显示时间选择器
     */
    public final void showTimePicker() {
        // Both wheels list the same 48 values 0, 30, ... 1410 (index times 30), so a wheel index
        // turns into a time by multiplying by 30.
        List<String> leftList = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            leftList.add(DateUtil.formatMinutesSeconds(i * 30));
        }
        List<String> riteList = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            riteList.add(DateUtil.formatMinutesSeconds(i * 30));
        }
        // The picker opens on startSlot and endSlot, and the callback is then registered on the
        // shared DialogManager instance.
        DialogManager.getInstance().showTwoWheelPickerWithTitle(this, leftList, riteList, startSlot, endSlot);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onPickerConfirm(int leftIndex, int rightIndex) {
                // Confirmed indexes become times, e.g. left 2 and right 5 give 60 and 150, and are
                // kept as slots so the next opening starts there; an end before the start is only
                // caught by saveSettings.
                entity.setStartTime(leftIndex * 30);
                entity.setEndTime(rightIndex * 30);
                startSlot = leftIndex;
                endSlot = rightIndex;
                refreshTimeLabel(SedentaryAlertActivity.this);
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onChoiceSelected(boolean selected) {
                // Clears the range to 0–0 whatever the selected flag is, which updateTimeText then
                // shows as setting_none.
                entity.setStartTime(0);
                entity.setEndTime(0);
                startSlot = 0;
                endSlot = 0;
                refreshTimeLabel(SedentaryAlertActivity.this);
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // back_iv finishes without calling saveSettings, so nothing is persisted or synced on that
        // path.
        switch (v.getId()) {
            case R.id.time_text:
                showTimePicker();
                break;
            case R.id.save_btn:
                saveSettings();
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sedentary_alert);
        openSwitch = findViewByIds(R.id.switch_btn);
        lunchBreakSwitch = findViewByIds(R.id.switch_lunch_btn);
        timeText = findViewByIds(R.id.time_text);
        backButton = findViewByIds(R.id.back_iv);
        titleText = findViewByIds(R.id.mTitle);
        saveText = findViewByIds(R.id.save_btn);
        saveText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.single_function_sedentary_alert));
        backButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        saveText.setText(getString(R.string.update_btn_update));
        saveText.setOnClickListener(this);
        saveText.setVisibility(View.VISIBLE);
        entity = DeviceSettingsManager.getInstance().getSettings().getSedentaryEntity();
        // Integer division truncates: a stored time of 95 would give slot 3, which the wheel shows
        // as 90.
        startSlot = entity.getStartTime()/30;
        endSlot = entity.getEndTime()/30;
        // The switches are set before their listeners are attached, so loading the stored state
        // does not write back into the entity.
        openSwitch.setChecked(entity.isOpen());
        lunchBreakSwitch.setChecked(entity.isLunchBreak());
        updateTimeText();
        // Toggling only updates the entity; the change reaches the settings manager and the sync
        // only through saveSettings.
        openSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                entity.setOpen(isChecked);
            }
        });
        lunchBreakSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                entity.setLunchBreak(isChecked);
            }
        });
    }
}
