package sdk.bean.setting;

import app.fit.core.model.device.CycleRecord;

/**
 * One reminder sent to the watch, as SyncController fills it in: an alarm (repeat mask, minute of
 * day, message) or a periodic reminder such as drinking, sedentary, hand washing or a
 * do-not-disturb range (start and end in minutes of the day, interval in minutes). It is the
 * CycleRecord WatchIo sends, dated when it is made.
 */
public class ReminderConfig extends CycleRecord {
    public ReminderConfig() {
        timeMillis = System.currentTimeMillis();
    }

    public void setOpen(boolean open) {
        this.enabled = open;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setReminderMinutes(long reminderMinutes) {
        this.minuteOfDay = reminderMinutes;
    }

    public void setMessage(String message) {
        this.label = message;
    }

    public void setMessageType(int messageType) {
        this.type = messageType;
    }

    public void setStart(int start) {
        this.startTime = start;
    }

    public void setEnd(int end) {
        setEndTime(end);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLunchBreak(boolean lunchBreak) {
        this.notDisturbEnable = lunchBreak;
    }
}
