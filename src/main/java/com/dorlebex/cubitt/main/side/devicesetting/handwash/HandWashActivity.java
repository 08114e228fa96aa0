/*
 * Lets the user edit the hand-wash reminder: an on/off switch, a time window and a repeat
 * interval, both picked in 30-minute steps. onCreate loads the stored HandWashEntity into
 * startMinutes, endMinutes, intervalMinutes and isOpen, and derives the wheel indexes from them.
 * The pickers and the switch change only these fields and their labels. Nothing leaves the screen
 * until Save, when saveSettings checks the window, puts a new entity into the shared
 * DeviceSettingsManager settings and passes it to SyncController before closing.
 */
package com.dorlebex.cubitt.main.side.devicesetting.handwash;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.config.SyncController;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.HandWashEntity;

import java.util.ArrayList;
import java.util.List;

public class HandWashActivity extends BaseActivity implements View.OnClickListener {
    public SwitchButton handWashSwitch;
    public TextView timeRangeText;
    public TextView intervalText;
    /**
     * Window start in minutes, a multiple of 30 from 0 to 1410 when set by the picker. Together
     * with endMinutes, 0 - 0 is shown as all time.
     */
    public int startMinutes;
    public int endMinutes;
    public ImageView backButton;
    public TextView titleText;
    public TextView saveButton;
    public boolean isOpen;

    /**
     * Wheel positions kept in step with the minute fields: startIndex or endIndex i means i * 30
     * minutes, while intervalIndex i means (i + 1) * 30 minutes.
     */
    public int intervalIndex = 0, startIndex, endIndex;
    public int intervalMinutes;

    public final void saveSettings() {
        // An equal start and end passes this check, so 0 - 0 (all time) can be saved. Only a start
        // after the end is refused, and the screen then stays open.
        if (startMinutes > endMinutes) {
            Toast.makeText(HandWashActivity.this, getString(R.string.handwash_error), Toast.LENGTH_LONG).show();
        } else {
            HandWashEntity handWashEntity = new HandWashEntity();
            handWashEntity.setEnd(endMinutes);
            handWashEntity.setStart(startMinutes);
            handWashEntity.setIntervals(intervalMinutes);
            handWashEntity.setOpen(isOpen);
            // The new entity replaces the one inside the shared settings object. That object is
            // handed back with setSettings before saveSettings is called, and only after that is
            // the same entity sent to SyncController.
            DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
            deviceSettingEntity.setHandWashEntity(handWashEntity);
            DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
            DeviceSettingsManager.getInstance().saveSettings();
            SyncController.getInstance().syncHandWash(handWashEntity);
            finish();
        }
    }

    public final void updateTimeLabel() {
        // Both bounds at 0 is the case set by the picker's choice button, so it gets a word label
        // instead of a range.
        if (startMinutes == 0 && endMinutes == 0) {
            timeRangeText.setText(getString(R.string.all_time));
        } else {
            timeRangeText.setText(DateUtil.formatMinutesSeconds(startMinutes) + " - " + DateUtil.formatMinutesSeconds(endMinutes));
        }
    }

    public final void showIntervalPicker() {
        List<String> intervals = new ArrayList<>();
        // Twenty options from 30 to 600. Option i stands for (i + 1) * 30, e.g. index 3 is 120.
        for (int i = 0; i < 20; i++) {
            intervals.add(String.valueOf((i + 1) * 30));
        }
        // Preselects the current value by inverting that mapping, e.g. 90 minutes gives index 2.
        intervalIndex = intervalMinutes/30 - 1;
        DialogManager.getInstance().showSinglePickerWithTitle(this, intervals, intervalIndex, getString(R.string.Phrase_Common_intervals));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int value) {
                // Tracks the wheel only. intervalMinutes changes just on confirm, so cancelling
                // keeps the old value.
                intervalIndex = value;
            }

            @Override
            public void onConfirm() {
                intervalMinutes = (intervalIndex + 1) * 30;
                intervalText.setText(intervalMinutes + getString(R.string.Phrase_Common_intervals));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    public final void showTimeRangePicker() {
        List<String> startTimes = new ArrayList<>();
        // 48 half-hour slots where index i is i * 30 minutes, e.g. index 17 is 510. The same
        // values fill both wheels.
        for (int hour = 0; hour < 48; hour++) {
            startTimes.add(DateUtil.formatMinutesSeconds(hour * 30));
        }
        List<String> endTimes = new ArrayList<>();
        for (int hour = 0; hour < 48; hour++) {
            endTimes.add(DateUtil.formatMinutesSeconds(hour * 30));
        }
        DialogManager.getInstance().showTwoWheelPickerWithTitle(this, startTimes, endTimes, startIndex, endIndex);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onPickerConfirm(int startIndex, int endIndex) {
                startMinutes = startIndex * 30;
                endMinutes = endIndex * 30;
                HandWashActivity.this.startIndex = startIndex;
                HandWashActivity.this.endIndex = endIndex;
                updateTimeLabel();
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onChoiceSelected(boolean choice) {
                // The choice flag is not read: any choice clears the window to 0 - 0.
                startMinutes = 0;
                endMinutes = 0;
                startIndex = 0;
                endIndex = 0; // 0 - 0 is shown as the all-time label
                updateTimeLabel();
                DialogManager.getInstance().dismissAll();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_hand_wash);

        //初始化控件
        handWashSwitch = findViewByIds(R.id.handWash_switch);
        timeRangeText = findViewByIds(R.id.handWash_timeRange);
        intervalText = findViewByIds(R.id.handWash_interval);
        backButton = findViewByIds(R.id.btn_back);
        titleText = findViewByIds(R.id.tv_Title);
        saveButton = findViewByIds(R.id.tv_Save);

        //titlebar事件监听
        saveButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.handwash_title));
        saveButton.setText(getString(R.string.save));
        intervalText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        timeRangeText.setOnClickListener(this);

        //初始化设置状态
        HandWashEntity handWashEntity = DeviceSettingsManager.getInstance().getSettings().getHandWashEntity();
        intervalMinutes = handWashEntity.getIntervals();
        startMinutes = handWashEntity.getStart();
        endMinutes = handWashEntity.getEnd();
        isOpen = handWashEntity.isOpen();

        // Integer division maps a stored value that is not a multiple of 30 to the slot below it,
        // e.g. 545 gives index 18.
        startIndex = startMinutes/30;
        endIndex = endMinutes/30;
        updateTimeLabel();
        intervalText.setText(intervalMinutes + getString(R.string.Phrase_Common_intervals));

        handWashSwitch.setChecked(isOpen);
        // The switch only updates isOpen. The value reaches the settings and the device with the
        // rest on Save.
        handWashSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                isOpen = isChecked;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.handWash_interval:
                showIntervalPicker();
                break;

            // Back leaves without saving, so any edits made on this screen are dropped.
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_Save:
                saveSettings();
                break;

            case R.id.handWash_timeRange:
                showTimeRangePicker();
                break;
        }
    }
}
