/*
 * Carries a download state and a progress value together as one event object, defaulting to the
 * stop state and zero progress.
 */
package app.dial3;

import app.dial3.dfu.DfuState;

public class DownloadStateEvent {

    public DfuState state = DfuState.STOP;
    public int progress = 0;

    public DownloadStateEvent(DfuState state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public DfuState getState() {
        return state;
    }
}
