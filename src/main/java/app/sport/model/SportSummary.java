/*
 * Mutable record of one activity's heart rate, calories, duration, steps and a list of SleepState
 * points, each exposed as a public field plus a getter and a setter.
 */
package app.sport.model;

import java.util.List;

public class SportSummary {
    public int heartRate;
    public int calories;

    public int getHeartRate() {
        return heartRate;
    }

    public int duration;
    public List<SleepState> points;
    public int steps;

    public int getDuration() {
        return duration;
    }

    public List<SleepState> getPoints() {
        return points;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setTitle(String hiking) {
    }

    public void setDuration(int time) {
        this.duration = time;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getPoints.
     */
    public void setPoints(List<SleepState> latlns) {
        this.points = latlns;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }
}
