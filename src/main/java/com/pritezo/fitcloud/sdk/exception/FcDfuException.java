package com.pritezo.fitcloud.sdk.exception;

import org.jetbrains.annotations.Nullable;

/**
 * A firmware or file transfer failed before or while it ran. Codes: 1 other failure (with its
 * cause), 2 watch not found or not ready, 3 link lost, any other an unknown watch status.
 */
public class FcDfuException extends FcException {
    public static final Companion Companion = new Companion();

    private final int errorType;

    public FcDfuException(int errorType, @Nullable String message, @Nullable Throwable cause) {
        super(message != null ? message : "Dfu failed, code: " + errorType);
        this.errorType = errorType;
        if (cause != null) {
            initCause(cause);
        }
    }

    public int getErrorType() {
        return errorType;
    }

    public static final class Companion {
        private Companion() {
        }

        public FcDfuException createException(int errorType, @Nullable String message, @Nullable Throwable cause) {
            return new FcDfuException(errorType, message, cause);
        }

        /** The same exception, for use as a stream's error. */
        public Throwable createError(int errorType, @Nullable String message, @Nullable Throwable cause) {
            return createException(errorType, message, cause);
        }
    }
}
