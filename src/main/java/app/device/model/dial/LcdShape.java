package app.device.model.dial;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

/**
 * The screen of the watch: its lcd id and shape.
 */
public final class LcdShape {
    public final int lcd;
    public final FcShape shape;

    public LcdShape(int lcd, FcShape shape) {
        this.lcd = lcd;
        this.shape = shape;
    }

    public FcShape getShape() {
        return shape;
    }
}
