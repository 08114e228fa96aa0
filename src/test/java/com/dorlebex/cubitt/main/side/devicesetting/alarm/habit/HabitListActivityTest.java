package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import static com.dorlebex.cubitt.testing.AlarmPhone.boundWatch;
import static com.dorlebex.cubitt.testing.AlarmPhone.confirmDialog;
import static com.dorlebex.cubitt.testing.AlarmPhone.connect;
import static com.dorlebex.cubitt.testing.AlarmPhone.dialogText;
import static com.dorlebex.cubitt.testing.AlarmPhone.loaded;
import static com.dorlebex.cubitt.testing.AlarmPhone.next;
import static com.dorlebex.cubitt.testing.AlarmPhone.openFromHomeCard;
import static com.dorlebex.cubitt.testing.AlarmPhone.pickTime;
import static com.dorlebex.cubitt.testing.AlarmPhone.readAgainAllowed;
import static com.dorlebex.cubitt.testing.AlarmPhone.resume;
import static com.dorlebex.cubitt.testing.AlarmPhone.row;
import static com.dorlebex.cubitt.testing.AlarmPhone.schedulesOn;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule.WatchScheduleIconActivity;
import com.dorlebex.cubitt.testing.AlarmPhone;
import com.dorlebex.cubitt.testing.CloudRule;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.base.AppComponent;
import app.calendar.HabitStore;
import app.config.SyncController;
import app.calendar.model.AchievementRecord;
import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.data.packet.Packet;
import app.dialog.DateUtil;
import app.sync.codec.PacketCodec;
import device.sync.ModuleUpdateManager;
import watchstub.AlarmStore;
import watchstub.WatchStub;

/** The new alarm list (a watch with habits, 296, and schedules, 282), opened from the home ALARM card. */
@RunWith(RobolectricTestRunner.class)
public class HabitListActivityTest {
    private static final String MAC = "C0:FF:EE:00:00:12";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private WatchStub watch;

    @After
    public void tearDown() {
        AlarmPhone.closeAll();
    }

    private static List<Alarm> stored() {
        return DataManager.getInstance().fetchAlarmsByReminderTime(MAC, 1);
    }

    private static int rowOf(HabitListActivity list, String message) {
        for (int i = 0; i < list.displayItems.size(); i++) {
            if (message.equals(((Alarm) list.displayItems.get(i).getValue()).getMessage())) return i;
        }
        throw new AssertionError("no row " + message);
    }

    @Test
    public void alarmsAreReadFromTheWatchAddedSwitchedEditedAndDeleted() throws Exception {
        watch = boundWatch(MAC, "Watch H1", "u12a", 4, 0, 282, 296);
        AlarmStore store = AlarmStore.of(watch);
        FcSchedule tea = new FcSchedule(0);
        tea.setHour(7);
        tea.setMinute(30);
        tea.setEnable(true);
        tea.setLabel("Tea");
        tea.setTaskDays(1);
        store.schedules = PacketCodec.buildSchedulesCommand(Collections.singletonList(tea)).getData();
        connect(MAC);
        readAgainAllowed();
        HabitListActivity list = (HabitListActivity) openFromHomeCard(10);
        // The watch's schedule replaces the stored alarms and shows.
        assertTrue(await(() -> list.displayItems.size() == 1 && stored().size() == 1));
        assertTrue(list.recyclerView.isShown());
        assertEquals("Tea", stored().get(0).getMessage());
        assertEquals(7 * 3600L + 30 * 60, (long) stored().get(0).getReminderTime());

        // Add: the new alarm (a minute from now) is stored and the watch gets both.
        list.findViewById(R.id.iv_add).performClick();
        WatchAlarmSettingActivity add = next(list);
        add.findViewById(R.id.tv_action_confirm).performClick();
        assertEquals(2, stored().size());
        assertTrue(await(() -> schedulesOn(store).size() == 2));
        resume(list);
        assertEquals(2, list.displayItems.size());

        // Switch Tea off: stored and sent.
        row(list.recyclerView, rowOf(list, "Tea")).findViewById(R.id.alarm_enable_switch).performClick();
        assertFalse(stored().stream().filter(a -> "Tea".equals(a.getMessage())).findFirst().get().getStatus());
        assertTrue(await(() -> schedulesOn(store).stream().anyMatch(s -> "Tea".equals(s.getLabel()) && !s.getEnable())));

        // Edit Tea: an hour from now.
        row(list.recyclerView, rowOf(list, "Tea")).findViewById(R.id.habit_item_card).performClick();
        WatchAlarmSettingActivity edit = next(list);
        Calendar at = Calendar.getInstance();
        edit.findViewById(R.id.time_60_image).performClick();
        at.add(Calendar.HOUR_OF_DAY, 1);
        long seconds = at.get(Calendar.HOUR_OF_DAY) * 3600L + at.get(Calendar.MINUTE) * 60L;
        assertEquals(2, stored().size());
        long teaAt = stored().stream().filter(a -> "Tea".equals(a.getMessage())).findFirst().get().getReminderTime();
        assertTrue(teaAt == seconds || teaAt == (seconds + 60) % 86400); // the minute may turn meanwhile
        assertTrue(await(() -> schedulesOn(store).stream().anyMatch(s -> "Tea".equals(s.getLabel()) && s.getHour() * 3600L + s.getMinute() * 60L == teaAt)));

        // Delete Tea after confirming.
        resume(list);
        DateUtil.lastRefreshMillis = 0;
        row(list.recyclerView, rowOf(list, "Tea")).findViewById(R.id.item_delete_area).performClick();
        confirmDialog();
        assertEquals(1, stored().size());
        assertEquals(1, list.displayItems.size());
        assertTrue(await(() -> schedulesOn(store).size() == 1 && schedulesOn(store).stream().noneMatch(s -> "Tea".equals(s.getLabel()))));
    }

