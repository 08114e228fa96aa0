package app.core.common.sleep.entity;

/** One sleep stage of a night: its type and its span in minutes of the day. */
public class SleepState {
    private int type;
    private int startMinute;
    private int endMinute;

    public int getType() {
        return type;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }
}
