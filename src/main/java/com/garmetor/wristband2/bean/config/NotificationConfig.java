package com.garmetor.wristband2.bean.config;

/**
 * Which phone apps' notifications the watch shows, one flag bit per app.
 */
public class NotificationConfig extends BlockConfig {

    public NotificationConfig(byte[] bytes) {
        super(4, bytes);
    }

    public void setFlagEnable(int flag, boolean enable) {
        flag(flag, enable);
    }
}
