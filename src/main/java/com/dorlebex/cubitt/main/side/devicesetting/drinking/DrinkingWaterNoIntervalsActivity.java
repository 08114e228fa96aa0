/*
 * Edits the same drinking-water reminder in the shared settings as the interval-limited screen,
 * but with its own layout and a wider interval choice of 30 to 600 minutes. onCreate loads the
 * stored DrinkEntity into fields, and the switch and two pickers change only those fields.
 * saveSettings validates the range, replaces the stored entity, persists the settings, syncs the
 * device and closes the screen. Back closes without storing anything. A 0 to 0 range is shown as
 * not set.
 */
package com.dorlebex.cubitt.main.side.devicesetting.drinking;

import android.annotation.SuppressLint;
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
import device.settings.model.DrinkEntity;

import java.util.ArrayList;
import java.util.List;

public class DrinkingWaterNoIntervalsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position of the chosen interval in the 20-entry picker list. Position i stands for (i + 1) *
     * 30 minutes.
     */
    private int intervalIndex = 0;
    private TextView rangeText;
    private TextView intervalText;
    private SwitchButton enableSwitch;
    private TextView saveButton;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Reminder interval in minutes, stored with the range on save.
     */
    private int intervalMinutes;
    private int startMinutes;
    private int endMinutes;
    private boolean enabled;
    /**
     * Wheel positions kept in step with startMinutes and endMinutes so the time picker reopens
     * where the user left it.
     */
    private int startIndex, endIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_drinking_water_no_intervals);
        enableSwitch = findViewByIds(R.id.switch_enable_drinking);
        rangeText = findViewByIds(R.id.tv_time_range);
        intervalText = findViewByIds(R.id.tv_interval);
        backButton = findViewByIds(R.id.iv_back);
        titleText = findViewByIds(R.id.tv_title);
        saveButton = findViewByIds(R.id.tv_save);
        saveButton.setVisibility(View.VISIBLE);

        titleText.setText(getString(R.string.drink_water));
        intervalText.setOnClickListener(this);
        rangeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setText(getString(R.string.remind_save));
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);

        // 读取设置
        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
        DrinkEntity drinkEntity = settings.getDrinkEntity();
        intervalMinutes = drinkEntity.getIntervals();
        startMinutes = drinkEntity.getStart();
        endMinutes = drinkEntity.getEnd();
        enabled = drinkEntity.isOpen();
        // Integer division maps stored minutes to wheel slots. For example, 1320 gives 44, and
        // 1335 also gives 44.
        startIndex = startMinutes / 30;
        endIndex = endMinutes / 30;
        // Shows the stored range, or the not-set text when both bounds are 0.
        updateTimeText();

        intervalText.setText(intervalMinutes + getString(R.string.mins));
        enableSwitch.setChecked(enabled);

        // Only mirrors the switch into the field. It is written out only by saveSettings.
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
            case R.id.tv_interval:
                showIntervalPicker();
                break;
            case R.id.tv_time_range:
                showTimePicker();
                break;
        }
    }

    private void saveSettings() {

        // The start must not be after the end. Equal bounds, including 0 and 0, pass. On failure
        // the screen stays open and nothing is stored.
        if (startMinutes > endMinutes) {
            Toast.makeText(this, getString(R.string.tip_error_range), Toast.LENGTH_LONG).show();
            return;
        }

        // A fresh entity holding all four values replaces the stored DrinkEntity.
        DrinkEntity drinkEntity = new DrinkEntity();
        drinkEntity.setEnd(endMinutes);
        drinkEntity.setStart(startMinutes);
        drinkEntity.setIntervals(intervalMinutes);
        drinkEntity.setOpen(enabled);

        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
        settings.setDrinkEntity(drinkEntity);

        // Stores the settings locally first, then sends the same entity to the device.
        DeviceSettingsManager.getInstance().setSettings(settings);
        DeviceSettingsManager.getInstance().saveSettings();


        SyncController.getInstance().syncDrinkReminder(drinkEntity);
        // The application context keeps the toast independent of this activity, which finishes
        // next.
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void updateTimeText() {
        // Both bounds at 0 mean unset, which the clear choice in the time picker also produces.
        if (startMinutes == 0 && endMinutes == 0) {
            rangeText.setText(getString(R.string.no_set));
        } else {
            rangeText.setText(DateUtil.formatMinutesSeconds(startMinutes) + " - " + DateUtil.formatMinutesSeconds(endMinutes));
        }
    }

    /**
     * Lists twenty intervals, 30, 60, up to 600 minutes. The wheel opens on the current one. For
     * example, 300 minutes gives index 300 / 30 - 1 = 9.
     */
    @SuppressLint("SetTextI18n")
    private void showIntervalPicker() {
        List<String> intervals = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            intervals.add(String.valueOf(i * 30));
        }

        intervalIndex = intervalMinutes / 30 - 1; // 转换为索引位置

        DialogManager.getInstance().showSinglePickerWithTitle(this, intervals, intervalIndex, getString(R.string.mins));

        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {


            @Override
            public void onSingleValueChanged(int index) {
                // Records the wheel position only. intervalMinutes is untouched until confirm.
                intervalIndex = index;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onConfirm() {
                // Index back to minutes: index 9 gives (9 + 1) * 30 = 300.
                intervalMinutes = (intervalIndex + 1) * 30;
                getIntervalText(DrinkingWaterNoIntervalsActivity.this).setText(intervalMinutes + getString(R.string.mins));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                // Cancel keeps the previous interval and label. The stale intervalIndex is
                // recomputed when the picker next opens.
                DialogManager.getInstance().dismissAll();
            }

        });
    }

    /**
     * Builds 48 half-hour labels per wheel, from 0 to 1410 minutes, and opens the wheels at the
     * stored startIndex and endIndex. The callback is set on the shared DialogManager after the
     * dialog is shown.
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

        DialogManager.getInstance().showTwoWheelPickerWithTitle(this, timeSlots, timeSlots2, startIndex, endIndex);

        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

            @Override
            public void onPickerConfirm(int startSlot, int endSlot) {
                // Slot to minutes, with the indices saved alongside. For example, slots 14 and 36
                // give 420 and 1080. Order is checked only on save.
                startMinutes = startSlot * 30;
                endMinutes = endSlot * 30;
                startIndex = startSlot;
                endIndex = endSlot;
                refreshTimeRange(DrinkingWaterNoIntervalsActivity.this);
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onChoiceSelected(boolean customActionChosen) {
                startMinutes = 0;
                endMinutes = 0;
                startIndex = 0;
                endIndex = 0;
                refreshTimeRange(DrinkingWaterNoIntervalsActivity.this);
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Forwards to updateTimeText for the anonymous dialog callback.
     */
    private static void refreshTimeRange(DrinkingWaterNoIntervalsActivity activity) {
        activity.updateTimeText();
    }

    /**
     * Gives the interval callback the label it updates on confirm.
     */
    private static TextView getIntervalText(DrinkingWaterNoIntervalsActivity activity) {
        return activity.intervalText;
    }
}
