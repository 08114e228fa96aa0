package com.garmetor.wristband2.bean;

/**
 * Battery of the watch: percent charged, whether it is charging, and the level step the watch shows.
 */
public class BatteryStatus {
    private final int percentage;
    private final boolean charging;
    private final int level;

    public BatteryStatus(int percentage, boolean charging, int level) {
        this.percentage = percentage;
        this.charging = charging;
        this.level = level;
    }

    public int getPercentage() {
        return percentage;
    }
}