    @Test
    public void theIconRowOpensTheIconPickerAndThePickedIconIsSaved() throws Exception {
        watch = boundWatch(MAC, "Watch H4", "u12f", 4, 4, 282, 296);
        // The cloud's options for the schedule screen (feature 3): the icon, label and repeat rows show.
        int deviceId = Integer.parseInt(SyncController.getInstance().getDeviceIdByName("Watch H4"));
        cloudRule.cloud.deviceModules.put(deviceId, Map.of("3", "{\"icon\":true,\"label\":true,\"repeat\":true}"));
        ModuleUpdateManager.instance = null; // a fresh process: nothing fetched yet
        connect(MAC);
        assertTrue(await(() -> ModuleUpdateManager.getInstance().getDeviceModuleData().containsKey("3")));
        HabitListActivity list = (HabitListActivity) openFromHomeCard(10);
        list.findViewById(R.id.iv_add).performClick();
        WatchAlarmSettingActivity add = next(list);
        assertTrue(add.iconLayout.isShown());
        add.iconLayout.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(WatchScheduleIconActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(picker.intent, 1, new Intent().putExtra("ICON", 2));
        add.findViewById(R.id.tv_action_confirm).performClick();
        assertEquals(2, stored().get(0).getIconType());
    }

    private static List<FcHabit> habitsOnWatch(AlarmStore store) {
        List<FcHabit> habits = new ArrayList<>();
        for (byte[] packet : store.habits) habits.addAll(PacketCodec.parseHabits(new Packet((byte) 2, (byte) 0xA4, packet), false));
        return habits;
    }

    private static FcHabit onWatch(AlarmStore store, String name) {
        return habitsOnWatch(store).stream().filter(h -> name.equals(h.getName())).findFirst().orElse(null);
    }

    private static AchievementRecord stored(String name) {
        return HabitStore.getInstance().getHabits().stream().filter(h -> name.equals(h.getMessage())).findFirst().orElse(null);
    }

    private static int habitRow(HabitListActivity list, String name) {
        for (int i = 0; i < list.displayItems.size(); i++) {
            if (name.equals(((AchievementRecord) list.displayItems.get(i).getValue()).getMessage())) return i;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void habitsComeFromTheWatchWithTheirStreaksAndAreAddedSwitchedEditedAndDeleted() throws Exception {
        watch = boundWatch(MAC, "Watch H2", "u12b", 4, 0, 282, 296);
        AlarmStore store = AlarmStore.of(watch);
        FcHabit read = new FcHabit(1);
        read.setName("Read");
        read.setStartTime(new GregorianCalendar(2026, 0, 5, 8, 0).getTime());
        read.setDuration(30);
        read.setState(1);
        read.setReachGoalDays(3);
        read.setMaxReachGoalDays(5);
        read.setTaskDays(7);
        store.habits.add(PacketCodec.encodeHabits(Collections.singletonList(read), false).get(0).getData());
        connect(MAC);
        HabitListActivity list = (HabitListActivity) openFromHomeCard(10);
        list.findViewById(R.id.habit_list_refresh).performClick();
        // The watch's habit and its streak are stored and shown.
        assertTrue(await(() -> list.displayItems.size() == 1 && stored("Read") != null));
        assertEquals(3, stored("Read").getAchievted());
        assertEquals(5, stored("Read").getMaxAchieveted());
        assertEquals(8 * 60, stored("Read").getStartTime());
        assertEquals("3", ((TextView) row(list.recyclerView, 0).findViewById(R.id.habit_achieved_count)).getText().toString());

        // Add "Walk", on, 00:00 to 01:00: both habits go to the watch, each under its own id.
        list.findViewById(R.id.iv_add).performClick();
        HabitSettingActivity add = next(list);
        add.findViewById(R.id.habit_message_text).performClick();
        Intent askLabel = shadowOf(add).peekNextStartedActivity();
        WatchHabitLabelActivity label = next(add);
        ((EditText) label.findViewById(R.id.edtInput)).setText("Walk");
        label.findViewById(R.id.unit_help_tv).performClick();
        shadowOf(add).receiveResult(askLabel, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());
        add.findViewById(R.id.habit_status_switch).performClick();
        add.findViewById(R.id.habit_end_time_row).performClick();
        pickTime(1, 0);
        add.findViewById(R.id.habit_save_button).performClick();
        assertTrue(add.isFinishing());
        assertTrue(await(() -> habitsOnWatch(store).size() == 2));
        assertEquals(Set.of(1, 2), habitsOnWatch(store).stream().map(FcHabit::getHabitId).collect(Collectors.toSet()));
        assertEquals(60, onWatch(store, "Walk").getDuration());
        // Back on the list the watch's habits are read again.
        resume(list);
        loaded(list);
        assertEquals(2, list.displayItems.size());
        assertNotEquals(stored("Walk").getId(), stored("Read").getId());

        // Switch Walk off.
        row(list.recyclerView, habitRow(list, "Walk")).findViewById(R.id.alarm_enable_switch).performClick();
        assertFalse(stored("Walk").isEnable());
        assertTrue(await(() -> onWatch(store, "Walk").getState() == 0));

        // Edit Read: its streak shows; it now ends at 09:00.
        row(list.recyclerView, habitRow(list, "Read")).findViewById(R.id.habit_item_card).performClick();
        HabitEditActivity edit = next(list);
        assertEquals("3", ((TextView) edit.findViewById(R.id.achievted_text)).getText().toString());
        assertEquals("5", ((TextView) edit.findViewById(R.id.my_achievement_text)).getText().toString());
        edit.findViewById(R.id.edit_setting).performClick();
        HabitSettingActivity change = next(edit);
        change.findViewById(R.id.habit_end_time_row).performClick();
        pickTime(9, 0);
        change.findViewById(R.id.habit_save_button).performClick();
        assertEquals(9 * 60, stored("Read").getEndTime());
        assertTrue(await(() -> onWatch(store, "Read").getDuration() == 60));

        // Delete Walk after confirming.
        resume(list);
        loaded(list);
        DateUtil.lastRefreshMillis = 0;
        row(list.recyclerView, habitRow(list, "Walk")).findViewById(R.id.item_delete_area).performClick();
        confirmDialog();
        assertNull(stored("Walk"));
        assertTrue(await(() -> habitsOnWatch(store).size() == 1 && onWatch(store, "Read") != null));
    }

    @Test
    public void storedAlarmsShowWithoutAWatchReadFullListsTakeNoMoreAndEditWaitsForTheLink() throws Exception {
        watch = boundWatch(MAC, "Watch H3", "u12e", 4, 0, 282, 296);
        for (int i = 0; i < 20; i++) {
            Alarm alarm = new Alarm("u12e", MAC, "", 0L, 1, true, "0000000", "A" + i, "", 0L, 0L, 0L, 1);
            alarm.setReminderTime(i * 3600L);
            alarm.setUpdateTime(System.currentTimeMillis());
            DataManager.getInstance().saveAlarm(alarm);
        }
        List<AchievementRecord> habits = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            AchievementRecord habit = new AchievementRecord();
            habit.setId(i);
            habit.setMessage("H" + i);
            habit.setEndTime(60);
            habits.add(habit);
        }
        HabitStore.getInstance().saveHabits(habits);
        connect(MAC);
        AppComponent.getInstance().getDeviceController().claimReadWindow(); // a read of the watch just now: the list reads none
        HabitListActivity list = (HabitListActivity) openFromHomeCard(10);
        assertEquals(20, list.displayItems.size());
        loaded(list);
        list.findViewById(R.id.iv_add).performClick();
        assertEquals(list.getString(R.string.deviceFunc_alarm_scheduleMaxTip), dialogText());
        list.findViewById(R.id.habit_list_refresh).performClick();
        loaded(list);
        assertEquals(15, list.displayItems.size());
        list.findViewById(R.id.iv_add).performClick();
        assertEquals(list.getString(R.string.deviceFunc_alarm_habitMaxTip), dialogText());
        assertNull(shadowOf(list).getNextStartedActivity());

        watch.disconnect();
        assertTrue(await(() -> AppComponent.getInstance().getConnectState() != 4));
        row(list.recyclerView, 0).findViewById(R.id.habit_item_card).performClick();
        assertEquals(list.getString(R.string.not_pay), dialogText());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
