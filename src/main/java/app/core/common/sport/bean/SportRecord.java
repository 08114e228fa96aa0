package app.core.common.sport.bean;

/**
 * One row of the workout list: the stored sport with its average heart rate. startTime and
 * duration are in seconds, distance in metres.
 */
public class SportRecord {
    public long id;
    public int type;
    public String name;
    public long startTime;
    public int duration;
    public int steps;
    public float distance;
    public float calories;
    public int avgHeartRate;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }
}
