package com.garmetor.wristband2.bean.config;

/**
 * Sedentary reminder: [flags: bit 0 on, bit 1 quiet at noon][start:2][end:2][interval:2].
 */
public class SedentaryConfig extends ReminderBlockConfig {

    public SedentaryConfig(byte[] bytes) {
        super(7, bytes);
    }

    public boolean isNotDisturbEnable() {
        return bit(0, 1);
    }

    public void setNotDisturbEnable(boolean enable) {
        bit(0, 1, enable);
    }
}
