package app.health.main.home.model;

/**
 * One day's activity for the home banner: the day's totals, the goals and the best day so far.
 * Calories in kcal; distances in km or miles as shown.
 */
public class ActivityStats {
    public int calories;
    public float distance;
    public int steps;
    public int dayKcal;
    public float dayDistance;
    public int dayStep;
    public int highSteps;
    public int highCal;
    public float highDistance;

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDayKcal() {
        return dayKcal;
    }

    public void setDayKcal(int dayKcal) {
        this.dayKcal = dayKcal;
    }

    public float getDayDistance() {
        return dayDistance;
    }

    public void setDayDistance(float dayDistance) {
        this.dayDistance = dayDistance;
    }

    public int getDayStep() {
        return dayStep;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }

    public int getHighSteps() {
        return highSteps;
    }

    public void setHighSteps(int highSteps) {
        this.highSteps = highSteps;
    }

    public int getHighCal() {
        return highCal;
    }

    public void setHighCal(int highCal) {
        this.highCal = highCal;
    }

    public float getHighDistance() {
        return highDistance;
    }

    public void setHighDistance(float highDistance) {
        this.highDistance = highDistance;
    }
}
