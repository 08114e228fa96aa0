package app.core.base.device.event;

/**
 * Posted by the DIY walkthrough as it moves on: the screen offset of the next step, 0 when done.
 */
public class StepEvent {
    public int offset;

    public StepEvent(int offset) {
        this.offset = offset;
    }
}
