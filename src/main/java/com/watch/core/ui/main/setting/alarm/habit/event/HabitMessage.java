package com.watch.core.ui.main.setting.alarm.habit.event;

/**
 * Posted on the EventBus when a label is picked for an alarm or habit: the label text
 * (messageType) and its preset index (messageInt).
 */
public class HabitMessage {
    private String messageType;
    private int messageInt;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getMessageInt() {
        return messageInt;
    }

    public void setMessageInt(int messageInt) {
        this.messageInt = messageInt;
    }
}
