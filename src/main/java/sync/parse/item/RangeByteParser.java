/*
 * Reads one-byte entries, keeping each byte as a TimedIntReading at the caller's time unless that
 * time is after limit.
 */
package sync.parse.item;

import sport.health.data.TimedIntReading;

import org.jetbrains.annotations.NotNull;

public final class RangeByteParser extends ItemParser<TimedIntReading> {

    public final int size;

    public RangeByteParser() {
        super();
        this.size = 1;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void parse(long time, @NotNull byte[] item) {
        if (time > limit) {
            return;
        }
        // After masking the value lies in 0 to 255, so only zero is rejected.
        int value = item[0] & 0xFF;
        if (value <= 0 || value >= 256) {
            return;
        }
        items.add(new TimedIntReading(time, value));
    }

}
