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
}
