package app.data.model;

/**
 * A watch bound (or once bound) to a local user. deviceId is the Bluetooth address, bluetooth the
 * advertised device family name; dId is the local row id.
 */
public class DeviceInfo {
    private String deviceId;
    private String userId;
    private String deviceName;
    private String bluetooth;
    private String firmwareVersion;
    private boolean bindStatus;
    private Long dId;
    private Integer projectId;
    private String settingJson;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceId, String userId, String deviceName, String bluetooth, String firmwareVersion,
                      boolean bindStatus, Long dId, Integer projectId, String settingJson,
                      long createTime, long updateTime, long uploadTime) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.deviceName = deviceName;
        this.bluetooth = bluetooth;
        this.firmwareVersion = firmwareVersion;
        this.bindStatus = bindStatus;
        this.dId = dId;
        this.projectId = projectId;
        this.settingJson = settingJson;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setBindStatus(boolean bindStatus) {
        this.bindStatus = bindStatus;
    }

    public Long getDId() {
        return dId;
    }

    public void setDId(Long dId) {
        this.dId = dId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public String getSettingJson() {
        return settingJson;
    }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setBluetooth(String bluetooth) { this.bluetooth = bluetooth; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public boolean getBindStatus() { return bindStatus; }
    public void setProjectId(Integer projectId) { this.projectId = projectId; }
    public void setSettingJson(String settingJson) { this.settingJson = settingJson; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public long getUploadTime() { return uploadTime; }
    public void setUploadTime(long uploadTime) { this.uploadTime = uploadTime; }
}
