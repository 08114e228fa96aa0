package app.data.entity;

/**
 * Step totals of one user for one day (date "yyyy-MM-dd"). Distance is in metres, active time in
 * minutes; id is the row id (null until saved).
 */
public class DailyStepRecord {
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private int year;
    private int month;
    private int day;
    private int totalSteps;
    private float totalCalorie;
    private int totalDistance;
    private int totalActiveTime;
    private long createTime;
    private long updateTime;
    private long uploadId;

    public DailyStepRecord() {
    }

    public DailyStepRecord(String userId, String deviceId, String date, int year, int month, int day,
                           int totalSteps, float totalCalorie, int totalDistance, int totalActiveTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalActiveTime = totalActiveTime;
    }

    public Long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setId(Long id) { this.id = id; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDate(String date) { this.date = date; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public long getUploadId() { return uploadId; }
    public void setUploadId(long uploadId) { this.uploadId = uploadId; }
    public long getCreateTime() { return createTime; }
    public long getUpdateTime() { return updateTime; }
}
