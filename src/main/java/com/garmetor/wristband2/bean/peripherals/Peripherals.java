package com.garmetor.wristband2.bean.peripherals;

/**
 * Peripherals the watch can ask the phone about.
 */
public enum Peripherals {
    BLOOD_GLUCOSE_METER
}
