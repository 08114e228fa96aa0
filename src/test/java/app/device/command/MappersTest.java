package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.data.packet.Packet;
import app.device.model.BatteryInfo;
import app.device.model.StyleSettings;
import fc.model.sport.SportSpace;
import app.net.space.GameSpace2;
import io.reactivex.rxjava3.functions.Function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class MappersTest {

    private static Packet reply(int... payload) {
        byte[] b = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            b[i] = (byte) payload[i];
        }
        return new Packet((byte) 2, (byte) 0, b);
    }

    @Test
    public void batteryNeedsThreeBytes() {
        BatteryInfo battery = BatteryMapper.INSTANCE.parseResponse(reply(1, 0xC8, 3));
        assertTrue(battery.charging);
        assertEquals(-56, battery.level);
        assertEquals(3, battery.status);
        assertFalse(BatteryMapper.INSTANCE.parseResponse(reply(2, 50, 0)).charging);
        assertThrows(FcFormatException.class, () -> BatteryMapper.INSTANCE.parseResponse(reply(1, 50)));
    }

    @Test
    public void resultBytesMeanSuccessOnlyWhenZero() {
        for (Function mapper : new Function[]{BooleanResultMapper.INSTANCE, LockGameResultMapper.INSTANCE, LockScreenResultMapper.INSTANCE}) {
            try {
                assertEquals(true, mapper.apply(reply(0, 9)));
                assertEquals(false, mapper.apply(reply(1)));
            } catch (Throwable t) {
                throw new AssertionError(t);
            }
            assertThrows(FcFormatException.class, () -> mapper.apply(reply()));
        }
    }

    @Test
    public void countedListsCheckTheirLength() {
        assertArrayEquals(new int[]{256, 65535}, IntArrayMapper.INSTANCE.parseResponse(reply(0, 2, 1, 0, 0xFF, 0xFF)));
        assertThrows(FcFormatException.class, () -> IntArrayMapper.INSTANCE.parseResponse(reply(0, 2, 1, 0, 0)));

        assertArrayEquals(new int[]{1, 200}, GameTypesMapper.INSTANCE.parseResponse(reply(2, 1, 200)));
        assertEquals(0, GameTypesMapper.INSTANCE.parseResponse(reply(0)).length);
        assertThrows(FcFormatException.class, () -> GameTypesMapper.INSTANCE.parseResponse(reply(3, 1, 2)));

        List<GameSpace2> games = GamePushInfoMapper.INSTANCE.parseResponse(reply(2, 7, 1, 2, 3, 10, 8, 0, 0, 1, 1));
        assertEquals(Arrays.asList(7, 0x010203, (int) (byte) 0xC0, 320), Arrays.asList(games.get(0).gameType, games.get(0).skinNum, (int) games.get(0).binFlag, games.get(0).spaceSize));
        assertEquals((byte) 0xC1, games.get(1).binFlag);
        assertThrows(FcFormatException.class, () -> GamePushInfoMapper.INSTANCE.parseResponse(reply(2, 7, 1, 2, 3, 10)));
    }

    @Test
    public void onlyEnabledRemindersTakeAGroup() {
        // on, off, 0x80 (negative, so off), on
        List<SportSpace> items = RemindersMapper.INSTANCE.parseResponse(reply(4, 0, 1, 1, 0, 2, 0, 0, 3, 0x80, 0, 4, 1));
        assertEquals(Arrays.asList(true, false, false, true), Arrays.asList(items.get(0).pushable, items.get(1).pushable, items.get(2).pushable, items.get(3).pushable));
        assertEquals(Arrays.asList((byte) 0xD0, (byte) 0xD1, (byte) 0xD1, (byte) 0xD1), Arrays.asList(items.get(0).binFlag, items.get(1).binFlag, items.get(2).binFlag, items.get(3).binFlag));
        assertEquals(3, items.get(2).sportUiType);
        assertThrows(FcFormatException.class, () -> RemindersMapper.INSTANCE.parseResponse(reply(2, 0, 1, 1)));
    }

    @Test
    public void settingsRepliesWithOptionalParts() {
        StyleSettings style = StyleMapper.INSTANCE.parseResponse(reply(0, 1, 0x01, 0x02, 9));
        assertEquals(Arrays.asList(1, 258, 0), Arrays.asList(style.appVersion, style.styleId, style.subId));
        assertEquals(3, StyleMapper.INSTANCE.parseResponse(reply(0, 1, 0, 2, 0, 3)).subId);

        FcShape rect = LcdShapeMapper.INSTANCE.parseResponse(reply(5, 0, 0x01, 0x68, 0x01, 0x90, 20)).getShape();
        assertTrue(rect.isRectangle());
        assertEquals(Arrays.asList(360, 400, 20), Arrays.asList(rect.getWidth(), rect.getHeight(), rect.getCorners()));
        FcShape round = LcdShapeMapper.INSTANCE.parseResponse(reply(5, 1, 0x01, 0x68, 0x01, 0x90, 20)).getShape();
        assertTrue(round.isRound());
        assertEquals(360, round.getHeight());

        assertEquals(0, (int) OptionalByteMapper.INSTANCE.parseResponse(reply(0, 5)));
        assertEquals(-1, (int) OptionalByteMapper.INSTANCE.parseResponse(reply(1, 0xFF)));
        assertThrows(FcFormatException.class, () -> OptionalByteMapper.INSTANCE.parseResponse(reply(1)));
    }
}
