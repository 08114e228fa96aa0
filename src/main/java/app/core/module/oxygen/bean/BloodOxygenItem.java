package app.core.module.oxygen.bean;

/**
 * Blood oxygen (%) of one chart slot, an hour of a day or a day of a week: lowest, highest and
 * average reading. 0 means the watch sent nothing for the slot.
 */
public class BloodOxygenItem {
    public int minValue;
    public int maxValue;
    public int value;

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
