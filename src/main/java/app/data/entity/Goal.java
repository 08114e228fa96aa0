package app.data.entity;

/**
 * Daily goals of a user. dayDistance is km x 100000 and dayKcals kcal x 1000 (defaults 500000 and
 * 250000); sleep times are minutes of the day, daySleep minutes. goalId is the row id.
 */
public class Goal {
    private String userId;
    private Long goalId;
    private int goalType;
    private int dayStep;
    private int sleepStart;
    private int sleepEnd;
    private long updateTime;
    private long uploadTime;
    private float weight;
    private int dayActiveTime;
    private int dayDistance;
    private int dayKcals;
    private int daySleep;

    public Goal() {
    }

    public Goal(String userId, Long goalId, int goalType, int dayStep, int sleepStart, int sleepEnd,
                long updateTime, long uploadTime, float weight, int dayActiveTime, int dayDistance,
                int dayKcals, int daySleep) {
        this.userId = userId;
        this.goalId = goalId;
        this.goalType = goalType;
        this.dayStep = dayStep;
        this.sleepStart = sleepStart;
        this.sleepEnd = sleepEnd;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.weight = weight;
        this.dayActiveTime = dayActiveTime;
        this.dayDistance = dayDistance;
        this.dayKcals = dayKcals;
        this.daySleep = daySleep;
    }

    public Long getGoalId() {
        return goalId;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

    public int getDayStep() {
        return dayStep;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }

    public int getDayDistance() {
        return dayDistance;
    }

    public void setDayDistance(int dayDistance) {
        this.dayDistance = dayDistance;
    }

    public int getDayKcals() {
        return dayKcals;
    }

    public void setDayKcals(int dayKcals) {
        this.dayKcals = dayKcals;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getGoalType() { return goalType; }
    public void setGoalType(int goalType) { this.goalType = goalType; }
    public int getSleepStart() { return sleepStart; }
    public void setSleepStart(int sleepStart) { this.sleepStart = sleepStart; }
    public int getSleepEnd() { return sleepEnd; }
    public void setSleepEnd(int sleepEnd) { this.sleepEnd = sleepEnd; }
    public long getUploadTime() { return uploadTime; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public int getDayActiveTime() { return dayActiveTime; }
    public void setDayActiveTime(int dayActiveTime) { this.dayActiveTime = dayActiveTime; }
    public int getDaySleep() { return daySleep; }
    public void setDaySleep(int daySleep) { this.daySleep = daySleep; }
}
