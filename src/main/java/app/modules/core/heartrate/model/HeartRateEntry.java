package app.modules.core.heartrate.model;

/**
 * Lowest and highest heart rate (bpm) of one chart slot; max 0 means no data.
 */
public class HeartRateEntry {
    public int min;
    public int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
