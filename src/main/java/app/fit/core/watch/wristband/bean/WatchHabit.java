package app.fit.core.watch.wristband.bean;

/**
 * A habit reminder as the app keeps it; start time in epoch milliseconds.
 */
public class WatchHabit {
    private int id;
    private String name;
    private int category;
    private int type;
    private int repeat;
    private long startTime;
    private int state;
    private int associatedFunction;
    private int remindDuration;
    private int remindAdvance;
    private int reachGoalDays;
    private int maxReachGoalDays;
    private int taskDays;
    private int latestAchieveGoalDay;
    private int latestAchieveGoalMonth;
    private int achieveGoalRepeat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAssociatedFunction() {
        return associatedFunction;
    }

    public void setAssociatedFunction(int associatedFunction) {
        this.associatedFunction = associatedFunction;
    }

    public int getRemindDuration() {
        return remindDuration;
    }

    public void setRemindDuration(int remindDuration) {
        this.remindDuration = remindDuration;
    }

    public int getRemindAdvance() {
        return remindAdvance;
    }

    public void setRemindAdvance(int remindAdvance) {
        this.remindAdvance = remindAdvance;
    }

    public int getReachGoalDays() {
        return reachGoalDays;
    }

    public void setReachGoalDays(int reachGoalDays) {
        this.reachGoalDays = reachGoalDays;
    }

    public int getMaxReachGoalDays() {
        return maxReachGoalDays;
    }

    public void setMaxReachGoalDays(int maxReachGoalDays) {
        this.maxReachGoalDays = maxReachGoalDays;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(int taskDays) {
        this.taskDays = taskDays;
    }

    public int getLatestAchieveGoalDay() {
        return latestAchieveGoalDay;
    }

    public void setLatestAchieveGoalDay(int latestAchieveGoalDay) {
        this.latestAchieveGoalDay = latestAchieveGoalDay;
    }

    public int getLatestAchieveGoalMonth() {
        return latestAchieveGoalMonth;
    }

    public void setLatestAchieveGoalMonth(int latestAchieveGoalMonth) {
        this.latestAchieveGoalMonth = latestAchieveGoalMonth;
    }

    public int getAchieveGoalRepeat() {
        return achieveGoalRepeat;
    }

    public void setAchieveGoalRepeat(int achieveGoalRepeat) {
        this.achieveGoalRepeat = achieveGoalRepeat;
    }
}
