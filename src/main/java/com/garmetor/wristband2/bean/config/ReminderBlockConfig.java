package com.garmetor.wristband2.bean.config;

/**
 * The shared layout of the reminder and health-monitoring blocks:
 * [flags: bit 0 on][start:2][end:2][interval:2].
 */
public abstract class ReminderBlockConfig extends BlockConfig {

    protected ReminderBlockConfig(int length, byte[] bytes) {
        super(length, bytes);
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

    public int getInterval() {
        return u16(5);
    }

    public void setInterval(int interval) {
        u16(5, interval);
    }
}
