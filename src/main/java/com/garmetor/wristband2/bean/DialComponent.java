package com.garmetor.wristband2.bean;

/**
 * A component on a dial: its box and the chosen one of its styles.
 */
public class DialComponent {
    public int width;
    public int height;
    public int positionX;
    public int positionY;
    public int styleCurrent;
    public int styleCount;
}
