package sync.parse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import app.device.feature.DeviceInfo;
import app.sync.codec.PacketCodec;
import sport.health.data.SportDataPacket;
import sport.health.data.SportRecord;
import sport.health.data.SportSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SyncDataParserTest {

    private static final long T = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 0).getTimeInMillis();
    private static final long T2 = new GregorianCalendar(2024, Calendar.MARCH, 16, 7, 0, 0).getTimeInMillis();

    private static byte[] stream(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof byte[]) {
                out.write((byte[]) part, 0, ((byte[]) part).length);
            } else {
                out.write((Integer) part);
            }
        }
        return out.toByteArray();
    }

    private static byte[] header(long time, int count) {
        return stream(PacketCodec.encodeDateTime(time), 0, 1, 0, count);
    }

    private static byte[] be(long value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[length - 1 - i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    /** 14-byte sample: etime, longitude, latitude, altitude, oxygen, flag. */
    private static byte[] sample(int longitude, int latitude) {
        return stream(be(1, 2), be(longitude, 4), be(latitude, 4), be(3, 2), 97, 1);
    }

    @Test
    public void recordsNeedASyncBlock() {
        long synced = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 45).getTimeInMillis();
        byte[] data = stream(
                header(T, 2), 6, PacketCodec.encodeDateTime(synced), 0x1A, 0x2B, sample(12345678, 2345678), sample(0, 2345678),
                header(T2, 1), 0, sample(12345678, 2345678));
        List<SportRecord> records = SyncDataParser.parseRecords(new SportDataPacket(10, Collections.singletonList(data), new DeviceInfo(null)));

        assertEquals(1, records.size());
        SportRecord record = records.get(0);
        assertEquals(synced, record.timestamp);
        assertEquals("202403151030451A2B", record.sportId);
        // the sample with a zero coordinate is left out
        assertEquals(1, record.items.size());
        assertEquals(123.45678, record.items.get(0).longitude, 1e-4);
        assertEquals(23.45678, record.items.get(0).latitude, 1e-4);
    }

    /** 13-byte segment with heart rate: type, index, time, start, end, two unread bytes, heart rate. */
    private static byte[] segment(int type, int index, int time, int start, int end, int heartRate) {
        return stream(be(type, 2), be(index, 2), be(time, 2), be(start, 2), be(end, 2), 0, 0, heartRate);
    }

    @Test
    public void groupsSumOnlyTheirOwnSegments() {
        byte[] flags = new byte[38];
        flags[9 - 9 / 8] = (byte) (1 << (9 % 8));  // feature 9: segments end with a heart-rate byte
        byte[] data = stream(
                header(T, 3), segment(5, 1, 60, 1500, 2000, 120), segment(7, 9, 999, 9999, 9999, 99), segment(5, 2, 30, 500, 1000, 130),
                header(T2, 1), segment(5, 1, 10, 100, 200, 90));
        List<SportSummary> groups = SyncDataParser.parseGroups(new SportDataPacket(16, Collections.singletonList(data), new DeviceInfo(flags)));

        assertEquals(2, groups.size());
        SportSummary first = groups.get(0);
        assertEquals(Arrays.asList(T, 5L, 90L, 2L), Arrays.asList(first.timestamp, (long) first.sportType, (long) first.steps, (long) first.segments.size()));
        assertEquals(2.0f, first.distance, 1e-6f);
        assertEquals(3.0f, first.calories, 1e-6f);
        assertNull(first.note);
        SportSummary second = groups.get(1);
        assertEquals(Arrays.asList(T2, 10L, 1L), Arrays.asList(second.timestamp, (long) second.steps, (long) second.segments.size()));
        assertEquals(0.2f, second.calories, 1e-6f);
    }
}
