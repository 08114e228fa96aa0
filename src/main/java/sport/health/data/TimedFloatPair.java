package sport.health.data;

public final class TimedFloatPair extends TimedRecord {
    public final float minValue;
    public final float maxValue;

    /**
     * The first float becomes minValue and the second maxValue; their order is not checked.
     */
    public TimedFloatPair(long j2, float f, float f2) {
        super(j2);
        this.minValue = f;
        this.maxValue = f2;
    }

    public final float getMinValue() {
        return this.minValue;
    }

    public final float getMaxValue() {
        return this.maxValue;
    }
}
