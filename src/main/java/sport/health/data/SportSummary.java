package sport.health.data;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SportSummary extends TimedRecord {
    public final float averageSpeed;
    public final int durationSeconds;
    @Nullable
    public final String note;
    @Nullable
    public final List<SportSegment> segments;
    public final int sportType;
    public final int stepCount;
    public final float maxSpeed;

    /**
     * averageSpeed comes before maxSpeed in the argument list, and duration is the sixth argument;
     * segments and note may be null, so callers must check both before use.
     */
    public SportSummary(long j2, int i2, int i3, float f, int i4, float f2, int i5, @Nullable List<SportSegment> list, @Nullable String str) {
        super(j2);
        this.sportType = i2;
        this.stepCount = i3;
        this.averageSpeed = f;
        this.maxSpeed = f2;
        this.durationSeconds = i5;
        this.segments = list;
        this.note = str;
    }

    public final float getMaxSpeed() {
        return this.maxSpeed;
    }

    public final float getAverageSpeed() {
        return this.averageSpeed;
    }

    public final int getStepCount() {
        return this.stepCount;
    }

    @Nullable
    public final List<SportSegment> getSegments() {
        return this.segments;
    }

    @Nullable
    public final String getNote() {
        return this.note;
    }

    public final int getDurationSeconds() {
        return this.durationSeconds;
    }

    public final int getSportType() {
        return this.sportType;
    }
}
