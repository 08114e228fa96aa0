package com.garmetor.wristband2.bean;

/**
 * A link failure: error code, kind, Bluetooth status and a readable message.
 */
public class ConnectionError {
    public final int code;
    public final int type;
    public final int status;
    public final String message;

    public ConnectionError(int code, int type, int status, String message) {
        this.code = code;
        this.type = type;
        this.status = status;
        this.message = message;
    }
}
