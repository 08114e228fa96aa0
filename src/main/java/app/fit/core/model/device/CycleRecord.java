package app.fit.core.model.device;

/**
 * A timed setting from the app (alarm, reminder or quiet period): type, label, repeat days as a binary string, the alarm time (minute of the day, date in millis), or a start and end minute with an interval, and its switches.
 */
public class CycleRecord {
    protected int type;
    protected String label;
    protected String repeat;
    protected long minuteOfDay;
    protected long timeMillis;
    protected int startTime;
    protected int endTime;
    protected int interval;
    protected boolean enabled;
    protected boolean notDisturbEnable;

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getRepeat() {
        return repeat;
    }

    public long getMinuteOfDay() {
        return minuteOfDay;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNotDisturbEnable() {
        return notDisturbEnable;
    }
}
