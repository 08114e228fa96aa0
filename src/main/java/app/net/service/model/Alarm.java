/*
 * Holds one alarm record parsed from the alarm list reply. AlarmListResponse.getData2 fills these
 * public fields with Gson, matching JSON keys to field names. The getters and setters only read
 * and write the fields, without checks.
 */
package app.net.service.model;

import java.io.Serializable;

public class Alarm implements Serializable {
    /**
     * The fields are public, so Gson and any other code can set them directly, bypassing the
     * setters.
     */
    public int alarmType;
    /**
     * createTime and updateTime are long here, while other models in this package hold times as
     * String, so values cannot move between them without conversion.
     */
    public long createTime;
    public int delStatus;
    public int iconType;
    public int id;
    public String message;
    public int messageType;
    public String period;
    public int reminderTime;
    public String title;
    public long updateTime;
    /**
     * Primitive fields stay zero when their key is absent from the JSON, so a zero cannot be told
     * apart from a missing value.
     */
    public int userId;

    public int getAlarmType() {
        return alarmType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getIconType() {
        return iconType;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getPeriod() {
        return period;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
