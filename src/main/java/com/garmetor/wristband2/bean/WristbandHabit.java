package com.garmetor.wristband2.bean;

import java.util.Date;

/**
 * A habit reminder on the watch.
 */
public class WristbandHabit {
    public int habitId;
    public int habitType;
    public String habitName;
    public Date startTime;
    public int duration;
    public int repeat;
    public int state;
    public int reachGoalDays;
    public int maxReachGoalDays;
    public int taskDays;
    public int associatedFunction;
    public int remindDuration;
    public int remindAdvance;
}
