package com.garmetor.wristband2.bean;

/**
 * Daily targets: steps, distance (m), calories and when they were set.
 */
public class ExerciseTarget {
    private int step;
    private int distance;
    private int calorie;
    private long timestamp;

    public ExerciseTarget() {
    }

    public ExerciseTarget(int step, int distance, int calorie, long timestamp) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.timestamp = timestamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
