package sdk.bean.setting;

/**
 * One reminder sent to the watch: an alarm (repeat mask, minute of day, message) or a periodic
 * reminder such as drinking, sedentary, hand washing or a do-not-disturb range (start and end in
 * minutes of the day, interval in minutes).
 */
public class ReminderConfig {
    public boolean open;
    public String repeat;
    public long reminderMinutes;
    public String message;
    public int messageType;
    public int start;
    public int end;
    public int interval;
    public boolean lunchBreak;

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setReminderMinutes(long reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLunchBreak(boolean lunchBreak) {
        this.lunchBreak = lunchBreak;
    }
}
