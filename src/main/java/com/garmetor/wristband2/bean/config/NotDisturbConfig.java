package com.garmetor.wristband2.bean.config;

/**
 * Do not disturb: [flags: bit 0 all day, bit 1 period][start:2][end:2].
 */
public class NotDisturbConfig extends BlockConfig {

    public NotDisturbConfig(byte[] bytes) {
        super(6, bytes);
    }

    public void setEnableAllDay(boolean enable) {
        bit(0, 0, enable);
    }

    public void setStart(int start) {
        u16(1, start);
    }

    public void setEnd(int end) {
        u16(3, end);
    }
}
