/*
 * Plain serializable holder for one feedback submission, which LogApi.sendFeedback passes to the
 * feedback endpoint. Its fields are public, so callers may read and write them directly or through
 * the getters and setters; both reach the same state. It can be filled all at once with the
 * twelve-argument constructor, or field by field after the empty one.
 */
package app.logupload.model;

import java.io.Serializable;

public class FeedbackRequest implements Serializable {
    public int appId;
    public String bluetooth; // 蓝牙
    public String contact; // 联系人
    public String country; // 国家
    public String description; // 描述
    public int deviceId; // 设备id
    public String firmVer; // 固件
    public String log;
    public String name; // 用户名
    public String pic;
    public String uiVer; // ui版本号
    public String userId; // 用户id

    /**
     * Parameters follow the fields' alphabetical order, and ten of them are Strings, so two
     * swapped arguments still compile and land in the wrong fields.
     */
    public FeedbackRequest(int appId, String bluetooth, String contact, String country, String description, int deviceId, String firmVer, String log, String name, String pic, String uiVer, String userId) {
        this.appId = appId;
        this.bluetooth = bluetooth;
        this.contact = contact;
        this.country = country;
        this.description = description;
        this.deviceId = deviceId;
        this.firmVer = firmVer;
        this.log = log;
        this.name = name;
        this.pic = pic;
        this.uiVer = uiVer;
        this.userId = userId;
    }

    /**
     * Leaves every String null and appId and deviceId at 0 until they are set.
     */
    public FeedbackRequest() {
    }

    public int getAppId() {
        return appId;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getContact() {
        return contact;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public String getLog() {
        return log;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUiVer() {
        return uiVer;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirmVer(String firmVer) {
        this.firmVer = firmVer;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUiVer(String uiVer) {
        this.uiVer = uiVer;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
