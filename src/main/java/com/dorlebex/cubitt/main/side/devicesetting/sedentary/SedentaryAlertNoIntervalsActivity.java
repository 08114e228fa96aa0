/*
 * Presents the sedentary alert on/off switch, lunch break switch and start–end range on the
 * activity_sedentary_alert_no_interval layout. onCreate loads the SedentaryEntity from
 * DeviceSettingsManager, computes which wheel rows to preselect from its start and end times and
 * attaches the click and switch listeners. The listeners and the two-wheel picker callback modify
 * only the entity and startSlot/endSlot. The save button runs saveSettings, which checks the range
 * and stores and persists the settings. It then syncs the entity through SyncController and
 * finishes the activity.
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

public class SedentaryAlertNoIntervalsActivity extends BaseActivity implements View.OnClickListener {
    public SwitchButton openSwitch;
    public SwitchButton lunchBreakSwitch;
    public TextView timeText;
    public ImageView backButton;
    public TextView titleText;
    public TextView saveText;
    /**
     * Sedentary settings loaded in onCreate and edited in place by the switches and the picker
     * until saveSettings hands it to the settings manager.
     */
    public SedentaryEntity entity;

    //初始值
    public int startSlot = 0;
    /**
     * Picker row indexes for start and end, each equal to the entity time divided by 30; for
     * example a start time of 120 gives row 4.
     */
    public int endSlot = 0;

    /**
     * 刷新时间标签
     */
    public static void refreshTimeLabel(SedentaryAlertNoIntervalsActivity activity) {
        // Called from inside the picker callback to refresh the label once the entity times have
        // been replaced.
        activity.updateTimeText();
    }

    /**
     * 保存久坐提醒设置
     */
    public final void saveSettings() {
        // Saving is refused with a long toast when the start is after the end; start equal to end
        // is allowed, including the cleared 0–0 state.
        if(entity.getStartTime() > entity.getEndTime()){
            Toast.makeText(this, getString(R.string.dialog_device_time_later_tips), Toast.LENGTH_LONG).show();
            return;
        }
        // The current settings receive the edited entity, are set back on the manager and
        // persisted, and only then is the entity synced.
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        deviceSettingEntity.setSedentaryEntity(entity);
        DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        SyncController.getInstance().syncLunchBreak(entity);
        // Uses the application context for the toast, because finish() on the next line closes
        // this activity.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.config_toast_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 更新时间文本显示
     */
    public final void updateTimeText() {
        // A 0–0 range means no time has been set and is shown as setting_none; otherwise the label
        // shows "start - end" with both times formatted.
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
        // Each wheel holds 48 rows, row i standing for time i * 30 (0 up to 1410), which is what
        // lets a picked row become a time by multiplying by 30.
        List<String> leftList = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            leftList.add(DateUtil.formatMinutesSeconds(i * 30));
        }
        List<String> riteList = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            riteList.add(DateUtil.formatMinutesSeconds(i * 30));
        }
        // startSlot and endSlot preselect the wheels; the callback is registered on the same
        // DialogManager instance after the picker is shown.
        DialogManager.getInstance().showTwoWheelPickerWithTitle(this, leftList, riteList, startSlot, endSlot);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onPickerConfirm(int leftIndex, int rightIndex) {
                // Rows are turned back into times, e.g. rows 1 and 4 give 30 and 120, and stored
                // as slots so reopening the picker starts on them; no start-after-end check is
                // made until saveSettings.
                entity.setStartTime(leftIndex * 30);
                entity.setEndTime(rightIndex * 30);
                startSlot = leftIndex;
                endSlot = rightIndex;
                refreshTimeLabel(SedentaryAlertNoIntervalsActivity.this);
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onChoiceSelected(boolean selected) {
                // Resets the range to 0–0 regardless of the selected flag, so the label falls back
                // to setting_none.
                entity.setStartTime(0);
                entity.setEndTime(0);
                startSlot = 0;
                endSlot = 0;
                refreshTimeLabel(SedentaryAlertNoIntervalsActivity.this);
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_text:
                showTimePicker();
                break;
            case R.id.save_btn:
                saveSettings();
                break;
            // Closing with back_iv skips saveSettings, so nothing is persisted or synced.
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
        addContentView(R.layout.activity_sedentary_alert_no_interval);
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
        // Integer division drops any remainder: a stored end time of 100 selects row 3, shown as
        // 90.
        startSlot = entity.getStartTime()/30;
        endSlot = entity.getEndTime()/30;
        // Initial switch states are applied before the listeners exist, so setting them does not
        // write into the entity.
        openSwitch.setChecked(entity.isOpen());
        lunchBreakSwitch.setChecked(entity.isLunchBreak());
        updateTimeText();
        // Each toggle only updates the entity; saveSettings is the only step that stores and syncs
        // it.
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
