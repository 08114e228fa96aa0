package app.base.module.temperature.model;

/**
 * Lowest and highest body temperature (°C) of one chart slot; max 0 means no data.
 */
public class OxygenPoint {
    public float min;
    public float max;

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
