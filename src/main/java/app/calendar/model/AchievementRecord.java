/*
 * Serializable data holder for an achievement-style entry: its text, creation and update times,
 * enable flag, repeat pattern, start and end times, and achievement counters. Each field is public
 * and also has a matching getter and setter, with no checks or derived values, so any int or
 * string can be stored.
 */
package app.calendar.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes the serialized form's id from the class shape;
 * adding, removing or renaming fields changes it.
 */
public class AchievementRecord implements Serializable {
    public long id;
    public String message;
    public long createTime;
    public long updateTime;
    public boolean enable;         // 是否启用

    public int type;

    /**
     * Held as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    public int allDay;             // 是否全天

    /**
     * Defaults to seven '0' characters; setRepeat stores whatever it is given, including null or a
     * string of a different length.
     */
    public String repeat         = "0000000";

    /**
     * startTime and endTime are plain ints, and nothing here checks their order or range.
     */
    public int startTime;

    public int endTime;

    public int lastMonth;

    public int lastDay;

    /**
     * achievted, achievtedRepeat and maxAchieveted are independent ints; no method here keeps
     * achievted within maxAchieveted.
     */
    public int achievted;

    public int achievtedRepeat;

    public int maxAchieveted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAchievted() {
        return achievted;
    }

    public void setAchievted(int achievted) {
        this.achievted = achievted;
    }

    public int getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(int lastMonth) {
        this.lastMonth = lastMonth;
    }

    public int getLastDay() {
        return lastDay;
    }

    public void setLastDay(int lastDay) {
        this.lastDay = lastDay;
    }

    public int getAchievtedRepeat() {
        return achievtedRepeat;
    }

    public void setAchievtedRepeat(int achievtedRepeat) {
        this.achievtedRepeat = achievtedRepeat;
    }

    public int getMaxAchieveted() {
        return maxAchieveted;
    }

    public void setMaxAchieveted(int maxAchieveted) {
        this.maxAchieveted = maxAchieveted;
    }
}
