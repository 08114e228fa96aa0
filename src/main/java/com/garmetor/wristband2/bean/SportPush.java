package com.garmetor.wristband2.bean;

/**
 * A sport type the watch supports, whether it has a slot for it and whether one can be pushed.
 */
public class SportPush {
    public int sportType;
    public boolean isExist;
    public boolean isPushEnabled;
    public byte binFlag;
}
