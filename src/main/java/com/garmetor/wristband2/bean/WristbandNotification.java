package com.garmetor.wristband2.bean;

/**
 * A phone notification for the watch: app type, sender name and text.
 */
public class WristbandNotification {
    private byte type;
    private String name;
    private String content;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
