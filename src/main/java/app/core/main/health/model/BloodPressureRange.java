package app.core.main.health.model;

/** Lowest and highest value (mmHg) of one blood pressure reading kind over a period. */
public class BloodPressureRange {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
