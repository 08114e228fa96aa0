package com.garmetor.wristband2.bean.peripherals;

/**
 * The watch asks for a reading of a peripheral.
 */
public class PeripheralsRequest {
    public final Peripherals peripherals;
    public final byte request;

    public PeripheralsRequest(Peripherals peripherals, byte request) {
        this.peripherals = peripherals;
        this.request = request;
    }
}
