package com.garmetor.wristband2.bean.data;

/**
 * State of a sport session on the watch.
 */
public class SportRealTimeStatus {
    public final int sportTimeId;
    public final int sportStatus;

    public SportRealTimeStatus(int sportTimeId, int sportStatus) {
        this.sportTimeId = sportTimeId;
        this.sportStatus = sportStatus;
    }
}
