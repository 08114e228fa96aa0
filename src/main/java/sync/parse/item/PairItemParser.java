/*
 * Reads two-byte entries, keeping both bytes as a TimedPair at the caller's time when neither is
 * zero and the time is not after limit.
 */
package sync.parse.item;

import sport.health.data.TimedPair;

import org.jetbrains.annotations.NotNull;

public final class PairItemParser extends ItemParser<TimedPair> {

    public final int size;

    public PairItemParser() {
        super();
        this.size = 2;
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
        // Each byte is masked to 0 to 255; an entry where either byte is zero is dropped.
        int left = item[0] & 0xFF;
        int right = item[1] & 0xFF;
        if (left > 0 && right > 0) {
            items.add(new TimedPair(time, left, right));
        }
    }

}
