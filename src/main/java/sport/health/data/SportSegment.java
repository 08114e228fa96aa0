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
    public SportSegment(int i2, float f, int i3, float f2, int i4, int i5) {
        this.duration = i2;
        this.distance = f;
        this.calories = f2;
        this.steps = i4;
        this.heartRate = i5;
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
