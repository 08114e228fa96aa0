package app.data.entity;

/**
 * A workout of a user, from the watch or entered by hand (deviceId "PHONE"). startTime and
 * endTime are epoch seconds, sportTime seconds, distance metres. id is the row id.
 */
public class Sport {
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private String sportName;
    private String sportDes;
    private int sportType;
    private int sportTime;
    private long startTime;
    private long endTime;
    private int totalSteps;
    private float totalCalorie;
    private float totalDistance;
    private long createTime;
    private long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getSportDes() {
        return sportDes;
    }

    public void setSportDes(String sportDes) {
        this.sportDes = sportDes;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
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

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSportType() { return sportType; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public long getCreateTime() { return createTime; }
    public long getUpdateTime() { return updateTime; }
}
