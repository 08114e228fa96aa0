package com.pritezo.fitcloud.sdk.exception;

/**
 * The connected watch does not report the feature a request needs, so nothing was sent.
 */
public class FcUnSupportFeatureException extends FcException {

    public FcUnSupportFeatureException() {
        super("Feature not supported by the device");
    }
}
