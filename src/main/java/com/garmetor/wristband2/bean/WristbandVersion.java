package com.garmetor.wristband2.bean;

import app.device.feature.DeviceInfo;

import java.util.Locale;

/**
 * What the watch reports about itself: its project code (bytes 10-13), app version (bytes
 * 16-17) and feature flags, as the device-info block of its configuration holds them.
 */
public class WristbandVersion {
    private final DeviceInfo info;

    public WristbandVersion(DeviceInfo info) {
        this.info = info;
    }

    private int u16(int offset) {
        byte[] bytes = info.getBytes();
        return bytes == null ? 0 : (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF);
    }

    /** Project code as 8 hex digits. */
    public String getProject() {
        return String.format(Locale.US, "%04X%04X", u16(10), u16(12));
    }

    /** Firmware app version as a decimal number, e.g. "7". */
    public String getApp() {
        return String.valueOf(u16(16));
    }

    public boolean isWeatherEnabled() {
        return info.supportsFeature(4);
    }

    public boolean isGameEnabled() {
        return info.supportsFeature(14);
    }

    public boolean isExtNotDisturb() {
        return info.supportsFeature(21);
    }

    public boolean isWomenHealthyEnabled() {
        return info.supportsFeature(22);
    }

    public boolean isExtAncsEmail() {
        return info.supportsFeature(23);
    }

    public boolean isExtAncsExtra1() {
        return info.supportsFeature(24);
    }

    public boolean isExtDialMultiple() {
        return info.supportsFeature(25);
    }

    public boolean isExtGUI() {
        return info.supportsFeature(263);
    }

    public boolean isExtContacts() {
        return info.supportsFeature(271);
    }

    public boolean isExtWeatherForecast() {
        return info.supportsFeature(276);
    }

    /** Schedules (feature 282, the bit DeviceSettingsImpl checks before reading or writing them). */
    public boolean isExtSchedule() {
        return info.supportsFeature(282);
    }

    public boolean isExtGameSkin() {
        return info.supportsFeature(287);
    }
}
