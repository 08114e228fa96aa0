/*
 * Describes one device entry inside ProductInfo.devices, with lists of BleEntry, DeviceMeta and
 * ProjectEntry records plus ids and times. When ProductInfoResponse parses a ProductInfo with
 * Gson, these objects are built from the nested JSON by field name. The accessors only read and
 * write the public fields.
 */
package app.net.service.model;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo implements Serializable {
    /**
     * Each list field is null when its key is absent, and its getter returns the stored list
     * itself, not a copy.
     */
    public List<BleEntry> ble;
    /**
     * createTime and updateTime are Strings here, whereas Alarm stores its times as long.
     */
    public String createTime;
    public String ct;
    public String ct2;
    /**
     * dadtns holds DeviceMeta records, which repeat several of this class's field names.
     */
    public List<DeviceMeta> dadtns;
    public int delStatus;
    public long fs;
    public long fs2;
    /**
     * id, scnId, sdkId and uiId are ints that read as zero when absent, so zero also means a
     * missing value.
     */
    public int id;
    public String name;
    public List<ProjectEntry> pjs;
    public int scnId;
    public int sdkId;
    public int uiId;
    public String updateTime;

    public List<BleEntry> getBle() {
        return ble;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCt() {
        return ct;
    }

    public String getCt2() {
        return ct2;
    }

    public List<DeviceMeta> getDadtns() {
        return dadtns;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public long getFs() {
        return fs;
    }

    public long getFs2() {
        return fs2;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ProjectEntry> getPjs() {
        return pjs;
    }

    public int getScnId() {
        return scnId;
    }

    public int getSdkId() {
        return sdkId;
    }

    public int getUiId() {
        return uiId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBle(List<BleEntry> ble) {
        this.ble = ble;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCt2(String ct2) {
        this.ct2 = ct2;
    }

    public void setDadtns(List<DeviceMeta> dadtns) {
        this.dadtns = dadtns;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setFs(long fs) {
        this.fs = fs;
    }

    public void setFs2(long fs2) {
        this.fs2 = fs2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPjs(List<ProjectEntry> pjs) {
        this.pjs = pjs;
    }

    public void setScnId(int scnId) {
        this.scnId = scnId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public void setUiId(int uiId) {
        this.uiId = uiId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
