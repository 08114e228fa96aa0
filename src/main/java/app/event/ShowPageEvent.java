package app.event;

import app.dial3.dfu.DfuState;

/**
 * Posted on the EventBus while a dial or firmware file is sent to the watch: the stage and a
 * value, which is the percent while SENDING and an error code on FAIL. getType is the stage and
 * getValue the value, under the names some subscribers use.
 */
public class ShowPageEvent {
    private DfuState state;
    private int progress;

    public DfuState getState() {
        return state;
    }

    public DfuState getType() {
        return state;
    }

    public void setState(DfuState state) {
        this.state = state;
    }

    public int getValue() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
