package com.garmetor.wristband2.bean.config;

/**
 * Protection reminder settings.
 */
public class ProtectionReminderConfig extends BlockConfig {

    public ProtectionReminderConfig(byte[] bytes) {
        super(7, bytes);
    }
}
