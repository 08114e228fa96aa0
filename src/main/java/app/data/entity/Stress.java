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
}
