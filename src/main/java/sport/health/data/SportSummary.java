/*
 * Timestamped summary of one activity: sport type, duration, distance, calories and steps. It also
 * carries an optional list of SportSegment and an optional note. SyncDataParser.parseGroups
 * returns lists of these for packet type 16. Every field is final and set once in the constructor.
 */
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
    public SportSummary(long timestamp, int sportType, int duration, float distance, int rawDistance, float calories, int steps, @Nullable List<SportSegment> segments, @Nullable String note) {
        // The timestamp is stored by TimedRecord and read back through getTimestamp.
        super(timestamp);
        this.sportType = sportType;
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
        // The segment list is kept by reference, not copied.
        this.segments = segments;
        this.note = note;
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
