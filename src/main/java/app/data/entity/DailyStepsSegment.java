package app.data.entity;

/** One part of a day's step record (dailyId); start/end are minutes of the day. */
public class DailyStepsSegment {
    private Long id;
    private long dailyId;
    private int startTime;
    private int endTime;
    private int stepsCount;
    private float calorieCount;
    private int distanceCount;
    private int activeTime;
    private long createTime;
    private long updateTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getDailyId() { return dailyId; }
    public void setDailyId(long dailyId) { this.dailyId = dailyId; }
    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getStepsCount() { return stepsCount; }
    public void setStepsCount(int stepsCount) { this.stepsCount = stepsCount; }
    public float getCalorieCount() { return calorieCount; }
    public void setCalorieCount(float calorieCount) { this.calorieCount = calorieCount; }
    public int getDistanceCount() { return distanceCount; }
    public void setDistanceCount(int distanceCount) { this.distanceCount = distanceCount; }
    public int getActiveTime() { return activeTime; }
    public void setActiveTime(int activeTime) { this.activeTime = activeTime; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
