package com.pritezo.fitcloud.sdk.exception;

/**
 * The watch refused the bind or login of this user; retrying the same request will not help.
 */
public class FcAuthException extends FcException {

    public FcAuthException(int code) {
        super("Auth failed, code: " + code);
    }
}
