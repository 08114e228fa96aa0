package com.garmetor.wristband2.bean.config;

/**
 * All-day health monitoring: [flags: bit 0 on][start:2][end:2][interval:2].
 */
public class HealthyConfig extends BlockConfig {

    public HealthyConfig(byte[] bytes) {
        super(7, bytes);
    }

    public void setEnable(boolean enable) {
        bit(0, 0, enable);
    }

    public void setStart(int start) {
        u16(1, start);
    }

    public void setEnd(int end) {
        u16(3, end);
    }
}
