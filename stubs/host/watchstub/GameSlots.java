// Stand-in for the watch's games: its game slots (2/118 → 2/119) and the game types it runs (2/114 → 2/115).
package watchstub;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK asks these only of a watch whose device-info block has feature 14 (games) and 287 (game
 * skins): {@link #advertise} sets both bits. Each slot goes out as game type, skin number (3 bytes)
 * and size in units of 32 bytes; the app gives the slot at index i the bin flag 0xC0 + i.
 */
public class GameSlots implements WatchStub.Responder {
    /** The installed games in slot order: {game type, skin number (the skin's bin id), size in bytes}. */
    public final List<int[]> slots = new CopyOnWriteArrayList<>();
    /** The game types the watch runs. */
    public int[] types = new int[0];

    /** The game responder registered in the watch's constructor. */
    public static GameSlots of(WatchStub watch) {
        return watch.responder(GameSlots.class);
    }

    /** Sets the game features: 14 (basic bit 14, byte 8) and 287 (range bit 31, byte 34). */
    public static void advertise(WatchStub watch) {
        watch.deviceInfo[8] |= 0x40;
        watch.deviceInfo[34] |= (byte) 0x80;
    }

    @Override
    public boolean answer(WatchStub watch, byte[] payload) {
        if (payload[0] != 2 || payload[2] != 118 && payload[2] != 114) return false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (payload[2] == 118) {
            out.write(slots.size());
            for (int[] slot : slots) {
                out.write(slot[0]);
                out.write(slot[1] >> 16);
                out.write(slot[1] >> 8);
                out.write(slot[1]);
                out.write(slot[2] / 32);
            }
        } else {
            out.write(types.length);
            for (int type : types) out.write(type);
        }
        watch.reply(2, payload[2] + 1, out.toByteArray());
        return true;
    }
}
