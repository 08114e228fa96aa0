package com.garmetor.wristband2.bean;

import app.device.command.ConfigFeature;
import app.device.feature.DeviceInfo;

import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HandWashingReminderConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;

/**
 * The watch's configuration split into its settings. Each getter gives a fresh copy to change
 * and send back; a block the watch did not report reads as all zero.
 */
public class WristbandConfig {
    private final byte[] bytes;

    private WristbandConfig(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Null for null or empty bytes. */
    public static WristbandConfig newInstance(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : new WristbandConfig(bytes.clone());
    }

    private byte[] block(int tag) {
        return ConfigFeature.block(bytes, tag);
    }

    public WristbandVersion getWristbandVersion() {
        return new WristbandVersion(new DeviceInfo(block(ConfigFeature.TAG_DEVICE_INFO)));
    }

    public FunctionConfig getFunctionConfig() {
        return new FunctionConfig(block(ConfigFeature.TAG_FUNCTION));
    }

    public NotificationConfig getNotificationConfig() {
        return new NotificationConfig(block(ConfigFeature.TAG_NOTIFICATION));
    }

    public NotDisturbConfig getNotDisturbConfig() {
        return new NotDisturbConfig(block(ConfigFeature.TAG_NOT_DISTURB));
    }

    public HandWashingReminderConfig getHandWashingReminderConfig() {
        return new HandWashingReminderConfig(block(ConfigFeature.TAG_HAND_WASHING));
    }

    public HealthyConfig getHealthyConfig() {
        return new HealthyConfig(block(ConfigFeature.TAG_HEALTHY));
    }

    public SedentaryConfig getSedentaryConfig() {
        return new SedentaryConfig(block(ConfigFeature.TAG_SEDENTARY));
    }

    public DrinkWaterConfig getDrinkWaterConfig() {
        return new DrinkWaterConfig(block(ConfigFeature.TAG_DRINK_WATER));
    }

    public TurnWristLightingConfig getTurnWristLightingConfig() {
        return new TurnWristLightingConfig(block(ConfigFeature.TAG_TURN_WRIST_LIGHTING));
    }
}
