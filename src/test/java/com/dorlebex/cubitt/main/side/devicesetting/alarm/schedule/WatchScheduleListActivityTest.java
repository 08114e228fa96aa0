package com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule;

import static com.dorlebex.cubitt.testing.AlarmPhone.assertToast;
import static com.dorlebex.cubitt.testing.AlarmPhone.boundWatch;
import static com.dorlebex.cubitt.testing.AlarmPhone.confirmDialog;
import static com.dorlebex.cubitt.testing.AlarmPhone.connect;
import static com.dorlebex.cubitt.testing.AlarmPhone.dialogText;
import static com.dorlebex.cubitt.testing.AlarmPhone.loaded;
import static com.dorlebex.cubitt.testing.AlarmPhone.next;
import static com.dorlebex.cubitt.testing.AlarmPhone.openFromSideRow;
import static com.dorlebex.cubitt.testing.AlarmPhone.resume;
import static com.dorlebex.cubitt.testing.AlarmPhone.row;
import static com.dorlebex.cubitt.testing.AlarmPhone.schedulesOn;
import static com.dorlebex.cubitt.testing.AlarmPhone.spin;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.view.DeleteRecyclerView;
import com.dorlebex.cubitt.guide.LoginActivity;
import com.dorlebex.cubitt.testing.AlarmPhone;
import com.dorlebex.cubitt.testing.CloudRule;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.SyncController;
import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.data.packet.Packet;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.sync.codec.PacketCodec;
import cloudstub.CloudStub;
import watchstub.AlarmStore;
import watchstub.WatchStub;

/** The schedule list of a watch with schedules (282) but no habits, opened from the side WATCH_ALARM row. */
@RunWith(RobolectricTestRunner.class)
public class WatchScheduleListActivityTest {
    private static final String MAC = "C0:FF:EE:00:00:13";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private WatchStub watch;

    @After
    public void tearDown() {
        AlarmPhone.closeAll();
    }

    private static FcSchedule onWatchAt(AlarmStore store, int hour, int minute) {
        return schedulesOn(store).stream().filter(s -> s.getHour() == hour && s.getMinute() == minute).findFirst().orElse(null);
    }

    private static List<Alarm> stored() {
        return DataManager.getInstance().fetchAlarmsByReminderTime(MAC, 1);
    }

    private static Alarm storedAt(long seconds) {
        return stored().stream().filter(a -> a.getReminderTime() == seconds).findFirst().orElse(null);
    }

    private static FcSchedule schedule(int hour, String label) {
        FcSchedule schedule = new FcSchedule(0);
        schedule.setHour(hour);
        schedule.setEnable(true);
        schedule.setLabel(label);
        schedule.setTaskDays(1);
        return schedule;
    }

