package com.pritezo.fitcloud.sdk.exception;

/**
 * Base of the SDK's errors; unchecked, so RxJava streams and decoders can throw it freely.
 */
public class FcException extends RuntimeException {

    public FcException() {
        super();
    }

    public FcException(String message) {
        super(message);
    }
}
