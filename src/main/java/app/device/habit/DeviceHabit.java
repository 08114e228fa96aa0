package app.device.habit;

import app.fit.core.watch.wristband.bean.WatchHabit;

/**
 * A habit under the names HabitStore uses, kept in the WatchHabit fields the watch link sends:
 * time = startTime, enable = state, duration = category, achieved / maxAchieved =
 * reachGoalDays / maxReachGoalDays, message = name, allDay = taskDays, flag =
 * associatedFunction, lastDay / lastMonth / achievedRepeat = latestAchieveGoalDay /
 * latestAchieveGoalMonth / achieveGoalRepeat.
 */
public class DeviceHabit extends WatchHabit {

    public long getTime() {
        return getStartTime();
    }

    public void setTime(long time) {
        setStartTime(time);
    }

    public int getEnable() {
        return getState();
    }

    public void setEnable(int enable) {
        setState(enable);
    }

    public int getDuration() {
        return getCategory();
    }

    public void setDuration(int duration) {
        setCategory(duration);
    }

    public int getAchieved() {
        return getReachGoalDays();
    }

    public void setAchieved(int achieved) {
        setReachGoalDays(achieved);
    }

    public int getMaxAchieved() {
        return getMaxReachGoalDays();
    }

    public void setMaxAchieved(int maxAchieved) {
        setMaxReachGoalDays(maxAchieved);
    }

    public String getMessage() {
        return getName();
    }

    public void setMessage(String message) {
        setName(message);
    }

    public int getAllDay() {
        return getTaskDays();
    }

    public void setAllDay(int allDay) {
        setTaskDays(allDay);
    }

    public void setFlag(int flag) {
        setAssociatedFunction(flag);
    }

    public int getLastDay() {
        return getLatestAchieveGoalDay();
    }

    public void setLastDay(int lastDay) {
        setLatestAchieveGoalDay(lastDay);
    }

    public int getLastMonth() {
        return getLatestAchieveGoalMonth();
    }

    public void setLastMonth(int lastMonth) {
        setLatestAchieveGoalMonth(lastMonth);
    }

    public int getAchievedRepeat() {
        return getAchieveGoalRepeat();
    }

    public void setAchievedRepeat(int achievedRepeat) {
        setAchieveGoalRepeat(achievedRepeat);
    }
}
