package com.garmetor.wristband2.bean;

/**
 * Link state as apps see it: CONNECTED only once the watch session is ready.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
