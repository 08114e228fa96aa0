package com.garmetor.wristband2.bean;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

import java.util.List;

/**
 * Dial storage of the watch: UI number and serial, dial count, versions, position, screen and the dial slots.
 */
public class DialBinInfo {
    public int uiNum;
    public int uiSerial;
    public int dialNum;
    public int binVersion;
    public int dialPosition;
    public int lcd;
    public String toolVersion;
    public FcShape shape;
    public List<DialSubBinInfo> subBinList;
}
