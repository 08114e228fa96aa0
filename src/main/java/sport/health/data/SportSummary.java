package sport.health.data;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SportSummary extends TimedRecord {
    public final float distance;
    public final int steps;
    @Nullable
    public final String note;
    @Nullable
    public final List<SportSegment> segments;
    public final int sportType;
    public final int duration;
    public final float calories;

    /**
     * distance comes before calories in the argument list, and steps is the sixth argument;
     * segments and note may be null, so callers must check both before use.
     */
    public SportSummary(long j2, int i2, int i3, float f, int i4, float f2, int i5, @Nullable List<SportSegment> list, @Nullable String str) {
        super(j2);
        this.sportType = i2;
        this.duration = i3;
        this.distance = f;
        this.calories = f2;
        this.steps = i5;
        this.segments = list;
        this.note = str;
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

    @Nullable
    public final List<SportSegment> getSegments() {
        return this.segments;
    }

    @Nullable
    public final String getNote() {
        return this.note;
    }

    public final int getSteps() {
        return this.steps;
    }

    public final int getSportType() {
        return this.sportType;
    }
}
