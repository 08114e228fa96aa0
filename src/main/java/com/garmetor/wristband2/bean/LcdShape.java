package com.garmetor.wristband2.bean;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

/**
 * Screen of the watch: its LCD code and shape.
 */
public class LcdShape {
    public final int lcd;
    public final FcShape shape;

    public LcdShape(int lcd, FcShape shape) {
        this.lcd = lcd;
        this.shape = shape;
    }
}
