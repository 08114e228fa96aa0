package com.watch.core.ui.main.setting.alarm.habit.event;

/** Posted on the EventBus when an alarm is deleted on its edit screen; carries its row id. */
public class AlarmDeleteEvent {
    private Long alarmId;

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }
}
