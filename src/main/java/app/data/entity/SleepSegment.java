package app.data.entity;

/** One part of a night of sleep (sleepId); start/end are minutes of the day, stage the watch's status (1 deep, 2 light, other awake). */
public class SleepSegment {
    private Long sleepSegId;
    private Long sleepId;
    private int startTime;
    private int endTime;
    private int stage;
    private long createTime;
    private long updateTime;

    public Long getSleepSegId() { return sleepSegId; }
    public void setSleepSegId(Long sleepSegId) { this.sleepSegId = sleepSegId; }
    public Long getSleepId() { return sleepId; }
    public void setSleepId(Long sleepId) { this.sleepId = sleepId; }
    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getStage() { return stage; }
    public void setStage(int stage) { this.stage = stage; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
