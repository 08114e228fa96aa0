package sport.health.data;

public final class SportSegment {
    public final int heartRate;
    public final float calories;
    public final int steps;
    public final int duration;
    public final float distance;

    /**
     * distance is the second argument and calories the fourth; steps and heartRate are the
     * last two, in that order.
     */
    public SportSegment(int duration, float distance, int rawDistance, float calories, int steps, int heartRate) {
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        this.heartRate = heartRate;
    }

    public final float getCalories() {
        return this.calories;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final int getSteps() {
        return this.steps;
    }
}
