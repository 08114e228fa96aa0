package com.garmetor.wristband2.bean.data;

/**
 * Live values of a sport session on the watch.
 */
public class SportRealTimeData {
    public int sportTimeId;
    public int step;
    public int heartRate;
}
