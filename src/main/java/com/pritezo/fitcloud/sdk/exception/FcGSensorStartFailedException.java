package com.pritezo.fitcloud.sdk.exception;

/**
 * The watch answered the G-sensor start request with a failure.
 */
public class FcGSensorStartFailedException extends FcException {

    public FcGSensorStartFailedException() {
        super("G-sensor start failed");
    }
}
