/*
 * Collects one list's 2-byte values into a single TimedIntList: begin starts a fresh value list
 * and remembers the header, parse appends values from the first nonzero one on, and finish emits
 * the list with a step taken from that header, so calls must run begin, parse for each entry, then
 * finish.
 */
package sync.parse.item;

import sport.health.data.TimedIntList;
import sync.parse.ListParser;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SequenceItemParser extends ItemParser<TimedIntList> {

    public final int size;
    @NotNull
    public final ArrayList<ListParser.Header> headers;
    @Nullable
    public Long startTime;
    @Nullable
    public ArrayList<Integer> values;

    public SequenceItemParser() {
        super();
        this.size = 2;
        this.headers = new ArrayList<>();
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Values are 16-bit, high byte first, from 0 to 65535, so only zeros before the first non-zero
     * value are skipped. startTime is
     * the time of the first non-zero value.
     */
    @Override
    public void parse(long time, @NotNull byte[] item) {
        if (time > limit) {
            return;
        }
        int value = ((item[0] & 0xFF) << 8) | (item[1] & 0xFF);
        if (value <= 0 && startTime == null) {
            return;
        }
        if (startTime == null) {
            startTime = time;
        }
        // values is null until begin runs, so entries parsed before any begin are not stored.
        if (values != null) {
            values.add(value);
        }
    }

    @Override
    public void begin(@NotNull ListParser.Header header) {
        startTime = null;
        headers.clear();
        headers.add(header);
        values = new ArrayList<>(10000);
    }

    @Override
    public void finish(@NotNull ListParser.Header header) {
        // Nothing is emitted when every value was zero or no value was parsed.
        if (startTime == null) {
            return;
        }
        if (values == null || values.isEmpty()) {
            return;
        }
        // The step defaults to 100 when the header gives no positive interval; otherwise it is
        // 1000 divided by it, so an interval of 25 gives 40.
        int interval = 100;
        if (!headers.isEmpty()) {
            // Only the header stored by begin is used; the header passed to finish is not read.
            long value = headers.get(0).interval;
            if (value > 0) {
                interval = 1000 / (int) value;
            }
        }
        // The list handed over is the one parse filled; begin assigns a new one, so the next
        // list's values do not go into it.
        items.add(new TimedIntList(startTime, interval, values));
    }
}
