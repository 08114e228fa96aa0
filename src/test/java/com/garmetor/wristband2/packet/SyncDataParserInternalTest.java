package com.garmetor.wristband2.packet;

import com.garmetor.wristband2.bean.data.TodayTotalData;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SyncDataParserInternalTest {

    @Test
    public void todayTotalsComeFromTwoChunks() {
        // six 4-byte fields, three 2-byte fields, high byte first; the time follows in chunk two
        byte[] totals = ByteBuffer.allocate(30).putInt(1000).putInt(800).putInt(50).putInt(120).putInt(200).putInt(70)
                .putShort((short) 10).putShort((short) 8).putShort((short) 1).array();
        byte[] time = ByteBuffer.allocate(8).putLong(1710495000000L).array();

        TodayTotalData total = SyncDataParserInternal.INSTANCE.parserTotalData(Arrays.asList(totals, time));
        assertEquals(1710495000000L, total.getTimeStamp());
        assertEquals(Arrays.asList(1000, 800, 50, 120, 200, 70, 10, 8, 1),
                Arrays.asList(total.getStep(), total.getDistance(), total.getCalorie(), total.getDeepSleep(), total.getLightSleep(),
                        total.getHeartRate(), total.getDeltaStep(), total.getDeltaDistance(), total.getDeltaCalorie()));

        assertNull(SyncDataParserInternal.INSTANCE.parserTotalData(Arrays.asList(Arrays.copyOf(totals, 29), time)));
        assertNull(SyncDataParserInternal.INSTANCE.parserTotalData(Collections.singletonList(totals)));
        assertNull(SyncDataParserInternal.INSTANCE.parserTotalData(null));
    }
}
