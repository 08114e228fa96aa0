package com.garmetor.wristband2.bean.config;

/**
 * Heart-rate alarm limits.
 */
public class WarnHeartRateConfig extends BlockConfig {

    public WarnHeartRateConfig(byte[] bytes) {
        super(4, bytes);
    }
}
