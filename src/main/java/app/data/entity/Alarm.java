package app.data.entity;

import java.io.Serializable;

/**
 * A locally stored alarm or habit reminder. alarmId is the row id (null until saved);
 * reminderTime is seconds since midnight; repeat holds seven '0'/'1' day flags, "0000000" for a
 * one-time alarm; status is the on/off switch.
 */
public class Alarm implements Serializable {
    private Long alarmId;
    private String userId;
    private String deviceId;
    private String title;
    private Long reminderTime;
    private int alarmType;
    private boolean status;
    private String repeat;
    private String message;
    private String remark;
    private long createTime;
    private long updateTime;
    private long uploadTime;
    private int messageType;
    private int iconType;

    public Alarm() {
    }

    public Alarm(String userId, String deviceId, String title, long reminderTime, int alarmType, boolean status,
                 String repeat, String message, String remark, long createTime, long updateTime, long uploadTime,
                 int messageType) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.title = title;
        this.reminderTime = reminderTime;
        this.alarmType = alarmType;
        this.status = status;
        this.repeat = repeat;
        this.message = message;
        this.remark = remark;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.messageType = messageType;
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }

    public Long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(Long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUploadTime() { return uploadTime; }
    public void setUploadTime(long uploadTime) { this.uploadTime = uploadTime; }
}
