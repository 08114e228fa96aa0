package app.core.net.api.user.model;

import java.io.Serializable;

/**
 * One day's activity and sleep summary as stored on the server. date is epoch milliseconds;
 * startTime and endTime are the sleep start and end in minutes of the day; distance is in metres;
 * sportTime is in seconds; sleep times are minutes.
 */
public class DayData implements Serializable {
    public long date;
    public int steps;
    public float calorie;
    public int distance;
    public int sportTime;
    public int startTime;
    public int endTime;
    public int totalTime;
    public int deepSleepTime;
    public int lightSleepTime;
    public int awakeSleepTime;

    public long getDate() {
        return date;
    }

    public int getSteps() {
        return steps;
    }

    public float getCalorie() {
        return calorie;
    }

    public int getDistance() {
        return distance;
    }

    public int getSportTime() {
        return sportTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }
}