    @Test
    public void schedulesAreReadFromTheWatchAddedSwitchedEditedAndDeleted() throws Exception {
        watch = boundWatch(MAC, "Watch S1", "u12c", 4, 4, 282); // module: schedule setting
        AlarmStore store = AlarmStore.of(watch);
        store.schedules = PacketCodec.buildSchedulesCommand(Collections.singletonList(schedule(18, "Gym"))).getData();
        connect(MAC);
        WatchScheduleListActivity list = (WatchScheduleListActivity) openFromSideRow(R.string.user_device_watchAlarm);
        DeleteRecyclerView rows = list.findViewById(R.id.recyclerview);
        loaded(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(rows.isShown());
        assertEquals("Gym", storedAt(18 * 3600).getMessage());

        // Add 06:45.
        list.findViewById(R.id.iv_add).performClick();
        WatchScheduleSettingActivity add = next(list);
        spin(add.findViewById(R.id.np_hour), 6);
        spin(add.findViewById(R.id.np_min), 45);
        add.findViewById(R.id.tv_save).performClick();
        assertEquals(2, stored().size());
        assertTrue(await(() -> schedulesOn(store).size() == 2 && onWatchAt(store, 6, 45) != null));
        resume(list);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Switch Gym (the second row) off.
        row(rows, 1).findViewById(R.id.alarm_enable_switch).performClick();
        assertFalse(storedAt(18 * 3600).getStatus());
        assertTrue(await(() -> !onWatchAt(store, 18, 0).getEnable()));

        // Edit Gym: 19:00.
        row(rows, 1).findViewById(R.id.habit_item_card).performClick();
        WatchScheduleSettingActivity edit = next(list);
        spin(edit.findViewById(R.id.np_hour), 19);
        // Its label screen, with no labels typed before, asks for one and then takes it.
        edit.findViewById(R.id.rl_clock_details_labels).performClick();
        WatchScheduleLableActivity label = next(edit);
        label.findViewById(R.id.confirm).performClick();
        assertEquals(label.getString(R.string.alarm_import_name), dialogText());
        ((EditText) label.findViewById(R.id.message_name)).setText("Gym night");
        label.findViewById(R.id.confirm).performClick();
        assertEquals("Gym night", shadowOf(label).getResultIntent().getStringExtra("Message"));
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(2, stored().size());
        assertEquals("Gym", storedAt(19 * 3600).getMessage());
        assertTrue(await(() -> onWatchAt(store, 19, 0) != null && onWatchAt(store, 18, 0) == null));

        // Delete 06:45 after confirming.
        resume(list);
        DateUtil.lastRefreshMillis = 0;
        row(rows, 0).findViewById(R.id.item_delete_area).performClick();
        confirmDialog();
        assertEquals(1, stored().size());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(await(() -> schedulesOn(store).size() == 1 && onWatchAt(store, 6, 45) == null));
    }

    @Test
    public void aListTheWatchCannotReadStillClosesTheLoadingDialog() throws Exception {
        watch = boundWatch(MAC, "Watch S4", "u12g", 4, 4, 282);
        AlarmStore.of(watch).schedules = new byte[]{2, 0, 0}; // a record too short to read
        connect(MAC);
        WatchScheduleListActivity list = (WatchScheduleListActivity) openFromSideRow(R.string.user_device_watchAlarm);
        loaded(list);
        assertEquals(0, ((DeleteRecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void addAndEditWaitForTheLinkAndAFullListTakesNoMore() throws Exception {
        watch = boundWatch(MAC, "Watch S3", "u12d", 4, 4, 282);
        List<FcSchedule> ten = new ArrayList<>();
        for (int hour = 1; hour <= 10; hour++) ten.add(schedule(hour, "S" + hour));
        AlarmStore.of(watch).schedules = PacketCodec.buildSchedulesCommand(ten).getData();
        connect(MAC);
        WatchScheduleListActivity list = (WatchScheduleListActivity) openFromSideRow(R.string.user_device_watchAlarm);
        loaded(list);
        assertEquals(10, ((DeleteRecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        list.findViewById(R.id.iv_add).performClick();
        assertEquals(list.getString(R.string.deviceFunc_alarm_scheduleMaxTip), dialogText());
        assertNull(shadowOf(list).getNextStartedActivity());

        watch.disconnect();
        assertTrue(await(() -> !SyncController.getInstance().isTypeTwo()));
        list.findViewById(R.id.iv_add).performClick();
        assertToast(R.string.toast_connectWatch);
        row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.habit_item_card).performClick();
        assertToast(R.string.toast_connectWatch);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void restoredAlarmWithoutRepeatIsListedAndSentWithNoRepeat() throws Exception {
        String account = "sam" + System.nanoTime() + "@mail.example";
        CloudStub.User user = new CloudStub.User();
        user.id = 12;
        user.account = account;
        user.password = CommonUtil.md5("secret1");
        user.progress = 8;
        user.verify = 1;
        Map<String, Object> pills = new HashMap<>();
        pills.put("title", "Pills");
        pills.put("message", "Pills");
        pills.put("messageType", 1);
        pills.put("alarmType", 1); // the watch's plain alarms
        pills.put("reminderTime", 8 * 3600 + 30 * 60);
        pills.put("updateTime", System.currentTimeMillis());
        user.alarms.add(pills); // no "period": no repeat
        cloudRule.cloud.users.put(user.id, user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.id_login_password)).setText("secret1");
        login.findViewById(R.id.id_login_sign_in).performClick();
        assertTrue(await(() -> account.equals(DataManager.getInstance().getCurrentUserId())
                && DataManager.getInstance().fetchAlarmsByReminderTime(MAC, 0).size() == 1));

        watch = boundWatch(MAC, "Watch S2", account, 4, 128); // module: watch alarm; no schedules, no habits
        connect(MAC);
        WatchScheduleListActivity list = (WatchScheduleListActivity) openFromSideRow(R.string.user_device_watchAlarm);
        loaded(list);
        DeleteRecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(rows.isShown());
        assertEquals("0000000", DataManager.getInstance().fetchAlarmsByReminderTime(MAC, 0).get(0).getRepeat());
        // Switching it off sends the watch's alarm list.
        row(rows, 0).findViewById(R.id.alarm_enable_switch).performClick();
        AlarmStore store = AlarmStore.of(watch);
        assertTrue(await(() -> store.alarms.length > 0));
        List<FcAlarm> alarms = PacketCodec.parseAlarms(new Packet((byte) 2, (byte) 4, store.alarms));
        assertEquals(1, alarms.size());
        assertEquals(0, alarms.get(0).getRepeat());
        assertEquals(8, alarms.get(0).getHour());
        assertEquals(30, alarms.get(0).getMinute());
        assertFalse(alarms.get(0).getEnable());
    }
}
