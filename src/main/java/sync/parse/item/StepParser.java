package sync.parse.item;

import app.util.ByteUtils;
import sport.health.data.TimedStepRecord;

import org.jetbrains.annotations.NotNull;

public final class StepParser extends ItemParser<TimedStepRecord> {

    public final boolean wide;
    public final int size;

    /**
     * Each item holds steps, distance and calories, high byte first: two bytes each, or four
     * each when wide.
     */
    public StepParser(boolean wide) {
        super();
        this.wide = wide;
        this.size = wide ? 12 : 6;
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * The record keeps calories, distance and steps unscaled.
     * An item with all three zero is dropped.
     */
    @Override
    public void parse(long time, @NotNull byte[] item) {
        if (time > limit) {
            return;
        }
        int width = size / 3;
        int steps = ByteUtils.toInt(item, 0, width, true);
        int distance = ByteUtils.toInt(item, width, width, true);
        int calories = ByteUtils.toInt(item, 2 * width, width, true);
        if (steps == 0 && distance == 0 && calories == 0) {
            return;
        }
        items.add(new TimedStepRecord(time, calories, distance, steps));
    }

}
