/*
 * Lets the user create or edit one watch alarm or schedule entry: pick a time, set per-day repeat
 * flags, a label and an icon, then save or delete it. onCreate either deserializes an Alarm passed
 * in the intent or builds a default one, and fills every view from that single `alarm` field. The
 * pickers, the repeat grid, child activities (through onActivityResult) and EventBus events all
 * write back into `alarm` or into the fields it is later rebuilt from. Saving resolves clashes
 * with stored alarms of the same type, persists through DataManager and triggers a device sync.
 * Deleting only posts an AlarmDeleteEvent and closes the screen.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.FeatureType;
import device.model.option.ReminderOptions;
import device.sync.BitUtils;
import device.sync.ModuleUpdateManager;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dial.DialManager;
import app.fit.core.ui.settings.device.alarm.schedule.IconResources;
import com.watch.core.ui.main.setting.alarm.habit.adapter.RepeatAdapter;
import com.watch.core.ui.main.setting.alarm.habit.event.AlarmDeleteEvent;
import com.watch.core.ui.main.setting.alarm.habit.event.HabitMessage;
import com.watch.core.ui.main.setting.alarm.habit.event.RepeatEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import skin.support.content.res.SkinCompatResources;

public class WatchScheduleSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    /**
     * Read from the "ALARM_TYPE" extra, defaulting to 0. It decides which label and icon rows are
     * shown, whether saveAlarm runs its duplicate search (skipped for 1), and which alarm type is
     * synced afterwards.
     */
    private int alarmType;

    /**
     * 计划类型
     */
    private int scheduleType = FeatureType.WATCH_ALARM.value();//计划类型

    private TextView saveText;
    private String minuteText = "00";
    private String hourText = "00";
    /**
     * Only the picker listeners write minuteValue and totalMinutes; saveAlarm builds the reminder
     * time from hour and minute instead.
     */
    private int minuteValue;
    private int totalMinutes;
    /**
     * Seeded from the alarm's reminder time in initPickers and overwritten with the selected
     * picker index by the listeners; saveAlarm reads these two.
     */
    private int hour;
    private int minute;

    private TextView messageText;//标签名称
    private SwitchButton repeatSwitch;
    private RecyclerView repeatList;
    /**
     * Holds one single-character "0"/"1" string per repeat cell. showRepeatDays rebuilds it and
     * buildRepeatString joins it back into the stored repeat string.
     */
    private List<String> repeatDays;//重复日
    private ConstraintLayout repeatLayout;
    private RepeatAdapter repeatAdapter;
    private RelativeLayout labelLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout iconLayout;
    private ImageView iconImg;
    private TextView iconText;
    private TextView timeText;
    /**
     * Set once onCreate has run, either from the intent extra or to a new default, so later
     * handlers dereference it without null checks.
     */
    private Alarm alarm;
    private List<String> minuteValues = new ArrayList<>();
    private List<String> hourValues = new ArrayList<>();
    private NumberPickerView minNp;
    private NumberPickerView hourNp;

    /**
     * 类型为0时删除当前闹钟
     */
    public void deleteType(int index) {
        // Only index 0 triggers deletion; any other value does nothing.
        if(index==0){
            deleteAlarm();
        }
    }

    /**
     * These codes are matched in onActivityResult. onClick here launches only the icon and label
     * screens.
     */
    int requestTime = 101;//闹钟重复日
    int requestLable = 103;//标签内容
    int requestIcon = 102;//闹钟图标


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // saveAlarm rebuilds repeat from repeatDays, or from all zeros, so a repeat value set here
        // is replaced at save time.
        if (requestCode == requestTime && data != null) {//返回重复日
            String repeat = data.getStringExtra("REPEAT");
            alarm.setRepeat(repeat);
        }

        if (requestCode == requestIcon && data != null) {//返回闹钟图标
            // The index defaults to 0 when the extra is absent and is used directly as a position
            // in IconResources.icons.
            int index = data.getIntExtra("ICON", 0);
            alarm.setIconType(index);
            IconResources iconResources = new IconResources();
            iconImg.setVisibility(View.VISIBLE);
            iconText.setVisibility(View.GONE);
            iconImg.setImageResource(iconResources.icons[alarm.getIconType()]);
        } else if (requestCode == requestLable && data != null) {//返回标签内容
            // The label screen returns both a message type and its text. The text is shown at
            // once, and saveAlarm later reads the label back from messageText rather than from the
            // alarm.
            int index = data.getIntExtra("MessageType", 0);
            String message = data.getStringExtra("Message");
            messageText.setText(message);
            alarm.setMessageType(index);
            alarm.setMessage(message);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                this.finish();
                break;
            case R.id.rl_clock_icon_details://闹钟图标
                Intent iconIntent = new Intent(this, WatchScheduleIconActivity.class);
                // Passes the current icon index under "index" so the child screen receives the
                // existing choice.
                iconIntent.putExtra("index", alarm.getIconType());
                startActivityForResult(iconIntent, requestIcon);
                break;
            case R.id.rl_clock_details_labels://标签
                Intent i = new Intent(this, WatchScheduleLableActivity.class);
                i.putExtra("MessageType", alarm.getMessageType());
                // Sends the displayed text, which for non-custom message types is the unit label
                // rather than the stored message.
                i.putExtra("Message", messageText.getText().toString());
                startActivityForResult(i, requestLable);
                break;
            case R.id.tv_save://保存按钮
                // saveAlarm runs synchronously, so the alarm is persisted and the sync requested
                // before the screen closes.
                saveAlarm();
                this.finish();
                break;
            case R.id.rl_clock_details_delete: //删除此闹钟
                // Deletion happens only through the confirm dialog's callback, never directly from
                // the click.
                showDeleteDialog();
                break;
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.watch_activity_clock_schedule_details);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        {
            minNp = findViewByIds(R.id.np_min);
            hourNp = findViewByIds(R.id.np_hour);
            timeText = findViewByIds(R.id.center_time_tv);
            saveText = findViewByIds(R.id.tv_save);
            backImg = findViewByIds(R.id.iv_back);
            deleteLayout = findViewByIds(R.id.rl_clock_details_delete);
            messageText = findViewByIds(R.id.alarm_labels_tv);
            repeatList = findViewByIds(R.id.single_day_rv);
            repeatLayout = findViewByIds(R.id.c_lv_repeat);
            repeatSwitch = findViewByIds(R.id.toggle_btn);
            labelLayout = findViewByIds(R.id.rl_clock_details_labels);
            iconLayout = findViewByIds(R.id.rl_clock_icon_details);
            iconImg = findViewByIds(R.id.iv_clock_image_icon);
            iconText = findViewByIds(R.id.tv_clock_icon_details);
        }
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(getString(R.string.watch_clock_save_txt));
        alarmType = getIntent().getIntExtra("ALARM_TYPE", 0);
        repeatLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backImg.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);

        //新建闹钟
        loadAlarmFromIntent();
        // With no alarm in the intent this is a new entry: current user, bound device, enabled,
        // repeat "0000000" (no days), timestamps now, and a default label chosen by whether the
        // dial module is enabled.
        if (alarm == null) {
            String msg = DialManager.getInstance().isModuleEnabled()?HitFitApplication.getInstance().getString(R.string.edit_txt_eat):HitFitApplication.getInstance().getString(R.string.watch_clock_meeting);



            alarm = new Alarm(DataManager.getInstance().getCurrentUserId(), SyncController.getInstance().getBoundDeviceId(), "",
                    0L, alarmType, true, "0000000",
                    msg, "",
                    System.currentTimeMillis(), System.currentTimeMillis(), 0L, 8);
            // Defaults the time to one minute after now; see currentReminderTime.
            alarm.setReminderTime(currentReminderTime());
            // Message type 1 shows the free-text message; every other type shows the label
            // CommonUtil derives from the type code.
            switch (alarm.getMessageType()) {
                case 1:
                    messageText.setText(alarm.getMessage());
                    break;
                default:
                    String unitLabel = CommonUtil.getUnitLabel(alarm.getMessageType());
                    messageText.setText(unitLabel);
                    break;
            }

            // A new alarm has nothing stored to delete, so the delete row is hidden.
            deleteLayout.setVisibility(View.GONE);

        } else {
            // 编辑闹钟
            switch (alarm.getMessageType()) {
                case 1:
                    messageText.setText(alarm.getMessage());
                    break;
                default:
                    String unitLabel = CommonUtil.getUnitLabel(alarm.getMessageType());
                    messageText.setText(unitLabel);
                    break;
            }
            deleteLayout.setVisibility(View.VISIBLE);
        }

        // The switch and the day grid both follow whether repeat equals "0000000": any other
        // string turns the switch on and shows the grid.
        repeatSwitch.setChecked(!alarm.getRepeat().equals("0000000") ? true : false);
        repeatList.setVisibility(alarm.getRepeat().equals("0000000") ? View.GONE : View.VISIBLE);
        repeatSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on resets the repeat string to all zeros and redraws the
                // grid, so the user starts with no days selected. Turning it off only hides the
                // grid; saveAlarm writes all zeros in that case.
                if (isChecked) {
                    alarm.setRepeat("0000000");
                    repeatList.setVisibility(View.VISIBLE);
                    showRepeatDays(alarm.getRepeat());
                } else {
                    repeatList.setVisibility(View.GONE);
                    showRepeatDays(alarm.getRepeat());
                }
            }
        });

        showRepeatDays(alarm.getRepeat());
        // The icon image is shown only for a loaded alarm with an id and a non-zero type;
        // otherwise the text placeholder is shown.
        if (alarm.getAlarmId() != null && alarm.getAlarmType() != 0) {
            iconImg.setVisibility(View.VISIBLE);
            IconResources iconResources = new IconResources();
            iconImg.setImageResource(iconResources.icons[alarm.getIconType()]);
            iconText.setVisibility(View.GONE);
        } else {
            iconImg.setVisibility(View.GONE);
            iconText.setVisibility(View.VISIBLE);
        }

        // Must run after the alarm is created or loaded, because it reads the reminder time to
        // position the pickers.
        initPickers();
        hourNp.setSelectedTextColor(SkinCompatResources.getColor(this, R.color.jbs_color523E85));
        minNp.setSelectedTextColor(SkinCompatResources.getColor(this, R.color.jbs_color523E85));

        // Base visibility: type 0 hides both label and icon rows, while other types show the label
        // and still hide the icon. The device options below may override all of this.
        if(alarmType ==0){
            labelLayout.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
        }else {
            labelLayout.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.GONE);
        }
        // When bit 2 of the device module is set, ReminderOptions JSON stored under the schedule
        // type drives the icon, label and repeat rows. If the key is missing Gson yields null, and
        // malformed JSON is logged; either way the option stays null and the base visibility above
        // remains.
        if (BitUtils.hasBit2Set(SyncController.getInstance().getDeviceModule())) {
            scheduleType = FeatureType.SCHEDULE_SETTING.value();
            Map<String, String> moduleMap = ModuleUpdateManager.getInstance().getDeviceModuleData();
            ReminderOptions option = null;
            try {
                option = new Gson().fromJson(moduleMap.get(String.valueOf(scheduleType)), ReminderOptions.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
            if (option != null) {
                if(option.isIcon()){
                    iconLayout.setVisibility(View.VISIBLE);
                }else {
                    iconLayout.setVisibility(View.GONE);
                }
                if(option.isLabel()){
                    labelLayout.setVisibility(View.VISIBLE);
                }else {
                    labelLayout.setVisibility(View.GONE);
                }
                if(option.isRepeat()){
                    repeatLayout.setVisibility(View.VISIBLE);
                }else {
                    repeatLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Without that bit the screen keeps the watch-alarm type and the row visibility set
            // above.
            scheduleType = FeatureType.WATCH_ALARM.value();

        }
        // The delete row's background is a rounded rectangle built from a 22dp value converted to
        // pixels and a skin-aware color.
        Drawable delBg = DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this,22.0F),0,0, SkinCompatResources.getColor(this,R.color.jbs_color433789));
        deleteLayout.setBackground(delBg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreate so the destroyed activity receives no
        // further events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRepeat(RepeatEvent repeat) {
        // Like the repeat result in onActivityResult, this value is overwritten when saveAlarm
        // rebuilds the repeat string.
        alarm.setRepeat(repeat.getAlarmRepeat());
    }

    /**
     * 判断是否为已保存的自定义计划
     */
    private boolean isSavedDiySchedule(String msg) {
        // The preference holds a JSON array of saved custom schedule names; an empty value or a
        // parse error ends in false.
        String str = PrefsUtils.getString(HitFitApplication.getInstance(), "SAVE_DIY_SCHEDULE", "");
        if (!CommonUtil.isBlank(str)) {
            try {
                JSONArray items = new JSONArray(str);
                for (int i = 0; i < items.length(); i++) {
                    // Uses exact equality, so a label that only contains a saved name does not
                    // count as saved.
                    if (msg.equals(items.get(i))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    private void deleteAlarm() {
        // Deletion is only announced here: the event carries the alarm id, and this method calls
        // no DataManager method itself.
        AlarmDeleteEvent msg = new AlarmDeleteEvent();
        msg.setAlarmId(alarm.getAlarmId());
        EventBus.getDefault().post(msg);

        this.finish();
    }


    private void loadAlarmFromIntent() {
        Intent i = getIntent();
        if (i != null) {
            try {
                // A missing extra leaves alarm null, which onCreate treats as creating a new
                // alarm; a failed cast is logged and handled the same way.
                alarm = (Alarm) i.getSerializableExtra("ALARM_OPERATION_VALUE");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 当前时间
    private Long currentReminderTime() {
        // Returns seconds since midnight one minute ahead, wrapped to one day: 14:25 gives 51900 +
        // 60 = 51960, and 23:59 gives 86400 % 86400 = 0, that is midnight.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return (long) ((hour * 60 * 60 + 60 * minute + 60) % (24 * 60 * 60));
    }

    public void showDeleteDialog() {
        // The dialog is shown first and the callback set on the shared DialogManager afterwards.
        // Confirm deletes, which also finishes the activity; both paths dismiss all dialogs.
        DialogManager.getInstance().showConfirmDialog(this,getString(R.string.jbs_title_auto_dial),getString(R.string.jbs_negative_cancle),getString(R.string.jbs_positive_cancle));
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
     * 转化为字符串
     */
    private String buildRepeatString() {
        // Joins the cells in order, so ["1","0","1","0","0","0","0"] becomes "1010000". The length
        // matches whatever string showRepeatDays last split.
        String re = "";
        for (String r : repeatDays) {
            re = re + r;
        }
        return re;
    }

    /**
     * Maps label text to a message-type code by substring search in a fixed order, so the first
     * matching label wins. There are two tables depending on the dial module, and 1 is returned
     * when nothing matches; for example, a label containing the study string returns 7 in either
     * table.
     */
    private int resolveIconType(String str) {
        if (DialManager.getInstance().isModuleEnabled()) {
            if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.edit_txt_eat))) {
                return 8;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_walking))) {
                return 3;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_drinking))) {
                return 4;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_sleeping))) {
                return 6;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_study))) {
                return 7;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_exercising))) {
                return 5;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_exam))) {
                return 10;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_period))) {
                return 11;
            } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_pedicure))) {
                return 9;
            } else {
                return 1;
            }
        }
        if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.watch_clock_meeting))) {
            return 8;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_travel))) {
            return 4;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_take_pill))) {
            return 3;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_room_reservation))) {
            return 6;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_study))) {
            return 7;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_special_days))) {
            return 5;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_period))) {
            return 11;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_pedicure))) {
            return 9;
        } else if (str.contains(HitFitApplication.getInstance().getResources().getString(R.string.clock_title_helmet))) {
            return 10;
        } else {
            return 1;
        }
    }

    private void showRepeatDays(String repeat) {
        // Each call builds a new list and adapter from the given string, so toggles made before a
        // redraw are dropped.
        repeatDays = new ArrayList<>();

        char[] repeatChars = repeat.toCharArray();
        for (int i = 0; i < repeatChars.length; i++) {
            repeatDays.add(String.valueOf(repeatChars[i]));
        }
        // 点击某天时在 "0" 和 "1" 之间切换
        repeatAdapter = new RepeatAdapter(this, repeatDays, new RepeatAdapter.OnRepeatItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The size check ignores positions outside the list. A cell holding "1" becomes
                // "0", and anything else becomes "1".
                if (repeatDays.size() > position) {
                    String str = repeatDays.get(position);
                    repeatDays.remove(position);
                    repeatAdapter.notifyDataSetChanged();
                    if (str.equals("1"))
                    {
                        repeatDays.add(position, "0");
                    } else
                    {
                        repeatDays.add(position, "1");
                    }
                    repeatAdapter.notifyDataSetChanged();
                }
            }
        });

        // Seven columns, so a seven-character repeat string fills exactly one row.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        repeatList.setLayoutManager(manager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        repeatList.setItemAnimator(defaultItemAnimator);
        repeatList.setAdapter(repeatAdapter);
    }

    private void initPickers() {
        timeText.setText(getString(R.string.clock_schedule));
        saveText.setText(getString(R.string.watch_clock_save_txt));

        // Converts stored seconds into picker positions: 30600 gives hour 30600 / 3600 = 8 and
        // minute 30600 % 3600 / 60 = 30.
        hour = (int) (alarm.getReminderTime() / 3600);
        minute = (int) ((alarm.getReminderTime() % 3600 / 60));
        alarm.getMessage();

        // Labels are zero-padded ("00" to "59", "00" to "23"), so each index equals its numeric
        // value and setValue(minute) selects the matching label.
        for (int i = 0; i < 60; i++) {
            if (i <= 9) {
                minuteValues.add("0" + i);
            } else {
                minuteValues.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 24; i++) {
            if (i <= 9) {
                hourValues.add("0" + i);
            } else {
                hourValues.add(String.valueOf(i));
            }
        }
        String min[] = new String[minuteValues.size()];
        String ho[] = new String[hourValues.size()];
        minNp.setDisplayedValues(minuteValues.toArray(min));
        minNp.setMinValue(0);
        minNp.setMaxValue(min.length - 1);
        minNp.setValue(minute);

        hourNp.setDisplayedValues(hourValues.toArray(ho));
        hourNp.setMaxValue(ho.length - 1);
        hourNp.setMinValue(0);
        hourNp.setValue(hour);

        minNp.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                // minute takes the picker index, which saveAlarm uses; the text-derived fields
                // computed below do not feed the save.
                String data[] = minNp.getDisplayedValues();
                minuteText = data[newVal];
                minute = newVal;
                if (!minuteText.startsWith("0")) {
                    minuteValue = Integer.parseInt(minuteText);
                } else {
                    minuteValue = Integer.parseInt(minuteText.substring(0, minuteText.length() - 1));
                }
            }
        });
        hourNp.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                String data[] = hourNp.getDisplayedValues();
                hourText = data[newVal];
                hour = newVal;
                if (!hourText.startsWith("0")) {
                    totalMinutes = Integer.parseInt(hourText) * 60;
                } else {
                    totalMinutes = Integer.parseInt(hourText.substring(0, hourText.length() - 1)) * 60;
                }
            }
        });
    }


    private void saveAlarm() {
        if (repeatSwitch.isChecked())
            alarm.setRepeat(buildRepeatString());
        else
            alarm.setRepeat("0000000");
        alarm.setAlarmType(alarmType);

        alarm.setMessage(messageText.getText().toString());
        // Stores the time as seconds since midnight: 8:30 becomes 8 * 3600 + 30 * 60 = 30600.
        alarm.setReminderTime(hour * 3600L + minute * 60L);
        alarm.setUpdateTime(System.currentTimeMillis());
        alarm.setStatus(true);

        // For every type except 1, a stored alarm of the same type with an identical repeat string
        // and time is treated as the same slot.
        if (alarmType !=1) {
            List<Alarm> alarms = DataManager.getInstance().fetchAlarms(alarmType);
            Alarm matchAlarm = null;
            for (Alarm item : alarms) {
                // Takes the first stored alarm of this type whose repeat string and reminder time
                // both equal the edited alarm's.
                if (item.getRepeat().equals(alarm.getRepeat()) && item.getReminderTime().longValue() == alarm.getReminderTime().longValue()) {
                    matchAlarm = item;
                    break;
                }
            }
            // A new alarm takes over the matching alarm's id so the save replaces it. An existing
            // alarm's stored row is deleted first, and its id is then switched to the match if
            // there is one, so only one record occupies that slot.
            if (alarm.getAlarmId() == null) { //闹钟ID为空
                if (matchAlarm != null) {
                    alarm.setAlarmId(matchAlarm.getAlarmId()); //覆盖
                }
            } else {
                DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                if (matchAlarm != null) {
                    alarm.setAlarmId(matchAlarm.getAlarmId());
                }
            }
        }
        // Only a free-text label (message type 1) on a type-1 alarm is reclassified, and only if
        // the text is not a saved custom name. resolveIconType then picks a code from the label,
        // or leaves it at 1.
        if (alarm.getMessageType() == 1 && alarm.getAlarmType() == 1) {
            if(!isSavedDiySchedule(""+alarm.getMessage())){
                int ihit = resolveIconType(alarm.getMessage());
                alarm.setMessageType(ihit);
            }
        }
        // Persisting comes before the sync request so the sync can work from the updated data.
        DataManager.getInstance().saveAlarm(alarm);
        notifyAlarmChanged(alarm);
        Log.d("devlog1", "saveAlarm: "+alarm);
        Toast.makeText(HitFitApplication.getInstance(), getResources().getString(R.string.save_txt), Toast.LENGTH_SHORT).show();
    }

    private void notifyAlarmChanged(Alarm alarm) {
        // Syncs every alarm of the activity's alarmType; nothing is read from the alarm passed in.
        SyncController.getInstance().syncAlarmsByType(alarmType);
    }

    // 标签事件在此不处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLabel(HabitMessage message) {}
}
