package com.garmetor.wristband2.bean;

/**
 * Version of the dial UI on the watch (number and serial) and the style in use.
 */
public class DialUiInfo {
    private int uiNum;
    private int uiSerial;
    private int styleIndex;

    public int getUiNum() {
        return uiNum;
    }

    public void setUiNum(int uiNum) {
        this.uiNum = uiNum;
    }

    public int getUiSerial() {
        return uiSerial;
    }

    public void setUiSerial(int uiSerial) {
        this.uiSerial = uiSerial;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }
}
