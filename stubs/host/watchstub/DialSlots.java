// Stand-in for the watch's dial slots: answers the dial info read 2/82 with 2/83, one entry per slot.
package watchstub;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial info as app.sync.codec.PacketCodec.parseDial reads it without the patch layout: budget, budget bytes,
 * plates, pointers, shape id, version (11 bytes), then with feature 284 the entry count and per entry its preset
 * number (the slot a pushed face or skin goes to), group id, preset id and size in units of 32. The app reads it
 * only when a test sets features 263 and 284 in the device-info block.
 */
public class DialSlots implements WatchStub.Responder {
    /** The watch's slots for pushed faces, by preset number. */
    public final List<Integer> slots = new ArrayList<>();

    /** The dial-slot answers of watch. */
    public static DialSlots of(WatchStub watch) {
        return watch.responder(DialSlots.class);
    }

    @Override
    public boolean answer(WatchStub watch, byte[] payload) {
        if (payload[0] != 2 || payload[2] != 82) return false;
        byte[] info = new byte[12 + slots.size() * 6];
        info[9] = 1;
        info[11] = (byte) slots.size();
        for (int i = 0; i < slots.size(); i++) {
            info[12 + i * 6] = (byte) (int) slots.get(i);
            info[12 + i * 6 + 4] = (byte) (i + 1);
            info[12 + i * 6 + 5] = 4;
        }
        watch.reply(2, 83, info);
        return true;
    }
}
