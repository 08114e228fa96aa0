package app.dial2.bean;

import app.dial3.dfu.DfuState;

/**
 * Posted on the EventBus while a game skin is sent to the watch: the stage and a value, which is
 * the percent while SENDING and an error code on FAIL (getValue is the same value).
 */
public class DfuStateEvent {
    private DfuState state;
    private int progress;

    public DfuState getState() {
        return state;
    }

    public void setState(DfuState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public int getValue() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
