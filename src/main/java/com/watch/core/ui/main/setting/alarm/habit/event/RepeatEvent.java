package com.watch.core.ui.main.setting.alarm.habit.event;

/** Posted on the EventBus with the chosen repeat days, seven '0'/'1' flags starting on Sunday. */
public class RepeatEvent {
    private final String alarmRepeat;

    public RepeatEvent(String alarmRepeat) {
        this.alarmRepeat = alarmRepeat;
    }

    public String getAlarmRepeat() {
        return alarmRepeat;
    }
}
