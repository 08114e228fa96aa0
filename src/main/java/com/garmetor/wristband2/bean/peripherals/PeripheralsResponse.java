package com.garmetor.wristband2.bean.peripherals;

/**
 * The phone answers a peripheral request with a result code.
 */
public class PeripheralsResponse {
    public byte response;
}
