package com.garmetor.wristband2.bean.config;

/**
 * Drink-water reminder: [flags: bit 0 on][start:2][end:2][interval:2]...
 */
public class DrinkWaterConfig extends ReminderBlockConfig {

    public DrinkWaterConfig(byte[] bytes) {
        super(9, bytes);
    }
}
