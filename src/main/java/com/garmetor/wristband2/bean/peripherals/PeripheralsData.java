package com.garmetor.wristband2.bean.peripherals;

/**
 * A reading of a peripheral for the watch, e.g. a glucose value in mmol/L.
 */
public class PeripheralsData {
    public float value;
}
