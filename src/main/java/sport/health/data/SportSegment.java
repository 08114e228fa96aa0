package sport.health.data;

public final class SportSegment {
    public final int duration;
    public final float endSpeed;
    public final int heartRate;
    public final int segmentId;
    public final float startSpeed;

    /**
     * startSpeed is the second argument and endSpeed the fourth; heartRate and duration are the
     * last two, in that order.
     */
    public SportSegment(int i2, float f, int i3, float f2, int i4, int i5) {
        this.segmentId = i2;
        this.startSpeed = f;
        this.endSpeed = f2;
        this.heartRate = i4;
        this.duration = i5;
    }

    public final float getEndSpeed() {
        return this.endSpeed;
    }

    public final float getStartSpeed() {
        return this.startSpeed;
    }

    public final int getSegmentId() {
        return this.segmentId;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }
}
