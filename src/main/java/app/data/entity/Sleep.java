package app.data.entity;

/**
 * One night of sleep of a user (date "yyyy-MM-dd"). start/end are minutes of the day, durations
 * minutes. bedtimeState and wakeUpState are the user's 1-based ratings of the night (0 = unset).
 * sleepId is the row id.
 */
public class Sleep {
    private Long sleepId;
    private String userId;
    private String deviceId;
    private int startTime;
    private int endTime;
    private int totalTime;
    private int deepSleepTime;
    private int lightSleepTime;
    private int awakeSleepTime;
    private String date;
    private int year;
    private int month;
    private int day;
    private int bedtimeState;
    private int wakeUpState;
    private long createTime;
    private long updateTime;

    public Sleep() {
    }

    public Sleep(String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime,
                 int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeSleepTime = awakeSleepTime;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Long getSleepId() {
        return sleepId;
    }

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public int getBedtimeState() {
        return bedtimeState;
    }

    public int getWakeUpState() {
        return wakeUpState;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getAwakeSleepTime() { return awakeSleepTime; }
    public void setDate(String date) { this.date = date; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public void setBedtimeState(int bedtimeState) { this.bedtimeState = bedtimeState; }
    public void setWakeUpState(int wakeUpState) { this.wakeUpState = wakeUpState; }
    public long getCreateTime() { return createTime; }
    public long getUpdateTime() { return updateTime; }
}
