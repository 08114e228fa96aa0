package app.main.ui.side.devicesetting.alarm.schedule.model;

/**
 * The settings of an alarm that the watch keeps, read from an Alarm's JSON: two alarms with the
 * same snapshot need no new sync. Ids, owner and timestamps are left out.
 */
public class AlarmSnapshot {
    public String title;
    public Long reminderTime;
    public int alarmType;
    public boolean status;
    public String repeat;
    public String message;
    public int messageType;
    public int iconType;
}
