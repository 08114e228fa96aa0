package app.data.entity;

/**
 * The watch settings of one user and device, kept as the JSON of DeviceSettingEntity.
 */
public class DeviceConfig {
    private String deviceId;
    private String userId;
    private String deviceName;
    private String firmwareVersion;
    private String projectId;
    private String settingJson;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public DeviceConfig() {
    }

    public DeviceConfig(String deviceId, String userId, String deviceName, String firmwareVersion, String projectId,
                        String settingJson, long createTime, long updateTime, long uploadTime) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.deviceName = deviceName;
        this.firmwareVersion = firmwareVersion;
        this.projectId = projectId;
        this.settingJson = settingJson;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public String getSettingJson() {
        return settingJson;
    }

    public void setSettingJson(String settingJson) {
        this.settingJson = settingJson;
    }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getProjectId() { return projectId; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public long getUploadTime() { return uploadTime; }
    public void setUploadTime(long uploadTime) { this.uploadTime = uploadTime; }
}
