package com.garmetor.wristband2.bean.config;

/**
 * Hand-washing reminder: [flags: bit 0 on][start:2][end:2][interval:2].
 */
public class HandWashingReminderConfig extends ReminderBlockConfig {

    public HandWashingReminderConfig() {
        super(7, null);
    }

    public HandWashingReminderConfig(byte[] bytes) {
        super(7, bytes);
    }
}
