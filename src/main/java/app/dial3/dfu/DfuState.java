package app.dial3.dfu;

/** Stage of a dial, skin or firmware download and transfer to the watch. */
public enum DfuState {
    SHOW_DIALOG,
    START,
    DOWNLOAD,
    DOWNLOAD_FAIL,
    INITING,
    SENDING,
    FINISH,
    FAIL,
    STOP,
    TIMEOUT
}
