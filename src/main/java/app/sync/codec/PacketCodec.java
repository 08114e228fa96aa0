/*
 * Converts app model objects to and from the byte payloads of device Packets, each built from two
 * command bytes and a data array. Builders turn alarms, schedules, habits, contacts, profiles,
 * goals, modes and times into payloads. Parsers rebuild alarms, schedules, habits, summaries,
 * health status and dial info, and several of them throw FcFormatException when a payload is too
 * short or a record length is out of range. Times travel in two packed 4-byte layouts:
 * encodeDateTime and readDateTime carry seconds, while readPackedDateTime carries minutes since
 * midnight. All methods are static and keep no state; the decoders that take a GregorianCalendar
 * overwrite its fields, so callers can reuse one calendar across records.
 */
package app.sync.codec;

import android.text.TextUtils;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

import app.connector.FcSdk;
import app.device.feature.DeviceInfo;
import sport.health.data.HealthDataResult;
import sport.health.data.TimedQuad;
import app.device.model.ContactItem;
import app.device.model.EventItem;
import app.device.model.UserProfile;
import app.platform.sdk.core.connector.model.message.dial.DialElement;
import app.platform.sdk.core.connector.model.message.dial.DialEntry;
import app.device.model.dial.DialInfo;
import fc.model.peripheral.ExerciseGoal;
import app.data.packet.Packet;
import app.util.ByteUtils;
import app.util.ByteWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import timber.log.Timber;

public class PacketCodec {

    /**
     * Packs a time into 4 bytes: 6-bit year since 2000, 4-bit month, 5-bit day,
     * 5-bit hour, 6-bit minute and 6-bit second.
     */
    public static byte[] encodeDateTime(long blockStart) {
        // Calendar.getInstance() uses the default time zone, so the packed fields are local
        // wall-clock time; readDateTime gives the same instant back when its calendar uses the
        // same zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(blockStart);
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Example: 2024-03-15 10:30:45 gives fields 24, 3, 15, 10, 30 and 45, and the bytes come
        // out 0x60, 0xDE, 0xA7, 0xAD. Only years 2000 to 2063 fit the 6-bit field; the byte casts
        // drop higher bits instead of failing.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((year << 2) | month >> 2);
        bytes[1] = (byte) ((month << 6) | dayOfMonth << 1 | hour >> 4);
        bytes[2] = (byte) ((hour << 4) | minute >> 2);
        // The minute is split: its top four bits went into byte 2, and its low two bits land in
        // bits 7..6 here. The byte cast discards the rest of minute << 6.
        bytes[3] = (byte) ((minute << 6) | second);
        return bytes;
    }

    /**
     * Same 4-byte layout as encodeDateTime, but built from explicit fields. The year is a full
     * year, so 2000 is subtracted, and the month is zero-based like Calendar.MONTH, so 1 is added.
     * For example, year 2024 and month 2 give byte 0 = 24 << 2 | 3 >> 2 = 0x60.
     */
    public static byte[] encodeDateParts(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        byte[] bytes = new byte[4];
        int monthIndex = month + 1;
        int yearPart = year - 2000 << 2;
        int monthPart = monthIndex >> 2;
        bytes[0] = (byte) (yearPart | monthPart);
        bytes[1] = (byte) ((monthIndex << 6) | dayOfMonth << 1 | hour >> 4);
        bytes[2] = (byte) ((hour << 4) | minute >> 2);
        bytes[3] = (byte) ((minute << 6) | second);
        return bytes;
    }

