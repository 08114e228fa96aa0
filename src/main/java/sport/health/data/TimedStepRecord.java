/*
 * Timestamped step record produced for packet type 1. It holds an int calorie count and float
 * distance and steps.
 */
package sport.health.data;

public final class TimedStepRecord extends TimedRecord {
    public final int calories;
    public final float distance;
    /**
     * steps is stored as a float, so callers that need a whole count must convert it themselves.
     */
    public final float steps;

    /**
     * Argument order is calories, distance, steps.
     */
    public TimedStepRecord(long timestamp, int calories, float distance, float steps) {
        super(timestamp);
        this.calories = calories;
        this.distance = distance;
        this.steps = steps;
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
