package sport.health.data;

public final class TimedRangeRecord extends TimedRecord {
    public final int count;
    public final float minValue;
    public final float maxValue;

    /**
     * Argument order is count, min, max; nothing checks that minValue is at most maxValue.
     */
    public TimedRangeRecord(long j2, int i2, float f, float f2) {
        super(j2);
        this.count = i2;
        this.minValue = f;
        this.maxValue = f2;
    }

    public final float getMaxValue() {
        return this.maxValue;
    }

    public final float getMinValue() {
        return this.minValue;
    }

    public final int getCount() {
        return this.count;
    }
}
