/*
 * Reads one-byte entries, keeping each nonzero byte as a TimedIntSeries count at the caller's time
 * unless that time is after limit.
 */
package sync.parse.item;

import sport.health.data.TimedIntSeries;

import org.jetbrains.annotations.NotNull;

public final class CountByteParser extends ItemParser<TimedIntSeries> {

    public final int size;

    public CountByteParser() {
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
        // Masked, so counts run 0 to 255 and a zero count is skipped.
        int count = item[0] & 0xFF;
        if (count <= 0) {
            return;
        }
        items.add(new TimedIntSeries(time, count));
    }

}
