package com.garmetor.wristband2.bean.config;

/**
 * Blood-pressure measuring settings.
 */
public class BloodPressureConfig extends BlockConfig {

    public BloodPressureConfig(byte[] bytes) {
        super(10, bytes);
    }
}
