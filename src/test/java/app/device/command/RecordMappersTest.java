package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.data.packet.Packet;
import app.device.model.TimedRecordSet;
import app.sync.codec.PacketCodec;
import sport.health.data.TimedQuad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RecordMappersTest {

    private static Packet reply(int... payload) {
        byte[] b = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            b[i] = (byte) payload[i];
        }
        return new Packet((byte) 2, (byte) 0, b);
    }

    @Test
    public void timedRecordsAreReadInFixedSteps() {
        long time = new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 45).getTimeInMillis();
        byte[] t = PacketCodec.encodeDateTime(time);
        TimedRecordSet set = DialMapper.INSTANCE.parseResponse(reply(9, 2, 3, 4, t[0], t[1], t[2], t[3], 5, 6, t[0], t[1], t[2], t[3], 7, 8, 9));
        assertEquals(9, set.id);
        assertEquals(2, set.entries.size());
        assertEquals(Arrays.asList(5L, 6L, time), Arrays.asList((long) set.entries.get(1).first, (long) set.entries.get(1).second, set.entries.get(1).time));

        // 12-byte sleep records: type, packed date 2024-03-15 10:30, 3-byte start and end, deep byte
        int[] sleep = {2, 0x30, 0x6F, 0x02, 0x76, 0, 1, 0, 0, 2, 0, 42};
        int[] awake = {3, 0x30, 0x6F, 0x02, 0x76, 0, 0, 1, 0, 0, 2, 0};
        int[] payload = new int[1 + 24 + 5];
        payload[0] = 2;
        System.arraycopy(sleep, 0, payload, 1, 12);
        System.arraycopy(awake, 0, payload, 13, 12);
        List<TimedQuad> deep = new FilteredRecordsMapper<>(2).parseResponse(reply(payload));
        assertEquals(1, deep.size());
        TimedQuad q = deep.get(0);
        assertEquals(Arrays.asList(new GregorianCalendar(2024, Calendar.MARCH, 15, 10, 30, 0).getTimeInMillis(), 2L, 256L, 512L, 42L),
                Arrays.asList(q.timestamp, (long) q.first, (long) q.second, (long) q.third, (long) q.fourth));
        assertTrue(new FilteredRecordsMapper<>(2).parseResponse(reply(0, 2)).isEmpty());
        assertThrows(FcFormatException.class, () -> new FilteredRecordsMapper<>(2).parseResponse(reply()));
        // without a count byte the same records start at 0
        assertEquals(2, RecordsMapper.INSTANCE.parseResponse(reply(Arrays.copyOfRange(payload, 1, payload.length))).size());
    }
}
