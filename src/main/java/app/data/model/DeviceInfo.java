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
}