    /**
     * Inverts encodeDateTime for the 4 bytes at offset, writing year through millisecond into the
     * supplied calendar on every call and returning its time in milliseconds. Each byte is masked
     * before shifting so Java's signed bytes don't sign-extend. The caller owns the calendar and
     * its time zone.
     */
    public static long readDateTime(byte[] bytes, int offset, GregorianCalendar calendar) {
        calendar.set(Calendar.YEAR, ((bytes[offset] & 0xFC) >> 2) + 2000);
        // The 4-bit month spans bytes 0 and 1 and is stored one-based. Subtracting 1 gives
        // Calendar's zero-based month: 0x60 and 0xDE give 3, which is stored as 2.
        calendar.set(Calendar.MONTH, ((bytes[offset] & 0x3) << 2 | (bytes[offset + 1] & 0xC0) >> 6) - 1);
        calendar.set(Calendar.DATE, (bytes[offset + 1] & 0x3E) >> 1);
        calendar.set(Calendar.HOUR_OF_DAY, (bytes[offset + 1] & 0x1) << 4 | (bytes[offset + 2] & 0xF0) >> 4);
        calendar.set(Calendar.MINUTE, (bytes[offset + 3] & 0xC0) >> 6 | (bytes[offset + 2] & 0xF) << 2);
        calendar.set(Calendar.SECOND, bytes[offset + 3] & 0x3F);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    
    /**
     * The record starts with a length byte that does not count itself. Bytes 1..4 pack year,
     * month, day, hour and minute into encodeDateTime's bit positions, with the id in bits 5..3 of
     * byte 4. Byte 5 holds the enable flag in bit 7 plus repeat, and up to 32 name bytes follow.
     */
    public static byte[] encodeAlarm(FcAlarm schedule) {
        byte[] name = null;
        byte nameLen = 0;
        byte[] bytes;

        int year = schedule.getYear();
        int month = schedule.getMonth();
        // A year above 2000 is taken as a full year with a zero-based month, so both are converted
        // to the wire form (offset year, one-based month). Any other year and its month are packed
        // unchanged.
        if (year > 2000) {
            year -= 2000;
            month += 1;
        }
        int yearPart = year << 2;
        int monthPart = month >> 2;
        String strName = schedule.getLabel();
        if (strName != null && strName.length() > 0) {
            // The label is encoded with the platform default charset and cut to 32 bytes, not
            // characters, so a record is at most 38 bytes.
            name = strName.getBytes();
            nameLen = (byte) Math.min(name.length, 32);
        }
        // Example: the label "Gym" gives 3 name bytes, a 9-byte array and a length byte of 8,
        // which parseAlarms uses to slice the record back out.
        bytes = new byte[6 + nameLen];
        bytes[0] = (byte) (5 + nameLen);
        bytes[1] = (byte) (yearPart | monthPart);
        bytes[2] = (byte) ((month << 6) | schedule.getDay() << 1 | schedule.getHour() >> 4);
        bytes[3] = (byte) ((schedule.getHour() << 4) | schedule.getMinute() >> 2);
        bytes[4] = (byte) ((schedule.getMinute() << 6) | schedule.getId() << 3);
        bytes[5] = (byte) ((schedule.getEnable() ? 0x80 : 0x00) | schedule.getRepeat());
        if (name != null && nameLen > 0) {
            System.arraycopy(name, 0, bytes, 6, nameLen);
        }
        return bytes;
    }

    /**
     * 解析闹钟数据
     */
    public static List<FcAlarm> parseAlarms(Packet dataPacket) {
        ArrayList<FcAlarm> alarms = new ArrayList<>(5);
        int index;
        byte[] bytes = dataPacket.getData();
        // Null or empty data yields an empty list, not null.
        if (bytes == null || bytes.length <= 0) {
            return alarms;
        }
        index = 0;
        // Records are a length byte followed by that many bytes, read back to back until the data
        // ends exactly.
        while (index < bytes.length) {
            byte justLen = bytes[index++];
            // A record shorter than the 5 fixed bytes, or one that runs past the end, makes the
            // whole packet invalid. justLen is a signed byte, so a length byte of 0x80 or above
            // reads as negative and also fails here.
            if (justLen >= 5 && index + justLen <= bytes.length) {
                byte[] just = new byte[justLen];
                System.arraycopy(bytes, index, just, 0, justLen);
                alarms.add(parseAlarm(just));
                index += justLen;
            } else {
                throw new FcFormatException(dataPacket);
            }
        }
        return alarms;
    }

    /**
     * Encodes each alarm with encodeAlarm and concatenates the length-prefixed records into one
     * payload that parseAlarms can split again. A null or empty list sends the packet with null
     * data.
     */
    public static Packet buildAlarmsCommand(List<FcAlarm> alarms) {
        final byte[] data;
        if (alarms != null && !alarms.isEmpty()) {
            ArrayList<byte[]> list = new ArrayList<>(alarms.size());
            int length = 0;
            for (int i = 0; i < alarms.size(); i++) {
                // reset() runs on each caller-supplied alarm before encoding, so the bytes reflect
                // the alarm's state after that call.
                alarms.get(i).reset();
                byte[] datai = encodeAlarm(alarms.get(i));
                length += datai.length;
                list.add(datai);
            }
            data = new byte[length];
            int destPos = 0;
            byte[] datai;
            for (int i = 0; i < list.size(); i++) {
                datai = list.get(i);
                System.arraycopy(datai, 0, data, destPos, datai.length);
                destPos += datai.length;
            }
        } else {
            data = null;
        }
        return new Packet((byte) 2, (byte) 2, data);
    }

    /**
     * Reads a record whose length byte is already stripped, so each index is one lower than in
     * encodeAlarm. Bytes past the first 5 are the label, decoded with the default charset; a
     * record of exactly 5 bytes leaves the label null. The caller must pass at least 5 bytes.
     */
    public static FcAlarm parseAlarm(byte[] bytes) {
        byte[] name = null;
        int offset = 0;
        int yearPart = (bytes[offset] & 0xFC) >> 2;
        int monthPart = (bytes[offset] & 0x3) << 2;
        int month = ((bytes[offset + 1] & 0xC0) >> 6) | monthPart;
        int dayOfMonth = (bytes[offset + 1] & 0x3E) >> 1;

        int hour = (bytes[offset + 1] & 0x1) << 4 | (bytes[offset + 2] & 0xF0) >> 4;
        int minute = (bytes[offset + 3] & 0xC0) >> 6 | (bytes[offset + 2] & 0xF) << 2;
        // Bits 5..3 of byte 3 are where encodeAlarm writes getId(); this value goes to the FcAlarm
        // constructor.
        int weekRepeat = (bytes[offset + 3] & 0x38) >> 3;
        boolean enabled = ((bytes[offset + 4] & 0x80) >> 7) == 1;
        // The low 7 bits of byte 4 hold the repeat value that encodeAlarm writes, and they are
        // passed to setRepeat.
        int second = bytes[offset + 4] & 0x7F;
        if (bytes.length > 5) {
            name = new byte[bytes.length - 5];
            System.arraycopy(bytes, 5, name, 0, name.length);
        }

        FcAlarm alarm = new FcAlarm(weekRepeat);
        alarm.setRepeat(second);
        alarm.setEnable(enabled);
        // Restores the full-year, zero-based form that encodeAlarm converts from when the year is
        // above 2000.
        alarm.setYear(yearPart + 2000);
        alarm.setMonth(month - 1);
        alarm.setDay(dayOfMonth);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setLabel(name == null ? null : new String(name));
        return alarm;
    }

    public static Packet buildClearCommand() {
        Packet packet = new Packet((byte) 3, (byte) 7, null);
        return packet;
    }

    /**
     * Builds an 11-byte payload. Distance takes two bytes, high byte first, and bits above 16 are
     * dropped. Steps is truncated to one byte. Then come the packed start time and the 4 bytes
     * ByteUtils.toBytes gives for habitId. time is in seconds; multiplying by 1000L in long
     * arithmetic avoids int overflow before encodeDateTime, which expects milliseconds.
     */
    public static Packet buildActivityRecord(int time, int distance, int steps, int habitId) {
        byte[] bytes = new byte[11];
        bytes[0] = (byte) ((distance >> 8) & 0xFF);
        bytes[1] = (byte) (distance & 0xff);
        bytes[2] = (byte) steps;
        byte[] btBlockStart = encodeDateTime(time * 1000L);
        System.arraycopy(btBlockStart, 0, bytes, 3, 4);
        byte[] activityTypeIds = ByteUtils.toBytes(habitId, true);
        System.arraycopy(activityTypeIds, 0, bytes, 7, 4);
        return new Packet((byte) 5, (byte) 69, bytes);
    }

    public static Packet buildEventCommand(String userName, long blockStart, UserProfile profile, List<EventItem> events, boolean addEvents) {
        // Without events, the shorter profile layout is sent instead, and blockStart and events
        // are ignored.
        if (!addEvents) {
            return buildProfileCommand(profile, userName);
        }
        int nSports;
        byte[] content = null;
        byte contentLen = 0;
        if (!TextUtils.isEmpty(userName)) {
            content = userName.getBytes();
            // The name is cut to 64 bytes, so contentLen, a byte, stays positive.
            contentLen = (byte) Math.min(content.length, 64);
        }
        nSports = events != null ? events.size() : 0;
        // Layout: 4 profile bytes and the name length, the name, 4 time bytes, the event count, 3
        // bytes per event, then 4 step-target bytes, the unit and the wearing hand. A 3-byte name
        // with 2 events gives 5 + 3 + 4 + 1 + 6 + 6 = 25 bytes.
        byte[] bytes = new byte[5 + contentLen + 4 + 1 + 3 * nSports + 6];
        int offset;
        offset = 0;
        bytes[offset++] = (byte) profile.getGender();
        bytes[offset++] = (byte) profile.getAge();
        bytes[offset++] = (byte) profile.getHeight();
        bytes[offset++] = (byte) profile.getWeight();
        bytes[offset++] = contentLen;

        if (contentLen > 0) {
            System.arraycopy(content, 0, bytes, offset, contentLen);
            offset += contentLen;
        }
        byte[] btBlockStart = encodeDateTime(blockStart);
        System.arraycopy(btBlockStart, 0, bytes, offset, btBlockStart.length);
        offset += btBlockStart.length;
        bytes[offset++] = (byte) nSports;
        if (nSports > 0) {
            // nSports is nonzero only when events is non-null, so a null list never reaches this
            // loop.
            for (EventItem event : events) {
                bytes[offset++] = (byte) event.getType();
                bytes[offset++] = (byte) event.getHour();
                bytes[offset++] = (byte) event.getMinute();
            }
        }
        byte[] btTarget = ByteUtils.toBytes(profile.getStepTarget(), true);
        bytes[offset++] = btTarget[0];
        bytes[offset++] = btTarget[1];
        bytes[offset++] = btTarget[2];
        bytes[offset++] = btTarget[3];
        bytes[offset++] = (byte) profile.getUnit();
        // offset is not advanced after this last write; at this point it equals the array length
        // minus one.
        bytes[offset] = (byte) profile.getWearingHand();
        return new Packet((byte) 2, (byte) 54, bytes);
    }

    /**
     * Same layout as buildEventCommand's payload without the time, event count and events: 11
     * bytes plus the name, sent with the same command bytes (2, 54). A 5-byte name gives 16 bytes.
     */
    public static Packet buildProfileCommand(UserProfile profile, String userName) {
        byte[] content = null;
        byte contentLen = 0;
        if (!TextUtils.isEmpty(userName)) {
            content = userName.getBytes();
            contentLen = (byte) Math.min(content.length, 64);
        }
        byte[] bytes = new byte[6 + 5 + contentLen];
        int offset = 0;
        bytes[offset++] = (byte) profile.getGender();
        bytes[offset++] = (byte) profile.getAge();
        bytes[offset++] = (byte) profile.getHeight();
        bytes[offset++] = (byte) profile.getWeight();
        bytes[offset++] = contentLen;
        if (contentLen > 0) {
            System.arraycopy(content, 0, bytes, offset, contentLen);
            offset += contentLen;
        }
        byte[] btTarget = ByteUtils.toBytes(profile.getStepTarget(), true);
        bytes[offset++] = btTarget[0];
        bytes[offset++] = btTarget[1];
        bytes[offset++] = btTarget[2];
        bytes[offset++] = btTarget[3];
        bytes[offset++] = (byte) profile.getUnit();
        bytes[offset] = (byte) profile.getWearingHand();
        return new Packet((byte) 2, (byte) 54, bytes);
    }

    public static Packet buildTimeCommand(long blockStart) {
        return new Packet((byte) 2, (byte) 1, encodeDateTime(blockStart));
    }

    /**
     * 解析汇总数据
     */
    public static ExerciseGoal parseSummary(Packet dataPacket) {
        // Reads the 16-byte layout that buildExerciseGoalCommand writes. Steps, distance and
        // calories are 4-byte ints read with ByteUtils.toInt, followed by the packed time at
        // offset 12, decoded in the default time zone. Shorter or null data throws, and extra
        // bytes are ignored.
        byte[] bytes = dataPacket.getData();
        if (bytes == null || bytes.length < 16)
            throw new FcFormatException(dataPacket);

        int steps = ByteUtils.toInt(bytes, 0, 4, true);
        int distance = ByteUtils.toInt(bytes, 4, 4, true);
        int calories = ByteUtils.toInt(bytes, 8, 4, true);
        long time = readDateTime(bytes, 12, new GregorianCalendar());
        return new ExerciseGoal(steps, distance, calories, time);
    }

    public static Packet buildExerciseGoalCommand(ExerciseGoal goal) {
        byte[] steps = ByteUtils.toBytes(goal.getStep(), true);
        byte[] distance = ByteUtils.toBytes(goal.getDistance(), true);
        byte[] calories = ByteUtils.toBytes(goal.getCalorie(), true);
        // The timestamp is in milliseconds and lands at offset 12, where parseSummary decodes it.
        byte[] time = encodeDateTime(goal.getTimestamp());
        byte[] bytes = new byte[16];
        System.arraycopy(steps, 0, bytes, 0, 4);
        System.arraycopy(distance, 0, bytes, 4, 4);
        System.arraycopy(calories, 0, bytes, 8, 4);
        System.arraycopy(time, 0, bytes, 12, 4);
        return new Packet((byte) 2, (byte) 6, bytes);
    }

    public static Packet buildGoalCommand(boolean running, int hour, float distance, float calories) {
        byte[] bytes = new byte[4];
        final int stepDer77 = 5;
        // Distance and calories are multiplied by 10 and divided by 5, so they are counted in half
        // units with the fraction truncated: 2.5 becomes 5 and 40 becomes 80.
        int der5Goal = ((int) (distance * 10)) / stepDer77;
        int der5Goal_onPlacesNot10 = ((int) (calories * 10)) / stepDer77;
        // Byte 0 holds the running flag in bit 7 and the hour in the low 7 bits. The distance
        // count puts its upper 8 bits in byte 1 and its lowest bit in bit 7 of byte 2. The
        // calories count fills bits 6..0 of byte 2 and bits 7..5 of byte 3. With 5 and 80 the
        // bytes are hour, 2, 138 and 0.
        bytes[0] = (byte) ((running ? 0x80 : 0x00) | hour);
        bytes[1] = (byte) (der5Goal >> 1);
        bytes[2] = (byte) (der5Goal << 7 | der5Goal_onPlacesNot10 >> 3);
        bytes[3] = (byte) ((der5Goal_onPlacesNot10 & 0x7) << 5);
        return new Packet((byte) 2, (byte) 5, bytes);
    }

    public static Packet buildDeviceNameCommand(boolean start, String name) {
        byte[] nameByte = new byte[32];
        // When FcSdk.verboseLogging is set, the name is not read at all and the first 29 bytes
        // become 0xFF. Otherwise name must be non-null.
        if (FcSdk.verboseLogging) {
            Arrays.fill(nameByte, 0, 29, (byte) 0xff);
        } else {
            byte[] nameMaybe = name.getBytes();
            // At most 28 name bytes are copied, cut by bytes rather than characters, so the last 4
            // of the 32 bytes stay zero in this branch.
            System.arraycopy(nameMaybe, 0, nameByte, 0, Math.min(nameMaybe.length, nameByte.length - 4));
        }
        return new Packet((byte) 3, start ? (byte) 17 : (byte) 19, nameByte);
    }

    public static Packet buildSwitchCommand(boolean on) {
        return new Packet((byte) 3, on ? (byte) 18 : (byte) 20, null);
    }

    public static Packet buildAckCommand() {
        byte[] content = new byte[4];
        // The 4-byte payload is all zero except for what ByteWriter.setBit(content, 3, 0, true)
        // sets.
        ByteWriter.setBit(content, 3, 0, true);
        return new Packet((byte) 2, (byte) 80, content);
    }

    public static List<FcHabit> parseHabits(Packet dataPacket, boolean withGoalProgress) {
        byte[] content = dataPacket.getData();
        // Null or empty data returns null here, while parseAlarms and parseSchedules return an
        // empty list.
        if (content == null || content.length < 1) {
            return null;
        }
        ArrayList<FcHabit> habits = new ArrayList<>();
        GregorianCalendar calendar = new GregorianCalendar();
        // Byte 0 is skipped. encodeHabits writes the habit count there, but this parser relies
        // only on how many whole records fit.
        int dataCount = 1;
        int nameLenIndex;
        // The fixed part of a record is 17 bytes, or 20 with withGoalProgress, and ends with the name length.
        // For the first record that byte is at 1 + 17 - 1 = 17.
        int continueByte = 17;
        if (withGoalProgress) {
            continueByte = 20;
        }
        while (true) {
            // the name length byte closes the fixed part of each record
            nameLenIndex = dataCount + continueByte - 1;
            // The loop stops without an exception when the name-length byte is past the end or the
            // name would run past it, so a truncated trailing record is dropped. Example without
            // progress fields: 21 bytes with name length 3 at index 17 need 1 + 17 + 3 = 21 bytes,
            // so one record is read, and the next length index, 37, lies past the data.
            if (content.length > nameLenIndex) {
                int name_len = content[nameLenIndex] & 0xFF;
                if (content.length >= dataCount + continueByte + name_len) {
                    FcHabit habit = new FcHabit(content[dataCount++] & 0xFF);
                    habit.setRepeat(content[dataCount++] & 0xFF);
                    habit.setAssociatedFunction(content[dataCount++] & 0xFF);
                    habit.setRemindDuration(content[dataCount++] & 0xFF);
                    // One calendar serves every record; readDateTime sets each date and time field
                    // it depends on.
                    habit.setStartTime(new Date(readDateTime(content, dataCount, calendar)));
                    dataCount += 4;
                    habit.setRemindAdvance(content[dataCount++] & 0xFF);
                    // Duration is two bytes with the high byte first, matching encodeHabit.
                    habit.setDuration(((content[dataCount++] & 0xFF) << 8) | (content[dataCount++] & 0xFF));
                    habit.setState(content[dataCount++] & 0xFF);
                    habit.setReachGoalDays(content[dataCount++] & 0xFF);
                    habit.setMaxReachGoalDays(content[dataCount++] & 0xFF);
                    habit.setTaskDays(content[dataCount++] & 0xFF);
                    habit.setType(content[dataCount++] & 0xFF);
                    if (withGoalProgress) {
                        habit.setAchieveGoalRepeat(content[dataCount++] & 0xFF);
                        habit.setLatestAchieveGoalMonth(content[dataCount++] & 0xFF);
                        habit.setLatestAchieveGoalDay(content[dataCount++] & 0xFF);
                    }
                    // skip the name length byte
                    dataCount++;
                    if (name_len > 0) {
                        byte[] name = new byte[name_len];
                        System.arraycopy(content, dataCount, name, 0, name_len);
                        habit.setName(new String(name));
                        dataCount += name_len;
                    }
                    habits.add(habit);
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return habits;
    }

    public static List<Packet> encodeHabits(List<FcHabit> habits, boolean withGoalProgress) {
        ArrayList<byte[]> packNbs = new ArrayList<>();

        // One 387-byte buffer is reused for every chunk. Byte 0 holds the total habit count and is
        // written once, so every chunk starts with the total, not its own record count.
        byte[] pack = new byte[387];
        pack[0] = (byte) (habits == null ? 0 : habits.size());
        if (habits != null) {
            int offset = 1;
            for (int i = 0; i < habits.size(); i++) {
                byte[] sub = encodeHabit(habits.get(i), withGoalProgress);
                // When the next record would bring the chunk to 387 bytes or more, the bytes so
                // far are copied out and offset returns to 1, so no payload exceeds 386 bytes.
                // Later records overwrite the buffer, which is why each chunk is copied.
                if (sub.length + offset >= pack.length) {
                    byte[] data = new byte[offset];
                    System.arraycopy(pack, 0, data, 0, data.length);
                    packNbs.add(data);
                    offset = 1;
                }
                System.arraycopy(sub, 0, pack, offset, sub.length);
                offset += sub.length;
                // The last habit always flushes the current chunk, even one that has just been
                // started.
                if (i == habits.size() - 1) {
                    byte[] data = new byte[offset];
                    System.arraycopy(pack, 0, data, 0, data.length);
                    packNbs.add(data);
                }
            }
        }
        ArrayList<Packet> files = new ArrayList<>();
        // A null or empty list still produces one packet whose single byte is a count of 0.
        if (packNbs.size() <= 0) {
            files.add(new Packet((byte) 2, (byte) -94, new byte[1]));
        } else {
            for (byte[] sub : packNbs) {
                files.add(new Packet((byte) 2, (byte) -94, sub));
            }
        }
        return files;
    }

    public static byte[] encodeHabit(FcHabit habit, boolean withGoalProgress) {
        byte[] content1 = null;
        byte contentLen2 = 0;
        Timber.d(habit.toString());
        if (!TextUtils.isEmpty(habit.getName())) {
            content1 = habit.getName().getBytes();
        }
        // A name is written only when the type is 0; otherwise the length byte is 0 and no name
        // follows.
        if (habit.getType() == 0) {
            contentLen2 = (byte) Math.min(32, content1 == null ? 0 : content1.length);
        }
        // The record is 16 fixed bytes, 3 more with withGoalProgress, then the length byte and the name. With
        // withGoalProgress and a 10-byte name that is 30.
        byte[] bytes = withGoalProgress ? new byte[17 + 3 + contentLen2] : new byte[16 + 1 + contentLen2];
        bytes[0] = (byte) habit.getHabitId();
        bytes[1] = (byte) habit.getRepeat();
        bytes[2] = (byte) habit.getAssociatedFunction();
        bytes[3] = (byte) habit.getRemindDuration();
        // getStartTime() must be non-null. Its milliseconds go through encodeDateTime into bytes
        // 4..7, which parseHabits reads back with readDateTime.
        byte[] btBlockStart = encodeDateTime(habit.getStartTime().getTime());
        System.arraycopy(btBlockStart, 0, bytes, 4, btBlockStart.length);
        bytes[8] = (byte) habit.getRemindAdvance();
        bytes[9] = (byte) ((habit.getDuration() >> 8) & 0xFF);
        bytes[10] = (byte) (habit.getDuration() & 0xFF);
        bytes[11] = (byte) habit.getState();
        bytes[12] = (byte) habit.getReachGoalDays();
        bytes[13] = (byte) habit.getMaxReachGoalDays();
        bytes[14] = (byte) habit.getTaskDays();
        bytes[15] = (byte) habit.getType();
        // offset tracks the optional progress bytes, so the name length lands at index 16, or at
        // 19 with progress.
        int offset = 16;
        if (withGoalProgress) {
            bytes[offset++] = (byte) habit.getAchieveGoalRepeat();
            bytes[offset++] = (byte) habit.getLatestAchieveGoalMonth();
            bytes[offset++] = (byte) habit.getLatestAchieveGoalDay();
        }
        bytes[offset++] = contentLen2;
        if (contentLen2 > 0) {
            // Only contentLen2 bytes are copied, so a name longer than 32 bytes is cut by bytes.
            System.arraycopy(content1, 0, bytes, offset, contentLen2);
        }
        return bytes;
    }

    public static List<Packet> encodeContacts(List<ContactItem> contacts) {
        ArrayList<byte[]> list = new ArrayList<>(2);
        // Each contact record is its running index, the number length, up to 20 number bytes, the
        // name length and up to 32 name bytes. Records are packed after a leading count byte into
        // a 277-byte buffer that is reused for every chunk.
        byte[] packets = new byte[277];

        int offset = 1;
        byte counter = 0;
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                ContactItem contact = contacts.get(i);
                // Contacts missing a name or number are logged and skipped and take no index, so
                // the indexes stay consecutive among the contacts sent.
                if (!TextUtils.isEmpty(contact.getName()) && !TextUtils.isEmpty(contact.getNumber())) {
                    byte[] number = contact.getNumber().getBytes();
                    byte numberLen = (byte) Math.min(number.length, 20);
                    byte[] name = contact.getName().getBytes();
                    byte nameLen = (byte) Math.min(name.length, 32);
                    // The test uses the full record size, 3 + nameLen + numberLen. When the record
                    // would reach 277 bytes, the chunk so far is copied out and writing restarts
                    // at 1, keeping each payload at most 276 bytes. counter is not reset, so
                    // indexes continue across chunks.
                    if (offset + 1 + 2 + nameLen + numberLen >= packets.length) {
                        byte[] rawPackets = new byte[offset];
                        System.arraycopy(packets, 0, rawPackets, 0, rawPackets.length);
                        list.add(rawPackets);
                        offset = 1;
                    }
                    packets[offset++] = (byte) counter;
                    packets[offset++] = (byte) numberLen;
                    System.arraycopy(number, 0, packets, offset, numberLen);
                    offset += numberLen;
                    packets[offset++] = (byte) nameLen;
                    System.arraycopy(name, 0, packets, offset, nameLen);
                    offset += nameLen;
                    counter++;
                } else {
                    Timber.i("WristbandContacts format error, name=%s ,number =%s", contact.getName(), contact.getNumber());
                }
                // The last list element flushes the chunk even when that element was skipped, so a
                // list of only invalid contacts yields one 1-byte payload.
                if (i == contacts.size() - 1) {
                    byte[] data = new byte[offset];
                    System.arraycopy(packets, 0, data, 0, data.length);
                    list.add(data);
                }
            }
        }

        ArrayList<Packet> files = new ArrayList<>(2);
        // A null or empty list sends one packet with a single zero byte.
        if (list.size() <= 0) {
            files.add(new Packet((byte) 2, (byte) 0x54, new byte[1]));
        } else {
            for (byte[] sub : list) {
                // Byte 0 of every chunk is overwritten with the final counter, the total number of
                // contacts sent across all chunks. For example, chunks with 3 and 2 records both
                // start with 5.
                sub[0] = counter;
                files.add(new Packet((byte) 2, (byte) 0x54, sub));
            }
        }
        return files;
    }

    public static byte parseStatusByte(Packet dataPacket) throws FcFormatException {
        byte[] content = dataPacket.getData();
        if (content == null || content.length < 1) {
            throw new FcFormatException(dataPacket);
        }
        // The byte is returned signed, so a status of 0x80 or above comes back negative unless the
        // caller masks it.
        return content[0];
    }

    /**
     * Decodes a second 4-byte layout. Byte 0 bits 6..1 hold the year since 2000, and its bit 7 is
     * ignored. A 4-bit one-based month spans byte 0 bit 0 and byte 1 bits 7..5, and byte 1 bits
     * 4..0 hold the day. Bytes 2..3 hold minutes since midnight, high byte first. Seconds and
     * milliseconds are zeroed, and the offset increments stay local.
     */
    public static long readPackedDateTime(byte[] content, int offset, GregorianCalendar calendar) {
        int minuteOnDay;
        int first0 = content[offset++] & 0xFF;
        int first1 = content[offset++] & 0xFF;
        int first2 = content[offset++] & 0xFF;
        int first3 = content[offset++] & 0xFF;

        minuteOnDay = first2;
        minuteOnDay <<= 8;
        minuteOnDay |= first3;

        calendar.set(Calendar.YEAR, ((first0 & 0x7E) >> 1) + 2000);
        calendar.set(Calendar.MONTH, ((first0 & 0x1) << 3 | ((first1 & 0xE0) >> 5)) - 1);
        calendar.set(Calendar.DATE, (first1 & 0x1F));
        // Example: bytes 2..3 of 0x02 and 0x1C give 540 minutes, which is hour 9, minute 0.
        calendar.set(Calendar.HOUR_OF_DAY, minuteOnDay / 60);
        calendar.set(Calendar.MINUTE, minuteOnDay % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads a 12-byte record at offset: byte 0 as an unsigned mask, bytes 1..4 in the
     * readPackedDateTime layout, two 3-byte values from bytes 5..7 and 8..10 read with
     * ByteUtils.toInt, and byte 11 unsigned. The caller must make sure 12 bytes remain.
     */
    public static TimedQuad parseSleepRecord(byte[] content, int offset, GregorianCalendar calendar) {
        TimedQuad record;
        long timeInMillis = readPackedDateTime(content, offset + 1, calendar);
        int mask = content[offset] & 0xFF;
        int startAt = ByteUtils.toInt(content, offset + 4 + 1, 3, true);
        int endAt = ByteUtils.toInt(content, offset + 7 + 1, 3, true);
        int deep = content[offset + 11] & 0xFF;
        record = new TimedQuad(timeInMillis, mask, startAt, endAt, deep);
        return record;
    }

    public static HealthDataResult parseStatus(Packet dataPacket, DeviceInfo deviceInfo) {
        byte[] content = dataPacket.getData();
        // The first 4 bytes are always required. Each supported feature then needs its own bytes,
        // and a payload too short for them throws instead of falling back to defaults.
        if (content == null || content.length < 4) {
            throw new FcFormatException(dataPacket);
        }
        int heartRate = content[0] & 0xFF;
        int bloodOxygen = content[1] & 0xFF;
        int pressureLow = content[2] & 0xFF;
        int pressureHigh = content[3] & 0xFF;
        int offset = 4;
        int temp = 0;
        float peripheralTemp = 0.0f;
        float coreTemp = 0.0f;
        int bloodSugar = 0;
        if (deviceInfo.supportsFeature(10)) {
            if (content.length >= 8) {
                // Both values are signed 2-byte integers in hundredths: a raw 3650 becomes 36.5,
                // and a negative raw value stays negative.
                peripheralTemp = ByteUtils.toSignedInt(content, 4, 2, true) / 100.0f;
                coreTemp = ByteUtils.toSignedInt(content, 6, 2, true) / 100.0f;
                offset = 8;
            } else {
                throw new FcFormatException(dataPacket);
            }
        }
        // The extra byte follows the two temperature values when feature 10 is supported (offset
        // 8); otherwise it directly follows the first 4 bytes (offset 4).
        if (deviceInfo.supportsFeature(13)) {
            if (content.length >= offset + 1) {
                bloodSugar = content[offset] & 0xFF;
            } else {
                throw new FcFormatException(dataPacket);
            }
        }
        return new HealthDataResult(heartRate, bloodOxygen, pressureLow, pressureHigh, temp, peripheralTemp, coreTemp, bloodSugar);
    }


    public static DialInfo parseDial(Packet dataPacket, FcShape shape, DeviceInfo deviceInfo) {
        byte[] content = dataPacket.getData();
        // At least 11 bytes are needed for the header: two 2-byte values, the fields at 4..7, the
        // shape id at 8 and the two-part version at 9..10.
        if (content == null || content.length < 11) {
            throw new FcFormatException(dataPacket);
        }
        boolean usePatch = deviceInfo.supportsFeature(286);
        boolean useAdditions = deviceInfo.supportsFeature(284);
        boolean useExtension = deviceInfo.supportsFeature(285);
        final DeviceInfo.Model model = deviceInfo.getModel();
        int budget = ByteUtils.toInt(content, 0, 2, true);
        int budgetBytes = ByteUtils.toInt(content, 2, 2, true);
        int plates = 0;
        int pointers = 0;
        int selected;
        // With feature 286 or the IC_6621 model, bytes 4..6 form a 3-byte value with byte 6
        // highest, then bytes 4 and 5. For example, 0x01, 0x02, 0x03 give 0x030102 = 196866.
        if (usePatch || model == DeviceInfo.Model.IC_6621) {
            plates = (content[6] & 0xFF) << 16;
            plates |= (content[4] & 0xFF) << 8;
            plates |= content[5] & 0xFF;
            // With feature 284, the value read as pointers is an index into the entry list: it
            // moves to selected, and pointers is later filled from the entry at that index.
            if (!useAdditions) {
                pointers = content[7] & 0xFF;
                selected = 0;
            } else {
                pointers = content[7] & 0xFF;
                selected = pointers;
                pointers = 0;
            }
        } else {
            plates = ByteUtils.toInt(content, 4, 2, true);
            pointers = ByteUtils.toInt(content, 6, 2, true);
            if (!useAdditions) {
                selected = 0;
            } else {
                selected = pointers;
                pointers = 0;
            }
        }
        int shapeOriginalId = content[8] & 0xFF;
        // The version is the two bytes as unsigned decimals joined by a dot, so 1 and 3 give
        // "1.3".
        String version = (content[9] & 0xFF)
                + "." + (content[10] & 0xFF);
        ArrayList<DialEntry> entries = null;
        final int platesCount;
        // Entries are parsed only with feature 284 and when a count byte is present; otherwise
        // entries stays null and pointers and selected keep their header values.
        if (useAdditions && content.length > 11) {
            platesCount = content[11] & 0xFF;
            entries = new ArrayList<>(platesCount);
            int offset = 12;
            int sorting = 0;
            // Each entry is a flag byte, 4 bytes of group and id, one count byte, and with feature
            // 285 an element count followed by 7 bytes per element.
            for (int I = 0; I < platesCount; I++) {
                try {
                    byte presetNum = content[offset++];
                    int presetGroupId;
                    int presetId;
                    if (usePatch || model == DeviceInfo.Model.IC_6621) {
                        // Same 3-byte order as the header value: offset + 2 is the high byte, then
                        // offset and offset + 1. The id is a single byte.
                        presetGroupId = (content[offset + 2] & 0xFF) << 16;
                        presetGroupId |= (content[offset] & 0xFF) << 8;
                        presetGroupId |= content[offset + 1] & 0xFF;
                        presetId = content[offset + 3] & 0xFF;
                        offset += 4;
                    } else {
                        presetGroupId = ByteUtils.toInt(content, offset, 2, true);
                        offset += 2;
                        presetId = ByteUtils.toInt(content, offset, 2, true);
                        offset += 2;
                    }
                    // pointers ends up as the id of the entry at index selected; if no entry with
                    // that index is parsed, it stays 0.
                    if (selected == I) {
                        pointers = presetId;
                    }
                    byte originalId = 0;
                    // Entries with a nonzero flag are numbered in order. The first gets 0xA1, the
                    // second to eighth get 165 + n - 2, which is 0xA5 to 0xAB, and later ones keep
                    // 0, as do entries with a zero flag.
                    if (presetNum != 0) {
                        ++sorting;
                        if (sorting == 1) {
                            originalId = (byte) 0xA1;
                        } else if (sorting >= 2 && sorting <= 8) {
                            originalId = (byte) (0xFF & 165 + sorting - 2);
                        }
                    }
                    // The byte is multiplied by 32, so a stored 3 becomes 96.
                    int count = (content[offset++] & 0xFF) * 32;
                    List<DialElement> elements = null;
                    if (useExtension) {
                        int elementCount = content[offset++] & 0xFF;
                        if (elementCount > 0) {
                            elements = new ArrayList<>(elementCount);
                            for (int j = 0; j < elementCount; j++) {
                                // Each element is an index byte, a priority in the low 7 bits of
                                // the next byte, then 5 bytes read as one 40-bit value with
                                // ByteUtils.toLong.
                                long more = ByteUtils.toLong(content, offset + 2, 5, true);
                                int index = content[offset] & 0xFF;
                                int priority = content[offset + 1] & 0x7F;
                                // four 10-bit bounds packed into 5 bytes
                                int more_l = (int) (more >> 30) & 0x3FF;
                                int more_t = (int) (more >> 20) & 0x3FF;
                                int more_r = (int) (more >> 10) & 0x3FF;
                                // The first bound takes bits 39..30 and the last takes bits 9..0.
                                // For example, 100, 200, 300 and 400 pack as (100 << 30) | (200 <<
                                // 20) | (300 << 10) | 400.
                                int more_b = (int) more & 0x3FF;
                                elements.add(new DialElement(index, priority, more_l
                                        , more_t
                                        , more_r
                                        , more_b));
                                offset += 7;
                            }
                        }
                    }
                    entries.add(new DialEntry(presetNum, presetGroupId, presetId, elements, originalId, count));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
        }
        // A null shape is derived from the header's shape id through
        // FcShape.Companion.fromPresetIndex.
        if (shape == null) {
            shape = FcShape.Companion.fromPresetIndex(shapeOriginalId);
        }
        return new DialInfo(budget, budgetBytes, shapeOriginalId, shape, version, entries, plates, pointers, selected);
    }

    /**
     * Bytes 0..1 carry type, high byte first, only when second is true; otherwise they stay zero.
     * Type 0x0010 always writes 1 and 1 in bytes 2..3 and ignores subType. Any other type writes 5
     * and subType truncated to a byte.
     */
    public static Packet buildModeCommand(int type, int subType, boolean second) {
        byte[] bytes = new byte[4];
        if (second) {
            bytes[0] = (byte) ((type >> 8) & 0xFF);
            bytes[1] = (byte) (type & 0xff);
        }
        if (type == 0x0010) {
            bytes[2] = (byte) (1);
            bytes[3] = (byte) (1);
        } else {
            bytes[2] = (byte) (0x05);
            bytes[3] = (byte) (subType);
        }
        return new Packet((byte) 5, (byte) 0x23, bytes);
    }

    /**
     * Same framing as buildAlarmsCommand, but with encodeSchedule records. reset() is called on
     * each schedule first, and a null or empty list gives null data.
     */
    public static Packet buildSchedulesCommand(List<FcSchedule> schedules) {
        final byte[] data;
        if (schedules != null && !schedules.isEmpty()) {
            ArrayList<byte[]> list = new ArrayList<>(schedules.size());
            int length = 0;
            for (int i = 0; i < schedules.size(); i++) {
                schedules.get(i).reset();
                byte[] datai = encodeSchedule(schedules.get(i));
                length += datai.length;
                list.add(datai);
            }
            data = new byte[length];
            int destPos = 0;
            byte[] datai;
            for (int i = 0; i < list.size(); i++) {
                datai = list.get(i);
                System.arraycopy(datai, 0, data, destPos, datai.length);
                destPos += datai.length;
            }
        } else {
            data = null;
        }
        return new Packet((byte) 2, (byte) 106, data);
    }

    /**
     * Same as encodeAlarm with the task days inserted after the length byte. The prefix is therefore 6 +
     * name length, and the name starts at 7.
     */
    public static byte[] encodeSchedule(FcSchedule schedule) {
        byte[] name = null;
        byte nameLen = 0;
        byte[] bytes;

        int year = schedule.getYear();
        int month = schedule.getMonth();
        // Same year and month conversion as encodeAlarm: a year above 2000 is offset and its month
        // made one-based, and any other year is packed as given.
        if (year > 2000) {
            year -= 2000;
            month += 1;
        }
        int yearPart = year << 2;
        int monthPart = month >> 2;
        String strName = schedule.getLabel();
        if (strName != null && strName.length() > 0) {
            name = schedule.getLabel().getBytes();
            nameLen = (byte) Math.min(name.length, 32);
        }
        // Example: a 4-byte label gives an 11-byte array with length byte 10, which parseSchedules
        // accepts because 10 is at least 6.
        bytes = new byte[7 + nameLen];
        bytes[0] = (byte) (6 + nameLen);
        bytes[1] = (byte) schedule.getTaskDays();
        bytes[2] = (byte) (yearPart | monthPart);
        bytes[3] = (byte) ((month << 6) | schedule.getDay() << 1 | schedule.getHour() >> 4);
        bytes[4] = (byte) ((schedule.getHour() << 4) | schedule.getMinute() >> 2);
        bytes[5] = (byte) ((schedule.getMinute() << 6) | schedule.getId() << 3);
        bytes[6] = (byte) ((schedule.getEnable() ? 0x80 : 0x00) | schedule.getRepeat());
        if (name != null && nameLen > 0) {
            System.arraycopy(name, 0, bytes, 7, nameLen);
        }
        return bytes;
    }

    /**
     * Takes a record without its length byte. Byte 0 is the task-day count, and the post-increment
     * moves offset to 1, so the later reads follow parseAlarm's layout one byte further on. The
     * label starts at index 6, and a record of exactly 6 bytes leaves it null.
     */
    public static FcSchedule parseSchedule(byte[] bytes) {
        byte[] name = null;
        int offset = 0;
        int taskDays = bytes[offset++] & 0xFF;
        int yearPart = (bytes[offset] & 0xFC) >> 2;
        int monthPart = (bytes[offset] & 0x3) << 2;
        int month = ((bytes[offset + 1] & 0xC0) >> 6) | monthPart;
        int dayOfMonth = (bytes[offset + 1] & 0x3E) >> 1;

        int hour = (bytes[offset + 1] & 0x1) << 4 | (bytes[offset + 2] & 0xF0) >> 4;
        int minute = (bytes[offset + 3] & 0xC0) >> 6 | (bytes[offset + 2] & 0xF) << 2;
        // Bits 5..3 of this byte are where encodeSchedule writes getId(); the value goes to the
        // FcSchedule constructor.
        int weekRepeat = (bytes[offset + 3] & 0x38) >> 3;
        boolean enabled = ((bytes[offset + 4] & 0x80) >> 7) == 1;
        int second = bytes[offset + 4] & 0x7F;
        if (bytes.length > 5 + 1) {
            name = new byte[bytes.length - 6];
            System.arraycopy(bytes, 6, name, 0, name.length);
        }
        FcSchedule schedule = new FcSchedule(weekRepeat);
        schedule.setTaskDays(taskDays);
        schedule.setRepeat(second);
        schedule.setEnable(enabled);
        schedule.setYear(yearPart + 2000);
        schedule.setMonth(month - 1);
        schedule.setDay(dayOfMonth);
        schedule.setHour(hour);
        schedule.setMinute(minute);
        schedule.setLabel(name == null ? null : new String(name));
        return schedule;
    }

    /**
     * Splits length-prefixed records like parseAlarms, but each record must be at least 6 bytes to
     * hold the task-day byte. Null or empty data gives an empty list, and a short, overlong or
     * negative length throws FcFormatException.
     */
    public static List<FcSchedule> parseSchedules(Packet dataPacket) {
        ArrayList<FcSchedule> schedules = new ArrayList<>(10);
        int index;
        byte[] bytes = dataPacket.getData();
        if (bytes == null || bytes.length <= 0) {
            return schedules;
        }
        index = 0;
        while (index < bytes.length) {
            byte justLen = bytes[index++];
            if (justLen >= 6 && index + justLen <= bytes.length) {
                byte[] just = new byte[justLen];
                System.arraycopy(bytes, index, just, 0, justLen);
                schedules.add(parseSchedule(just));
                index += justLen;
            } else {
                throw new FcFormatException(dataPacket);
            }
        }
        return schedules;
    }
}
