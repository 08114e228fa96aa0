/*
 * Holds the app information that ProductInfoResponse parses with Gson: ids and times, Android and
 * iOS version strings, a DeviceInfo list and a nested WebConfig. The accessors only read and write
 * the public fields, so nested objects are shared, not copied.
 */
package app.net.service.model;

import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable {
    /**
     * createTime and updateTime are Strings, kept exactly as the reply gives them.
     */
    public String createTime;
    public int delStatus;
    /**
     * Null when the reply has no devices key; an empty JSON array gives an empty list instead.
     */
    public List<DeviceInfo> devices;
    /**
     * id is an int, so it reads as zero when its key is missing.
     */
    public int id;
    public String latestVerAndroid; //最新版本android
    public String latestVerIos; //最新版本ios
    public String minVerAndroid; //最低版本android
    public String minVerIos; //最低版本ios
    public String n;
    public String updateTime; //修改时间
    /**
     * Null when absent, so callers need a null check before using its getters.
     */
    public WebConfig webCfg;

    public String getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public int getId() {
        return id;
    }

    public String getLatestVerAndroid() {
        return latestVerAndroid;
    }

    public String getLatestVerIos() {
        return latestVerIos;
    }

    public String getMinVerAndroid() {
        return minVerAndroid;
    }

    public String getMinVerIos() {
        return minVerIos;
    }

    public String getN() {
        return n;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public WebConfig getWebCfg() {
        return webCfg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatestVerAndroid(String latestVerAndroid) {
        this.latestVerAndroid = latestVerAndroid;
    }

    public void setLatestVerIos(String latestVerIos) {
        this.latestVerIos = latestVerIos;
    }

    public void setMinVerAndroid(String minVerAndroid) {
        this.minVerAndroid = minVerAndroid;
    }

    public void setMinVerIos(String minVerIos) {
        this.minVerIos = minVerIos;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWebCfg(WebConfig webCfg) {
        this.webCfg = webCfg;
    }
}
