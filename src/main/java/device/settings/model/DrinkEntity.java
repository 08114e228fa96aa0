/*
 * DrinkEntity section with the same fields and defaults as DisturbEntity: off, start 480, end
 * 1320, Intervals 30. Values are stored as given, with no check that start comes before end.
 */
package device.settings.model;

import java.io.Serializable;

public class DrinkEntity implements Serializable{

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
