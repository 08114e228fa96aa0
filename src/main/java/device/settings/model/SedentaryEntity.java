/*
 * SedentaryEntity section: StartTime, EndTime, interval, open and lunchBreak fields, created with
 * 480, 1320 and 30 and both switches off. The JSON keys follow the field names, so StartTime and
 * EndTime are capitalised while interval is lowercase, unlike the Intervals key in the other
 * sections.
 */
package device.settings.model;

import java.io.Serializable;

public class SedentaryEntity implements Serializable{

    public int StartTime = 480;//开始时间
    public int EndTime = 1320;//结束时间
    public int interval = 30;//时间间隔
    public boolean open;//开关
    public boolean lunchBreak;//午休

    public int getEndTime() {
        return EndTime;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartTime() {
        return StartTime;
    }

    public boolean isLunchBreak() {
        return lunchBreak;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLunchBreak(boolean lunchBreak) {
        this.lunchBreak = lunchBreak;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStartTime(int startTime) {
        StartTime = startTime;
    }
}
