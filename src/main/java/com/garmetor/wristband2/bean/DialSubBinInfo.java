package com.garmetor.wristband2.bean;

/**
 * One dial slot: its type, number, version, flag, space and the components it shows.
 */
public class DialSubBinInfo {
    public int dialType;
    public int dialNum;
    public int binVersion;
    public byte binFlag;
    public int dialSpace;
    public DialComponent[] components;
}
