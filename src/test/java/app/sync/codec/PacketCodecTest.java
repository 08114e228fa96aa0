package app.sync.codec;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.data.packet.Packet;
import app.device.feature.DeviceInfo;
import app.device.model.dial.DialInfo;
import fc.model.peripheral.ExerciseGoal;
import sport.health.data.HealthDataResult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PacketCodecTest {

    private static final long TIME = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 45).getTimeInMillis();

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static Packet reply(int... payload) {
        return new Packet((byte) 2, (byte) 0, bytes(payload));
    }

    /** Device info with the given basic (< 256) and range (256..303) feature bits set. */
    static DeviceInfo device(int... features) {
        byte[] b = new byte[38];
        for (int f : features) {
            int offset = f < 256 ? 9 : 37;
            int bit = f < 256 ? f : f - 256;
            b[offset - bit / 8] |= (byte) (1 << (bit % 8));
        }
        return new DeviceInfo(b);
    }

    @Test
    public void dateTimeLayouts() {
        byte[] packed = PacketCodec.encodeDateTime(TIME);
        assertArrayEquals(bytes(0x60, 0xDE, 0xA7, 0xAD), packed);
        assertEquals(TIME, PacketCodec.readDateTime(bytes(9, 0x60, 0xDE, 0xA7, 0xAD), 1, new GregorianCalendar()));
        // The sleep-record layout: 6-bit year, 4-bit month, 5-bit day, then minute of the day.
        long minuteLayout = PacketCodec.readPackedDateTime(bytes(0x30, 0x6F, 0x02, 0x76), 0, new GregorianCalendar());
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 0).getTimeInMillis(), minuteLayout);
    }

    @Test
    public void alarmsSurviveTheWireAndBadLengthsFail() {
        FcAlarm alarm = new FcAlarm(5);
        alarm.setYear(2024);
        alarm.setMonth(Calendar.MARCH);
        alarm.setDay(15);
        alarm.setHour(23);
        alarm.setMinute(59);
        alarm.setRepeat(0x55);
        alarm.setEnable(true);
        alarm.setLabel("Wake");
        Packet packet = PacketCodec.buildAlarmsCommand(Arrays.asList(alarm, new FcAlarm(1)));

        List<FcAlarm> parsed = PacketCodec.parseAlarms(packet);
        assertEquals(2, parsed.size());
        FcAlarm a = parsed.get(0);
        assertEquals(Arrays.asList(5, 2024, Calendar.MARCH, 15, 23, 59, 0x55),
                Arrays.asList(a.getId(), a.getYear(), a.getMonth(), a.getDay(), a.getHour(), a.getMinute(), a.getRepeat()));
        assertTrue(a.getEnable());
        assertEquals("Wake", a.getLabel());
        assertEquals(1, parsed.get(1).getId());
        assertNull(parsed.get(1).getLabel());

        assertTrue(PacketCodec.parseAlarms(new Packet((byte) 2, (byte) 4, null)).isEmpty());
        assertThrows(FcFormatException.class, () -> PacketCodec.parseAlarms(reply(4, 1, 2, 3, 4)));
        assertThrows(FcFormatException.class, () -> PacketCodec.parseAlarms(reply(6, 1, 2, 3, 4, 5)));
    }

    @Test
    public void schedulesCarryTaskDaysAndNeverRepeat() {
        FcSchedule schedule = new FcSchedule(2);
        schedule.setTaskDays(7);
        schedule.setYear(2024);
        schedule.setMonth(Calendar.DECEMBER);
        schedule.setDay(31);
        schedule.setHour(8);
        schedule.setMinute(5);
        schedule.setRepeat(0x7F);
        schedule.setLabel("Gym");

        FcSchedule s = PacketCodec.parseSchedules(PacketCodec.buildSchedulesCommand(Collections.singletonList(schedule))).get(0);
        assertEquals(Arrays.asList(2, 7, 2024, Calendar.DECEMBER, 31, 8, 5, 0),
                Arrays.asList(s.getId(), s.getTaskDays(), s.getYear(), s.getMonth(), s.getDay(), s.getHour(), s.getMinute(), s.getRepeat()));
        assertEquals("Gym", s.getLabel());
        // a 5-byte record is long enough for an alarm but not for a schedule
        assertThrows(FcFormatException.class, () -> PacketCodec.parseSchedules(reply(5, 1, 2, 3, 4, 5)));
    }

    @Test
    public void habitsSurviveTheWireAndACutRecordEndsTheList() {
        FcHabit named = new FcHabit(1);
        named.setName("Read");
        named.setStartTime(new GregorianCalendar(2024, Calendar.MARCH, 15, 6, 45, 0).getTime());
        named.setDuration(300);
        named.setRepeat(0x7F);
        named.setAssociatedFunction(2);
        named.setRemindDuration(3);
        named.setRemindAdvance(4);
        named.setState(1);
        named.setReachGoalDays(5);
        named.setMaxReachGoalDays(6);
        named.setTaskDays(7);
        named.setAchieveGoalRepeat(8);
        named.setLatestAchieveGoalMonth(9);
        named.setLatestAchieveGoalDay(10);
        FcHabit preset = new FcHabit(2);
        preset.setType(3);
        preset.setName("not sent");

        List<Packet> packets = PacketCodec.encodeHabits(Arrays.asList(named, preset), true);
        assertEquals(1, packets.size());
        List<FcHabit> parsed = PacketCodec.parseHabits(packets.get(0), true);
        assertEquals(2, parsed.size());
        FcHabit h = parsed.get(0);
        assertEquals("Read", h.getName());
        assertEquals(named.getStartTime(), h.getStartTime());
        assertEquals(Arrays.asList(1, 0, 300, 0x7F, 2, 3, 4, 1, 5, 6, 7, 8, 9, 10),
                Arrays.asList(h.getHabitId(), h.getType(), h.getDuration(), h.getRepeat(), h.getAssociatedFunction(),
                        h.getRemindDuration(), h.getRemindAdvance(), h.getState(), h.getReachGoalDays(),
                        h.getMaxReachGoalDays(), h.getTaskDays(), h.getAchieveGoalRepeat(),
                        h.getLatestAchieveGoalMonth(), h.getLatestAchieveGoalDay()));
        // only type 0 sends its name
        assertEquals(3, parsed.get(1).getType());
        assertNull(parsed.get(1).getName());

        byte[] payload = packets.get(0).getData();
        Packet cut = new Packet((byte) 2, (byte) -92, Arrays.copyOf(payload, payload.length - 1));
        assertEquals(1, PacketCodec.parseHabits(cut, true).size());
    }

    @Test
    public void summaryReadsTheGoalLayout() {
        ExerciseGoal goal = PacketCodec.parseSummary(PacketCodec.buildExerciseGoalCommand(new ExerciseGoal(12000, 70000, 420, TIME)));
        assertEquals(Arrays.asList(12000L, 70000L, 420L, TIME),
                Arrays.asList((long) goal.getStep(), (long) goal.getDistance(), (long) goal.getCalorie(), goal.getTimestamp()));
        assertThrows(FcFormatException.class, () -> PacketCodec.parseSummary(reply(new int[15])));
    }

    @Test
    public void statusReadsTheFieldsTheDeviceAnnounces() {
        HealthDataResult basic = PacketCodec.parseStatus(reply(72, 98, 80, 120), device());
        assertEquals(Arrays.asList(72, 98, 80, 120, 0),
                Arrays.asList(basic.heartRate, basic.oxygen, basic.diastolicPressure, basic.systolicPressure, basic.pressure));

        // feature 10: signed temperatures in hundredths; feature 13: one more byte after them
        HealthDataResult full = PacketCodec.parseStatus(reply(72, 98, 80, 120, 0x0E, 0x42, 0xFF, 0x38, 5), device(10, 13));
        assertEquals(36.5f, full.temperatureWrist, 0.001f);
        assertEquals(-2.0f, full.temperatureBody, 0.001f);
        assertEquals(5, full.pressure);
        assertEquals(7, PacketCodec.parseStatus(reply(72, 98, 80, 120, 7), device(13)).pressure);

        assertThrows(FcFormatException.class, () -> PacketCodec.parseStatus(reply(72, 98, 80, 120, 1, 2, 3), device(10)));
        assertThrows(FcFormatException.class, () -> PacketCodec.parseStatus(reply(72, 98, 80, 120, 1, 2, 3, 4), device(10, 13)));
    }

    @Test
    public void dialOnThePatchedLayout() {
        DialInfo dial = PacketCodec.parseDial(reply(
                0, 16, 1, 0, 0x01, 0x02, 0x03, 2, 0, 1, 7, 3,
                1, 0x00, 0x05, 0x01, 9, 3,
                0, 0, 1, 0, 8, 1,
                4, 0, 2, 0, 7, 2), null, device(284, 286));
        assertEquals(Arrays.asList(16, 256, 0x030102, 2, 7), Arrays.asList(dial.budget, dial.budgetBytes, dial.plates, dial.selected, dial.pointers));
        assertEquals("1.7", dial.version);
        assertEquals(3, dial.entries.size());
        assertEquals(0x010005, dial.entries.get(0).groupId);
        assertEquals(96, dial.entries.get(0).size);
        // presets numbered 0xA1, then 0xA5 onwards; an empty slot keeps 0
        assertEquals(Arrays.asList((byte) 0xA1, (byte) 0, (byte) 0xA5),
                Arrays.asList(dial.entries.get(0).originalId, dial.entries.get(1).originalId, dial.entries.get(2).originalId));
    }

    @Test
    public void dialOnTheStandardLayoutWithElements() {
        DialInfo dial = PacketCodec.parseDial(reply(
                0, 1, 0, 2, 0, 4, 0, 0, 0, 2, 0, 2,
                1, 0x01, 0x00, 0x00, 0x0A, 5, 1, 3, 0x85, 0x19, 0x0C, 0x84, 0xB1, 0x90,
                1, 0x00, 0x01, 0x00, 0x02, 1, 1, 3, 0x85), null, device(284, 285));
        assertEquals(Arrays.asList(4, 0, 10), Arrays.asList(dial.plates, dial.selected, dial.pointers));
        // the second entry is cut short, so only the first is kept
        assertEquals(1, dial.entries.size());
        assertEquals(Arrays.asList(256, 10, 160), Arrays.asList(dial.entries.get(0).groupId, dial.entries.get(0).presetId, dial.entries.get(0).size));
        app.platform.sdk.core.connector.model.message.dial.DialElement e = dial.entries.get(0).elements.get(0);
        assertEquals(Arrays.asList(3, 5, 100, 200, 300, 400), Arrays.asList(e.index, e.priority, e.left, e.top, e.right, e.bottom));

        assertNull(PacketCodec.parseDial(reply(0, 1, 0, 2, 0, 4, 0, 0, 0, 2, 0), null, device(284)).entries);
        assertThrows(FcFormatException.class, () -> PacketCodec.parseDial(reply(0, 1, 0, 2, 0, 4, 0, 0, 0, 2), null, device()));
    }
}
