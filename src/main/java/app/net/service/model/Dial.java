package app.net.service.model;

import java.io.Serializable;

/**
 * One watch face item: a style item of the store (DialStyle.items, parsed by Gson), an entry of the
 * push history or a local DIY/AI face. picUrl and binUrl are relative to the shop base URL for store
 * faces; picUrl2 is the preview of an AI face. history is the server history id, 0 when none.
 */
public class Dial implements Serializable {
    public int id;
    public String name;
    public int styleId;
    public int classifyId;
    public int bluetoothId;
    public int history;
    public String picUrl;
    public String picUrl2;
    public String binUrl;
    public String binMd5;
    public String rawablePath;
    public int rawable;
    public String colour;
    public String volume;
    public int count;
    public long time;
    public int tagType;
    public int dialType;
    public boolean diy;
    public boolean ai;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getBluetoothId() {
        return bluetoothId;
    }

    public int getHistory() {
        return history;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicUrl2() {
        return picUrl2;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public String getBinMd5() {
        return binMd5;
    }

    public String getRawablePath() {
        return rawablePath;
    }

    public int getRawable() {
        return rawable;
    }

    public String getColour() {
        return colour;
    }

    public String getVolume() {
        return volume;
    }

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }

    public int getTagType() {
        return tagType;
    }

    public int getDialType() {
        return dialType;
    }

    public boolean isDiy() {
        return diy;
    }

    public boolean isAI() {
        return ai;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setBluetoothId(int bluetoothId) {
        this.bluetoothId = bluetoothId;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public void setPicUrl2(String picUrl2) {
        this.picUrl2 = picUrl2;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public void setBinMd5(String binMd5) {
        this.binMd5 = binMd5;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public void setDiy(boolean diy) {
        this.diy = diy;
    }
}
