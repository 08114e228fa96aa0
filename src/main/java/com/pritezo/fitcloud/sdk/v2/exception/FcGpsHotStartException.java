/*
 * Defines an FcException subtype that carries one integer error code for GPS hot start failures,
 * taken from the ERROR_* constants declared here. The code is fixed at construction, and toString
 * reports it.
 */
package com.pritezo.fitcloud.sdk.v2.exception;

import com.pritezo.fitcloud.sdk.exception.FcException;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class FcGpsHotStartException extends FcException {

    /**
     * The codes run from 0x00 to 0x09, and 0x05 is not defined here.
     */
    public static final int ERROR_DISCONNECTED = 0x00;

    public static final int ERROR_UPDATING = 0x01;

    public static final int ERROR_NOT_SUPPORT = 0x02;

    public static final int ERROR_NOT_NECESSARY = 0x03;

    public static final int ERROR_NOT_READY = 0x04;

    public static final int ERROR_NO_EPO_INFO = 0x06;

    public static final int ERROR_EPO_FILE = 0x07;

    public static final int ERROR_REFRESH_FAIL = 0x08;

    public static final int ERROR_REFRESH_TIMEOUT = 0x09;
    /**
     * See the ERROR_* constants of {@link FcGpsHotStartException} for the error codes
     */
    public final int errorCode;

    /**
     * Stores the given code without checking it against the ERROR_* constants, so any int is
     * accepted.
     */
    public FcGpsHotStartException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public @NotNull String toString() {
        // Reports only the code, with no message text; for example, ERROR_EPO_FILE prints
        // errorCode:7.
        return "errorCode:" + errorCode;
    }

    public static final FcGpsHotStartExceptionCompanion Companion = new FcGpsHotStartExceptionCompanion(null);
    public static final class FcGpsHotStartExceptionCompanion {
            public FcGpsHotStartExceptionCompanion() {
            }

            public FcGpsHotStartExceptionCompanion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
}
