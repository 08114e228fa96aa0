package sport.health.data;

public final class TimedRangeRecord extends TimedRecord {
    public final int calories;
    public final float distance;
    public final float steps;

    /**
     * Argument order is calories, distance, steps.
     */
    public TimedRangeRecord(long j2, int i2, float f, float f2) {
        super(j2);
        this.calories = i2;
        this.distance = f;
        this.steps = f2;
    }

    public final float getSteps() {
        return this.steps;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final int getCalories() {
        return this.calories;
    }
}
