/*
 * Lets the user edit the do-not-disturb window and its on/off flag, then stores them in the shared
 * device settings and pushes them to the device. onCreate copies the stored DisturbEntity into
 * three fields. The switch and the range picker change only those fields. Nothing is written until
 * the save button runs saveSettings, so leaving with the back button drops any edits. Times are
 * whole minutes picked in 30-minute steps, and a 0 to 0 range is shown as not set.
 */
package com.dorlebex.cubitt.main.side.devicesetting.disturb;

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
import device.settings.model.DisturbEntity;

import java.util.ArrayList;
import java.util.List;

public class NoDisturbActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeRangeText;
    private SwitchButton enableSwitch;
    private TextView saveButton;
    private ImageView backButton;
    private TextView titleText;

    /**
     * Window bounds in minutes. The picker only produces multiples of 30 from 0 to 1410, but
     * values loaded from settings are kept exactly as stored.
     */
    private int startMinutes, endMinutes;
    /**
     * Mirrors the switch and reaches the settings only through saveSettings.
     */
    private boolean enabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_do_not_disturb);
        enableSwitch = findViewByIds(R.id.switch_enable_drinking);
        timeRangeText = findViewByIds(R.id.tv_time_range);
        backButton = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        saveButton = findViewByIds(R.id.tv_save);
        saveButton.setVisibility(View.VISIBLE);

        titleText.setText(getString(R.string.no_disturb));
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        timeRangeText.setOnClickListener(this);
        saveButton.setText(getString(R.string.save));

        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
        DisturbEntity disturbEntity = settings.getDisturbEntity();
        startMinutes = disturbEntity.getStart();
        endMinutes = disturbEntity.getEnd();
        enabled = disturbEntity.isOpen();
        // Shows the stored range, or the not-set text when both bounds are 0.
        updateTimeText();

        timeRangeText.setText(DateUtil.formatMinutesSeconds(startMinutes) + " - " + DateUtil.formatMinutesSeconds(endMinutes));
        enableSwitch.setChecked(enabled);

        // The listener only updates the field, so toggling alone changes nothing on the device.
        enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                enabled = isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveSettings();
                break;
            case R.id.tv_time_range:
                showTimePicker();
                break;
        }
    }

    private void saveSettings() {

        // The start must not be after the end. Equal bounds, including 0 and 0, pass. On failure
        // nothing is stored and the screen stays open.
        if (startMinutes > endMinutes) {
            Toast.makeText(this, getString(R.string.tip_error_range), Toast.LENGTH_LONG).show();
            return;
        }

        // A fresh entity replaces the stored one, so the three values set here are all that is
        // saved for this setting.
        DisturbEntity disturbEntity = new DisturbEntity();
        disturbEntity.setEnd(endMinutes);
        disturbEntity.setStart(startMinutes);
        disturbEntity.setOpen(enabled);

        // The entity goes into the shared settings object, which setSettings and saveSettings then
        // store. The device sync runs afterwards with the same entity.
        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
        settings.setDisturbEntity(disturbEntity);


        DeviceSettingsManager.getInstance().setSettings(settings);
        DeviceSettingsManager.getInstance().saveSettings();

        SyncController.getInstance().syncRangeSetting(disturbEntity);
        // Uses the application context because the activity finishes on the next line.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        finish();
    }



    private void updateTimeText() {
        // 0 to 0 is the unset marker, the same value that the clear choice in the picker writes.
        if (startMinutes == 0 && endMinutes == 0) {
            timeRangeText.setText(getString(R.string.no_set));
        } else {
            timeRangeText.setText(DateUtil.formatMinutesSeconds(startMinutes) + " - " + DateUtil.formatMinutesSeconds(endMinutes));
        }
    }

    /**
     * Builds two identical lists of 48 labels, one per 30-minute slot from 0 to 1410 minutes, for
     * the start and end wheels. Both wheels open at slot 0 every time. The callback is registered
     * on the shared DialogManager right after the dialog is shown.
     */
    private void showTimePicker() {
        List<String> timeSlots = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            int minutes = i * 30;
            timeSlots.add(DateUtil.formatMinutesSeconds(minutes));
        }

        List<String> timeSlots2 = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            int minutes = i * 30;
            timeSlots2.add(DateUtil.formatMinutesSeconds(minutes));
        }

        DialogManager.getInstance().showTwoWheelPickerWithTitle(this, timeSlots, timeSlots2, 0, 0);

        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

            @Override
            public void onPickerConfirm(int startSlot, int endSlot) {
                // Converts slot indices to minutes. For example, start slot 17 and end slot 44
                // give 510 and 1320. Their order is not checked here; saveSettings checks it.
                startMinutes = startSlot * 30;
                endMinutes = endSlot * 30;
                refreshTimeRange(NoDisturbActivity.this);
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onChoiceSelected(boolean customActionChosen) {
                startMinutes = 0;
                endMinutes = 0;
                refreshTimeRange(NoDisturbActivity.this);
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Forwards to updateTimeText for the anonymous dialog callback.
     */
    private static void refreshTimeRange(NoDisturbActivity activity) {
        activity.updateTimeText();
    }
}
