package com.pritezo.fitcloud.sdk.exception;

/**
 * A bulk read (of the given sync command) ended early or its received length did not match the
 * total the watch reported.
 */
public class FcSyncTerminateException extends FcException {

    public FcSyncTerminateException(int command) {
        super("Sync terminated, command: " + command);
    }
}
