package app.data.entity;

/**
 * One stress reading of a user from a device; date is "yyyy-MM-dd HH:mm:ss". stressId is the
 * row id.
 */
public class Stress {
    private Long stressId;
    private String userId;
    private String deviceId;
    private String date;
    private int stress;
    private long createTime;
    private long updateTime;
    private int secondsOfTime;
    private boolean isDynamic;

    public void setStressId(Long stressId) {
        this.stressId = stressId;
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

    public int getStress() {
        return stress;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getStressId() { return stressId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDate(String date) { this.date = date; }
    public void setStress(int stress) { this.stress = stress; }
    public int getSecondsOfTime() { return secondsOfTime; }
    public void setSecondsOfTime(int secondsOfTime) { this.secondsOfTime = secondsOfTime; }
    public boolean getIsDynamic() { return isDynamic; }
    public void setIsDynamic(boolean isDynamic) { this.isDynamic = isDynamic; }
    public long getCreateTime() { return createTime; }
    public long getUpdateTime() { return updateTime; }
}
