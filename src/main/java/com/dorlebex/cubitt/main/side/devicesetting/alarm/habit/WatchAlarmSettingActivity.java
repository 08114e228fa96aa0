/*
 * Edits one watch alarm or schedule reminder and stores it. onCreate takes the Alarm from the
 * launching intent or builds a new one whose time is one minute ahead. It then shows that time on
 * hour and minute pickers, the repeat mask as a seven-column toggle grid, and label and icon rows
 * whose visibility depends on alarmType and device module options. The picker listeners keep
 * hourIndex and minuteIndex current. Saving turns them into seconds since midnight, builds the
 * mask from repeatFlags, stores the alarm through DataManager and asks SyncController to sync
 * alarms of the same type; the offset buttons save a time 5 to 60 minutes from now instead. Label
 * and icon choices come back through onActivityResult, and deletion is posted as an
 * AlarmDeleteEvent before the screen closes.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule.WatchScheduleIconActivity;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule.WatchScheduleLableActivity;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.FeatureType;
import device.model.option.ReminderOptions;
import device.sync.BitUtils;
import device.sync.ModuleUpdateManager;
import app.dial.DialManager;
import com.watch.core.ui.main.setting.alarm.habit.adapter.RepeatAdapter;
import com.watch.core.ui.main.setting.alarm.habit.event.AlarmDeleteEvent;
import com.watch.core.ui.main.setting.alarm.habit.event.HabitMessage;
import com.watch.core.ui.main.setting.alarm.habit.event.RepeatEvent;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import skin.support.content.res.SkinCompatResources;

public class WatchAlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView confirmButton;
    public TextView titleText;
    public TextView messageText;
    public RelativeLayout labelLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout iconLayout;
    public ConstraintLayout repeatLayout;
    public NumberPickerView hourPicker;
    public NumberPickerView minutePicker;
    public TextView hintText;
    public View newAlarmView;
    public ImageView fiveMinIcon;
    public TextView fiveMinText;
    public ImageView tenMinIcon;
    public TextView tenMinText;
    public ImageView twentyMinIcon;
    public TextView twentyMinText;
    public ImageView thirtyMinIcon;
    public TextView thirtyMinText;
    public ImageView sixtyMinIcon;
    public TextView sixtyMinText;
    public RepeatAdapter repeatAdapter;
    public SwitchButton repeatSwitch;
    public RecyclerView repeatRecycler;
    /**
     * One "0" or "1" string per character of the alarm's repeat mask. initRepeatList replaces it
     * on every call, clicks toggle it, and buildRepeatString joins it back when the repeat switch
     * is on.
     */
    public List<String> repeatFlags;
    public String hourText = "00";
    public String minuteText = "00";
    public List<String> hourItems = new ArrayList<>();
    public List<String> minuteItems = new ArrayList<>();
    public Alarm alarm;
    /**
     * Selected hour times 60, set only by the hour picker listener; for "09" it is 540.
     */
    public int hourMinutes;
    /**
     * Selected minute as a number, parsed from the picker text by the minute listener.
     */
    public int minuteValue;
    /**
     * Picker indexes equal the hour (0 to 23) and the minute (0 to 59), because the item lists run
     * 00..23 and 00..59 in order. saveAlarm multiplies them into seconds since midnight.
     */
    public int hourIndex;
    public int minuteIndex;
    /**
     * Taken from the ALARM_TYPE extra, or 0 when the extra is absent. It is written into every
     * saved alarm, picks which alarms are synced, and with 0 hides the label and icon rows.
     */
    public int alarmType;
    /**
     * Key into the device module data; onCreate switches it to SCHEDULE_SETTING when bit 2 of the
     * device module is set.
     */
    public int featureType = FeatureType.WATCH_ALARM.value();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.module_activity_watch_alarm);
        // EventBus refuses to register the same subscriber twice, so registration is guarded;
        // onDestroy undoes it with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        hourPicker = findViewByIds(R.id.timepicker_hour);
        minutePicker = findViewByIds(R.id.timepicker_mine);
        titleText = findViewByIds(R.id.title_text_view);
        confirmButton = findViewByIds(R.id.tv_action_confirm);
        backButton = findViewByIds(R.id.back_image);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.primary_color));
        deleteLayout = findViewByIds(R.id.delet_rl);
        messageText = findViewByIds(R.id.sechdule);
        repeatRecycler = findViewByIds(R.id.list_repeat);
        repeatLayout = findViewByIds(R.id.layout_repeat);
        repeatSwitch = findViewByIds(R.id.repeat_switch);
        labelLayout = findViewByIds(R.id.layout_label);
        iconLayout = findViewByIds(R.id.layout_icon);
        ImageView iconView = findViewByIds(R.id.iv_icon);
        hintText = findViewByIds(R.id.tv_hint);
        newAlarmView = findViewByIds(R.id.view_divide);
        fiveMinIcon = findViewByIds(R.id.time_5_image);
        fiveMinText = findViewByIds(R.id.time_5_text);
        tenMinIcon = findViewByIds(R.id.time_10_image);
        tenMinText = findViewByIds(R.id.time_10_text);
        twentyMinIcon = findViewByIds(R.id.time_20_image);
        twentyMinText = findViewByIds(R.id.time_20_text);
        thirtyMinIcon = findViewByIds(R.id.time_30_image);
        thirtyMinText = findViewByIds(R.id.time_30_text);
        sixtyMinIcon = findViewByIds(R.id.time_60_image);
        sixtyMinText = findViewByIds(R.id.time_60_text);

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.save));
        // Read before the alarm is built, because a new alarm is created with this type.
        alarmType = getIntent().getIntExtra("ALARM_TYPE", 0);

        repeatLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        deleteLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 22.0F), 0, 0,
                SkinCompatResources.getColor(this, R.color.repeat_off_color)));

        // Must run before the null check below, which decides between editing the passed alarm and
        // creating a new one.
        loadAlarmFromIntent();

        // No usable alarm arrived, so a new one is built for the current user and the bound
        // device. Its default text depends on whether the dial module is enabled, and the final
        // constructor argument 8 is the value resolveMessageType returns for that same default
        // text.
        if (alarm == null) {
            String defaultMessage = DialManager.getInstance().isModuleEnabled()
                    ? HitFitApplication.getInstance().getString(R.string.take_a_medication)
                    : HitFitApplication.getInstance().getString(R.string.take_a_medication_at_night);
            alarm = new Alarm(DataManager.getInstance().getCurrentUserId(), SyncController.getInstance().getBoundDeviceId(),
                    "", 0L, alarmType, true, "0000000", defaultMessage, "",
                    System.currentTimeMillis(), System.currentTimeMillis(), 0L, 8);
            // Replaces the constructor's 0L time with one minute from now, which initPickers then
            // shows.
            alarm.setReminderTime(defaultReminderTime());
            // Message type 1 shows the alarm's own text; any other type shows the label CommonUtil
            // gives for that type.
            if (alarm.getMessageType() == 1) {
                messageText.setText(alarm.getMessage());
            } else {
                messageText.setText(CommonUtil.getUnitLabel(alarm.getMessageType()));
            }
            // A new alarm is not yet stored, so the delete row is hidden and the divider is shown;
            // an edited alarm gets the reverse.
            deleteLayout.setVisibility(View.GONE);
            newAlarmView.setVisibility(View.VISIBLE);
        } else {
            if (alarm.getMessageType() == 1) {
                messageText.setText(alarm.getMessage());
            } else {
                messageText.setText(CommonUtil.getUnitLabel(alarm.getMessageType()));
            }
            deleteLayout.setVisibility(View.VISIBLE);
            newAlarmView.setVisibility(View.GONE);
        }

        // The all-zero mask means no repeat days, so the switch starts off and the grid hidden;
        // any other mask starts with the switch on and the grid visible.
        repeatSwitch.setChecked(!alarm.getRepeat().equals("0000000"));
        repeatRecycler.setVisibility(alarm.getRepeat().equals("0000000") ? View.GONE : View.VISIBLE);
        // Switching on sets the mask to all zeros and rebuilds the grid, so days start unselected.
        // Switching off hides the grid, and saveAlarm then writes the all-zero mask.
        repeatSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    alarm.setRepeat("0000000");
                    repeatRecycler.setVisibility(View.VISIBLE);
                    initRepeatList(alarm.getRepeat());
                } else {
                    repeatRecycler.setVisibility(View.GONE);
                    initRepeatList(alarm.getRepeat());
                }
            }
        });

        // Built even while the grid is hidden, so repeatFlags is never null when a save calls
        // buildRepeatString.
        initRepeatList(alarm.getRepeat());

        // The hint appears for alarms without an id or of type 0, and choosing an icon hides it
        // again.
        if (alarm.getAlarmId() == null || alarm.getAlarmType() == 0) {
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }

        // Runs after alarm is settled, because it reads the alarm's reminder time to place both
        // pickers.
        initPickers();
        hourPicker.setSelectedTextColor(SkinCompatResources.getColor(this, R.color.primary_color));
        minutePicker.setSelectedTextColor(SkinCompatResources.getColor(this, R.color.primary_color));

        // These defaults hold unless the device module options below override them.
        if (alarmType == 0) {
            labelLayout.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.GONE);
        }

        // Options are parsed from the JSON stored under the schedule feature number. Gson gives
        // null for a missing entry, and then the default visibility above stays.
        if (BitUtils.hasBit2Set(SyncController.getInstance().getDeviceModule())) {
            featureType = FeatureType.SCHEDULE_SETTING.value();
            Map<String, String> moduleData = ModuleUpdateManager.getInstance().getDeviceModuleData();
            ReminderOptions option = new Gson().fromJson(
                    moduleData.get(String.valueOf(featureType)), ReminderOptions.class);
            if (option != null) {
                iconLayout.setVisibility(option.isIcon() ? View.VISIBLE : View.GONE);
                labelLayout.setVisibility(option.isLabel() ? View.VISIBLE : View.GONE);
                repeatLayout.setVisibility(option.isRepeat() ? View.VISIBLE : View.GONE);
            }
        } else {
            featureType = FeatureType.WATCH_ALARM.value();
        }

        // Labels and click handlers for the five quick-offset buttons.
        initOffsetButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the alarm's mask changes. At save time the switch decides the mask again: all zeros
     * when off, buildRepeatString from repeatFlags when on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRepeat(RepeatEvent event) {
        alarm.setRepeat(event.getAlarmRepeat());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLabel(HabitMessage message) {
    }

    /**
     * True only when the SAVE_DIY_SCHEDULE preference holds a JSON array with an element equal to
     * schedule. A blank preference, an unparsable value or no match gives false, and parse errors
     * are only printed.
     */
    public final boolean isInDiySchedule(String schedule) {
        String scheduleData = PrefsUtils.getString(HitFitApplication.getInstance(),
                "SAVE_DIY_SCHEDULE", "");
        if (!CommonUtil.isBlank(scheduleData)) {
            try {
                JSONArray jsonArray = new JSONArray(scheduleData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (schedule.equals(jsonArray.get(i))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Copies the screen state into the alarm, stores it and requests a sync. The time comes from
     * the picker indexes, so 07:30 gives 7 * 3600 + 30 * 60 = 27000 seconds. A custom-text (type
     * 1) label on a type 1 alarm that is not one of the saved DIY schedules is mapped to a preset
     * type when its text contains a preset name; otherwise resolveMessageType keeps it at 1.
     */
    public final void saveAlarm() {
        if (repeatSwitch.isChecked()) {
            alarm.setRepeat(buildRepeatString());
        } else {
            alarm.setRepeat("0000000");
        }
        alarm.setAlarmType(alarmType);
        alarm.setMessage(messageText.getText().toString());
        alarm.setReminderTime(hourIndex * 3600L + minuteIndex * 60L);
        alarm.setUpdateTime(System.currentTimeMillis());
        alarm.setStatus(true);
        if (alarm.getMessageType() == 1 && alarm.getAlarmType() == 1
                && !isInDiySchedule(alarm.getMessage() + "")) {
            alarm.setMessageType(resolveMessageType(alarm.getMessage()));
        }
        // Stored before the sync is requested, then a success toast is shown whatever the sync
        // does.
        DataManager.getInstance().saveAlarm(alarm);
        syncAlarms(alarm);
        Log.d("dorlebex1", "saveAlarm: " + alarm);
        Toast.makeText(HitFitApplication.getInstance(),
                getResources().getString(R.string.setting_successful), Toast.LENGTH_SHORT).show();
    }

    /**
     * Syncs through SyncController by the screen's alarmType.
     */
    public final void syncAlarms(Alarm alarm) {
        SyncController.getInstance().syncAlarmsByType(alarmType);
    }

    /**
     * Nothing is removed here; the alarm id goes out in an AlarmDeleteEvent for its subscribers,
     * and the screen closes.
     */
    public final void deleteAlarm() {
        AlarmDeleteEvent event = new AlarmDeleteEvent();
        event.setAlarmId(alarm.getAlarmId());
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Same steps as saveAlarm, but the time is now plus offsetMinutes instead of the picker
     * values. Only hour and minute are kept, so 23:50 plus 20 gives 00:10, stored as 600 seconds.
     * The millisecond product is int arithmetic; 60 minutes gives 3,600,000.
     */
    public final void saveAlarmAtOffset(int offsetMinutes) {
        Calendar calendar = Calendar.getInstance();
        long newTime = System.currentTimeMillis() + offsetMinutes * 60 * 1000;
        calendar.setTimeInMillis(newTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (repeatSwitch.isChecked()) {
            alarm.setRepeat(buildRepeatString());
        } else {
            alarm.setRepeat("0000000");
        }
        alarm.setMessage(messageText.getText().toString());
        alarm.setAlarmType(alarmType);
        alarm.setReminderTime(hour * 3600L + minute * 60L);
        alarm.setUpdateTime(System.currentTimeMillis());
        alarm.setStatus(true);
        if (alarm.getMessageType() == 1 && alarm.getAlarmType() == 1
                && !isInDiySchedule(alarm.getMessage() + "")) {
            alarm.setMessageType(resolveMessageType(alarm.getMessage()));
        }
        DataManager.getInstance().saveAlarm(alarm);
        syncAlarms(alarm);
        Log.d("dorlebex1", "saveAlarm: " + alarm);
        Toast.makeText(HitFitApplication.getInstance(),
                getResources().getString(R.string.setting_successful), Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaves alarm null when there is no intent, the extra is absent, or the cast fails; the
     * exception is only printed.
     */
    public final void loadAlarmFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                alarm = (Alarm) intent.getSerializableExtra("ALARM_OPERATION_VALUE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // One minute after the current time, in seconds since midnight
    public final Long defaultReminderTime() {
        Calendar calendar = Calendar.getInstance();
        // At 23:59 the sum is 23 * 3600 + 59 * 60 + 60 = 86400, which wraps to 0, so
        // initPickers shows 00:00.
        return (long) ((calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + calendar.get(Calendar.MINUTE) * 60 + 60) % (24 * 60 * 60));
    }

    /**
     * The callback is attached right after the dialog is requested. Confirm posts the delete and
     * closes the screen; both buttons dismiss every dialog held by DialogManager.
     */
    public void showDeleteDialog() {
        DialogManager.getInstance().showConfirmDialog(this,
                getString(R.string.delete_dialog_title),
                getString(R.string.cancel),
                getString(R.string.delete));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                deleteAlarm();
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Only type 0 deletes; any other value does nothing.
     */
    public void deleteType(int type) {
        if (type == 0) {
            deleteAlarm();
        }
    }

    /**
     * Joins the flags in grid order; for instance ["1","0","0","0","0","0","1"] gives "1000001".
     * The result has as many characters as the mask initRepeatList last split.
     */
    public final String buildRepeatString() {
        String result = "";
        for (String s : repeatFlags) {
            result = result + s;
        }
        return result;
    }

    // Maps a label text to its preset message type; 1 is a custom label
    public final int resolveMessageType(String message) {
        // Checks run in order and the first preset text found inside message wins, so a text
        // containing several preset names gets the earliest one's type. Both branches map to the
        // same types, 3 to 11, using different preset strings.
        if (DialManager.getInstance().isModuleEnabled()) {
            if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.take_a_medication))) {
                return 8;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.exercise))) {
                return 3;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.take_a_medicine))) {
                return 4;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.drink_wate))) {
                return 6;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.medication))) {
                return 7;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.have_dinner))) {
                return 5;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.take_a_shower))) {
                return 10;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.have_breakfast))) {
                return 11;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.have_lunch))) {
                return 9;
            }
        } else {
            if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.take_a_medication_at_night))) {
                return 8;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.take_a_medicine_in_the_morning))) {
                return 4;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.exercise_at_noon))) {
                return 3;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.drink_water_at_night))) {
                return 6;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.medication))) {
                return 7;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.have_dinner_at_night))) {
                return 5;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.have_breakfast))) {
                return 11;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.have_lunch))) {
                return 9;
            } else if (message.contains(HitFitApplication.getInstance().getResources().getString(R.string.take_a_bath))) {
                return 10;
            }
        }
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null data are checked; the result code is not consulted.
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are 101 for repeat, 102 for icon and 103 for label, and onClick launches
        // the icon screen with 102 and the label screen with 103. A null result, as when the child
        // screen is closed without data, leaves the alarm unchanged.
        if (requestCode == 101 && data != null) {
            String repeat = data.getStringExtra("REPEAT");
            alarm.setRepeat(repeat);
        }

        // Choosing an icon also hides the hint that onCreate showed for new or type 0 alarms.
        if (requestCode == 102 && data != null) {
            int iconType = data.getIntExtra("ICON", 0);
            alarm.setIconType(iconType);
            hintText.setVisibility(View.GONE);
        } else if (requestCode == 103 && data != null) {
            int labelType = data.getIntExtra("MessageType", 0);
            String labelMessage = data.getStringExtra("Message");
            messageText.setText(labelMessage);
            alarm.setMessageType(labelType);
            alarm.setMessage(labelMessage);
        }
    }

    /**
     * Confirm saves and closes; back closes without saving. The label screen receives the current
     * message type and displayed text, the icon screen the current icon index, and the delete row
     * asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action_confirm:
                saveAlarm();
                finish();
                break;
            case R.id.back_image:
                finish();
                break;
            case R.id.layout_label: {
                Intent labelIntent = new Intent(this, WatchScheduleLableActivity.class);
                labelIntent.putExtra("MessageType", alarm.getMessageType());
                labelIntent.putExtra("Message", messageText.getText().toString());
                startActivityForResult(labelIntent, 103);
                break;
            }
            case R.id.layout_icon: {
                Intent iconIntent = new Intent(this, WatchScheduleIconActivity.class);
                iconIntent.putExtra("index", alarm.getIconType());
                startActivityForResult(iconIntent, 102);
                break;
            }
            case R.id.delet_rl:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Each caption puts the number of minutes and the unit on two lines. A tap saves the alarm at
     * that many minutes from now and closes the screen, ignoring the pickers.
     */
    public final void initOffsetButtons() {
        fiveMinText.setText("5\n" + getString(R.string.min_title));
        tenMinText.setText("10\n" + getString(R.string.min_title));
        twentyMinText.setText("20\n" + getString(R.string.min_title));
        thirtyMinText.setText("30\n" + getString(R.string.min_title));
        sixtyMinText.setText("60\n" + getString(R.string.min_title));
        fiveMinIcon.setOnClickListener(v -> remindIn5(v));
        tenMinIcon.setOnClickListener(v -> remindIn10(v));
        twentyMinIcon.setOnClickListener(v -> remindIn20(v));
        thirtyMinIcon.setOnClickListener(v -> remindIn30(v));
        sixtyMinIcon.setOnClickListener(v -> remindIn60(v));
    }

    private void remindIn5(View v) {
        saveAlarmAtOffset(5);
        finish();
    }

    private void remindIn10(View v) {
        saveAlarmAtOffset(10);
        finish();
    }

    private void remindIn20(View v) {
        saveAlarmAtOffset(20);
        finish();
    }

    private void remindIn30(View v) {
        saveAlarmAtOffset(30);
        finish();
    }

    private void remindIn60(View v) {
        saveAlarmAtOffset(60);
        finish();
    }

    // Splits the repeat mask into one "0"/"1" flag per item; a click toggles the flag
    public final void initRepeatList(String repeat) {
        repeatFlags = new ArrayList<>();
        char[] chars = repeat.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            repeatFlags.add(String.valueOf(chars[i]));
        }
        repeatAdapter = new RepeatAdapter(this, repeatFlags,
                new RepeatAdapter.OnRepeatItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        if (repeatFlags.size() > position) {
                            String flag = repeatFlags.get(position);
                            repeatFlags.remove(position);
                            repeatAdapter.notifyDataSetChanged();
                            if (flag.equals("1")) {
                                repeatFlags.add(position, "0");
                            } else {
                                repeatFlags.add(position, "1");
                            }
                            repeatAdapter.notifyDataSetChanged();
                        }
                    }
                });
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(7, 1);
        repeatRecycler.setLayoutManager(gridLayoutManager);
        repeatRecycler.setItemAnimator(new DefaultItemAnimator());
        repeatRecycler.setAdapter(repeatAdapter);
    }

    /**
     * Splits the reminder seconds into picker indexes, so 27000 gives hour 7 and minute 30. A time
     * from 0 up to but not including 86400 seconds keeps both indexes inside the 0..23 and 0..59
     * picker ranges, which is why defaultReminderTime wraps at midnight.
     */
    public final void initPickers() {
        titleText.setText(getString(R.string.select_the_time));
        confirmButton.setText(getString(R.string.save));
        Long reminderTime = alarm.getReminderTime();
        hourIndex = (int) (reminderTime / 3600);
        minuteIndex = (int) (reminderTime % 3600 / 60);
        alarm.getMessage();

        // Zero-padded items, "00" to "59" and "00" to "23", so each index equals its number.
        for (int i = 0; i < 60; i++) {
            if (i <= 9) {
                minuteItems.add("0" + i);
            } else {
                minuteItems.add(String.valueOf(i));
            }
        }

        for (int i = 0; i < 24; i++) {
            if (i <= 9) {
                hourItems.add("0" + i);
            } else {
                hourItems.add(String.valueOf(i));
            }
        }

        int hourArrayLength = hourItems.size();
        String[] hourArray = new String[hourArrayLength];
        int minuteArrayLength = minuteItems.size();
        String[] minuteArray = new String[minuteArrayLength];

        // The displayed values are set before the range and value, and each picker's maximum is
        // its item count minus one.
        minutePicker.setDisplayedValues(minuteItems.toArray(minuteArray));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minuteArrayLength - 1);
        minutePicker.setValue(minuteIndex);

        hourPicker.setDisplayedValues(hourItems.toArray(hourArray));
        hourPicker.setMaxValue(hourArrayLength - 1);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hourIndex);

        // Keeps minuteIndex in step for saveAlarm, and parses the text without its leading zero,
        // so "07" gives 7.
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int previousIndex, int newIndex) {
                String[] displayValues = minutePicker.getDisplayedValues();
                minuteText = displayValues[newIndex];
                minuteIndex = newIndex;
                if (!minuteText.startsWith("0")) {
                    minuteValue = Integer.parseInt(minuteText);
                } else {
                    minuteValue = Integer.parseInt(minuteText.substring(1));
                }
            }
        });

        // Keeps hourIndex in step for saveAlarm; hourMinutes gets the hour times 60, so "09" gives
        // 540.
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int previousIndex, int newIndex) {
                String[] displayValues = hourPicker.getDisplayedValues();
                hourText = displayValues[newIndex];
                hourIndex = newIndex;
                if (!hourText.startsWith("0")) {
                    hourMinutes = Integer.parseInt(hourText) * 60;
                } else {
                    hourMinutes = Integer.parseInt(hourText.substring(1)) * 60;
                }
            }
        });
    }
}
