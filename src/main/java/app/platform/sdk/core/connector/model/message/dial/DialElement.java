package app.platform.sdk.core.connector.model.message.dial;

/**
 * One element placed on a dial, with its bounds in pixels.
 */
public final class DialElement {
    public final int index;
    public final int priority;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public DialElement(int index, int priority, int left, int top, int right, int bottom) {
        this.index = index;
        this.priority = priority;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
