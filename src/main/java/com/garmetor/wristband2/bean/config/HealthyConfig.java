package com.garmetor.wristband2.bean.config;

/**
 * All-day health monitoring: [flags: bit 0 on][start:2][end:2][interval:2].
 */
public class HealthyConfig extends ReminderBlockConfig {

    public HealthyConfig(byte[] bytes) {
        super(7, bytes);
    }
}
