package com.garmetor.wristband2.bean.config;

/**
 * Screen brightness and vibration strength settings.
 */
public class BrightnessVibrateConfig extends BlockConfig {

    public BrightnessVibrateConfig(byte[] bytes) {
        super(38, bytes);
    }
}
