package com.garmetor.wristband2.dfu;

/** Progress of one transfer started by {@link DfuManager}; called on the main thread. */
public interface DfuCallback {
    /** Percent sent, 0 to 100. */
    void onProgressChanged(int progress);

    /** state is one of the DfuManager.STATE_* values; cancelable tells if the transfer may still be stopped. */
    void onStateChanged(int state, boolean cancelable);

    void onSuccess();

    /** errorType is the Nordic error type (0 other, 1 connection state, 2 communication, 3 remote); errorCode its code. */
    void onError(int errorType, int errorCode);
}
