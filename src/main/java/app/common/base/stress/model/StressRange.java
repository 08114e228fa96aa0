package app.common.base.stress.model;

/**
 * Lowest and highest stress value of one chart slot; max 0 means no data.
 */
public class StressRange {
    public int min;
    public int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
