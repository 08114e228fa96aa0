package com.garmetor.wristband2.bean.config;

/**
 * Sedentary reminder: [flags: bit 0 on, bit 1 quiet at noon][start:2][end:2][interval:2].
 */
public class SedentaryConfig extends BlockConfig {

    public SedentaryConfig(byte[] bytes) {
        super(7, bytes);
    }

    public boolean isEnable() {
        return bit(0, 0);
    }

    public void setEnable(boolean enable) {
        bit(0, 0, enable);
    }

    public int getStart() {
        return u16(1);
    }

    public void setStart(int start) {
        u16(1, start);
    }

    public int getEnd() {
        return u16(3);
    }

    public void setEnd(int end) {
        u16(3, end);
    }

    public boolean isNotDisturbEnable() {
        return bit(0, 1);
    }

    public void setNotDisturbEnable(boolean enable) {
        bit(0, 1, enable);
    }
}
