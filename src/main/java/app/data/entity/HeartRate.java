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
}
