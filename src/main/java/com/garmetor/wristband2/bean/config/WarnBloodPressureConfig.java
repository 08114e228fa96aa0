package com.garmetor.wristband2.bean.config;

/**
 * Blood-pressure alarm limits.
 */
public class WarnBloodPressureConfig extends BlockConfig {

    public WarnBloodPressureConfig(byte[] bytes) {
        super(5, bytes);
    }
}
