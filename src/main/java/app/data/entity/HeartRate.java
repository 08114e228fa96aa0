package app.data.entity;

/**
 * One heart rate reading (bpm) of a user from a device; date is "yyyy-MM-dd HH:mm:ss".
 * heartRateId is the row id.
 */
public class HeartRate {
    private Long heartRateId;
    private String userId;
    private String deviceId;
    private String date;
    private int heartRate;
    private long createTime;
    private long updateTime;
    private int secondsOfTime;
    private boolean isDynamic;

    public void setHeartRateId(Long heartRateId) {
        this.heartRateId = heartRateId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDate() {
        return date;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getHeartRateId() { return heartRateId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDate(String date) { this.date = date; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public int getSecondsOfTime() { return secondsOfTime; }
    public void setSecondsOfTime(int secondsOfTime) { this.secondsOfTime = secondsOfTime; }
    public boolean getIsDynamic() { return isDynamic; }
    public void setIsDynamic(boolean isDynamic) { this.isDynamic = isDynamic; }
    public long getCreateTime() { return createTime; }
    public long getUpdateTime() { return updateTime; }
}
