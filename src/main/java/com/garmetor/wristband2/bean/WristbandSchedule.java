package com.garmetor.wristband2.bean;

/**
 * A schedule entry on the watch.
 */
public class WristbandSchedule {
    public int scheduleId;
    public int scheduleType;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int repeat;
    public boolean isEnable;
    public String label;
}
