/*
 * Timestamped pair of floats named min and max, produced for packet types 17 and 145. Both are
 * stored as given, with no ordering check between them.
 */
package sport.health.data;

public final class TimedFloatPair extends TimedRecord {
    public final float minValue;
    public final float maxValue;

    public TimedFloatPair(long timestamp, float minValue, float maxValue) {
        super(timestamp);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public final float getMinValue() {
        return this.minValue;
    }

    public final float getMaxValue() {
        return this.maxValue;
    }
}
