/*
 * Reads one-byte entries, recording each nonzero byte as a TimedIntValue at the caller's time
 * unless that time is after limit.
 */
package sync.parse.item;

import sport.health.data.TimedIntValue;

import org.jetbrains.annotations.NotNull;

public final class ByteItemParser extends ItemParser<TimedIntValue> {

    public final int size;

    public ByteItemParser() {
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
        // The mask makes bytes 128 to 255 positive, so only a zero byte is skipped.
        int value = item[0] & 0xFF;
        if (value <= 0) {
            return;
        }
        items.add(new TimedIntValue(time, value));
    }

}
