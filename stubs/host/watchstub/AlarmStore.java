// Stand-in for the watch's own lists of alarms, schedules, habits and medals: what the app writes
// it keeps, and a read answers with it, in the layout the SDK wrote (app.sync.codec.PacketCodec).
package watchstub;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Alarms: write 2/2, read 2/3 answered by 2/4. Schedules: write 2/106, read 2/107 answered by 2/108.
 * Habits: write 2/0xA2 (one or more packets, each led by the total count; a write after a whole
 * list starts a new one), read 2/0xA3 answered by the same packets as 2/0xA4, or by a zero count when none are held. Medals: read
 * 2/0x7A answered by 2/0x7B, six bytes a medal (kind, number, packed time) as a test holds them.
 * The watch's features (deviceInfo) decide whether the app sends these at all.
 */
public class AlarmStore implements WatchStub.Responder {
    /** The records last written, without the frame header. */
    public volatile byte[] alarms = new byte[0];
    public volatile byte[] schedules = new byte[0];
    public final List<byte[]> habits = new CopyOnWriteArrayList<>();
    private int habitsWritten;
    private int habitsToCome;
    /** The medals the watch has awarded, six bytes each. */
    public volatile byte[] medals = new byte[0];

    /** The store a watch answers with. */
    public static AlarmStore of(WatchStub watch) {
        return watch.responder(AlarmStore.class);
    }

    /** Sets a feature bit in the device-info block as app.device.feature.DeviceInfo reads it (256..511: range bits). */
    public static void feature(WatchStub watch, int feature) {
        int bit = feature - 256;
        watch.deviceInfo[37 - bit / 8] |= (byte) (1 << (bit % 8));
    }

    @Override
    public boolean answer(WatchStub watch, byte[] payload) {
        if (payload[0] != 2) return false;
        byte[] data = Arrays.copyOfRange(payload, 5, payload.length);
        switch (payload[2]) {
            case 2:
                alarms = data;
                return true;
            case 3:
                watch.reply(2, 4, alarms);
                return true;
            case 106:
                schedules = data;
                return true;
            case 107:
                watch.reply(2, 108, schedules);
                return true;
            case (byte) 0xA2:
                if (habitsWritten >= habitsToCome) {
                    habits.clear();
                    habitsWritten = 0;
                }
                habits.add(data);
                habitsToCome = data[0] & 0xFF;
                // Each habit: a fixed part (17 bytes, 20 with feature 519) ending in its name's length, then the name.
                int fixed = (watch.deviceInfo[39] & 0x80) != 0 ? 20 : 17;
                for (int i = 1; i + fixed <= data.length; i += fixed + (data[i + fixed - 1] & 0xFF)) habitsWritten++;
                return true;
            case (byte) 0xA3:
                if (habits.isEmpty()) watch.reply(2, 0xA4, new byte[1]);
                for (byte[] packet : habits) watch.reply(2, 0xA4, packet);
                return true;
            case 0x7A:
                watch.reply(2, 0x7B, medals);
                return true;
            default:
                return false;
        }
    }
}
