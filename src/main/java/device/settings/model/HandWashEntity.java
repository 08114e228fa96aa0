/*
 * HandWashEntity section with a switch and start, end and Intervals values. It is created off with
 * 480, 1320 and 30, the same defaults as DrinkEntity and DisturbEntity, and its setters store
 * values unchecked.
 */
package device.settings.model;

import java.io.Serializable;

public class HandWashEntity implements Serializable{


    public boolean open;
    public int start = 480;//开始时间
    public int end = 1320;//结束时间
    public int Intervals = 30;//时间间隔

    public int getEnd() {
        return end;
    }

    public int getIntervals() {
        return Intervals;
    }

    public int getStart() {
        return start;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setIntervals(int intervals) {
        Intervals = intervals;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStart(int start) {
        this.start = start;
    }

}
