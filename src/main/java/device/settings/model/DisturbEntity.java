/*
 * Disturb section: an on/off flag plus start, end and Intervals values, created off with 480, 1320
 * and 30. Intervals keeps its capital as the JSON key, and the setters store any int without range
 * or order checks.
 */
package device.settings.model;

import java.io.Serializable;

public class DisturbEntity implements Serializable {

    public boolean open;
    public int start = 480;
    public int end = 1320;
    public int Intervals = 30;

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
