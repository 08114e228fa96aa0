package sport.health.data;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import app.device.feature.DeviceInfo;
import app.sync.codec.PacketCodec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class SportDataPacketTest {

    private static final long T = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 0).getTimeInMillis();
    private static final long T2 = new GregorianCalendar(2024, Calendar.MARCH, 16, 1, 0, 0).getTimeInMillis();

    /** Builds a byte stream from byte arrays and ints, each int one byte. */
    static byte[] stream(Object... parts) {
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

    /** A list header: packed start time, then interval and item count, two bytes each. */
    static byte[] header(long time, int interval, int count) {
        return stream(PacketCodec.encodeDateTime(time), interval >> 8, interval & 0xFF, count >> 8, count & 0xFF);
    }

    private static DeviceInfo noFeatures() {
        return new DeviceInfo(null);
    }

    @Test
    public void listItemsStreamAcrossChunksAndEmptyListsAreSkipped() {
        byte[] all = stream(header(T, 60, 4), 70, 0, 80, 255, header(T2, 60, 0), header(T2, 60, 1), 90);
        // the first header is split between two chunks
        List<byte[]> chunks = Arrays.asList(Arrays.copyOf(all, 5), Arrays.copyOfRange(all, 5, all.length));

        List<TimedIntValue> values = new SportDataPacket(3, chunks, noFeatures()).parseIntValues();
        List<Object> seen = new ArrayList<>();
        for (TimedIntValue v : values) {
            seen.add(v.value);
            seen.add(v.timestamp);
        }
        // the zero reading is dropped but still takes its slot in time
        assertEquals(Arrays.asList(70, T, 80, T + 120_000L, 255, T + 180_000L, 90, T2), seen);

        assertNull(new SportDataPacket(3, Collections.emptyList(), noFeatures()).parseIntValues());
        assertThrows(IllegalArgumentException.class, () -> new SportDataPacket(4, chunks, noFeatures()).parseIntValues());
    }

    @Test
    public void calendarItemsCarryTheirOwnTime() {
        long future = new GregorianCalendar(2060, Calendar.JANUARY, 1).getTimeInMillis();
        byte[] data = stream(header(T, 60, 3),
                PacketCodec.encodeDateTime(T2), 61,
                PacketCodec.encodeDateTime(future), 62,
                PacketCodec.encodeDateTime(T), 0);
        List<TimedIntValue> values = new SportDataPacket(131, Collections.singletonList(data), noFeatures()).parseIntValueSeries();
        assertEquals(1, values.size());
        assertEquals(Arrays.asList(T2, 61L), Arrays.asList(values.get(0).timestamp, (long) values.get(0).value));

        // blood pressure items grow a heart-rate byte when the device has feature 21
        byte[] withFlag = stream(header(T, 60, 1), PacketCodec.encodeDateTime(T2), 120, 80, 66);
        byte[] flagBytes = new byte[38];
        flagBytes[9 - 21 / 8] = (byte) (1 << (21 % 8));
        TimedTriple bp = new SportDataPacket(133, Collections.singletonList(withFlag), new DeviceInfo(flagBytes)).parseTriples().get(0);
        assertEquals(Arrays.asList(120, 80, 66), Arrays.asList(bp.first, bp.second, bp.third));
        byte[] withoutFlag = stream(header(T, 60, 1), PacketCodec.encodeDateTime(T2), 120, 80);
        assertEquals(0, new SportDataPacket(133, Collections.singletonList(withoutFlag), noFeatures()).parseTriples().get(0).third);
    }

    @Test
    public void ecgSamplesBecomeOneSeriesPerList() {
        byte[] data = stream(header(T, 25, 3), 0, 0, 0x01, 0x02, 0xFF, 0xFF, header(T2, 0, 1), 0, 5);
        List<TimedIntList> lists = new SportDataPacket(7, Collections.singletonList(data), noFeatures()).parseIntLists();
        assertEquals(2, lists.size());
        // the step is 1000 / interval, or 100 when the interval is 0
        assertEquals(40, lists.get(0).count);
        assertEquals(Arrays.asList(258, 65535), lists.get(0).items);
        assertEquals(100, lists.get(1).count);
    }
}
