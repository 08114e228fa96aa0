/*
 * Serializable holder for the result of matching one connected device against the product catalog:
 * record and device ids, the matched Bluetooth name, two long values set from the catalog's
 * getFs() and getFs2() fields, and SDK, screen, chip and project ids.
 * DeviceInfoManager.findDeviceWebInfo builds one through the setters and caches it.
 */
package device.model;

import java.io.Serializable;

public class DeviceWebInfo implements Serializable {
    /**
     * The String fields start non-null ("0", "1", "0" and, for Model, ""), so a freshly built
     * object returns no null from its String getters until a setter is passed null.
     */
    private String Id = "0";
    private String App_id = "1";
    private String Bluetooth = "0";
    private long Module = 0;
    private long appModule = 0;

    private int Device_id = 0;
    private int SdkId = 0;
    private int ScreenId = 0;
    private int chipId;

    private int projectId;

    public long getAppModule() {
        return appModule;
    }

    public String getApp_id() {
        return App_id;
    }

    public String getBluetooth() {
        return Bluetooth;
    }

    public int getChipId() {
        return chipId;
    }

    public int getDevice_id() {
        return Device_id;
    }

    public String getId() {
        return Id;
    }

    /**
     * findDeviceWebInfo never calls setModel, so an object built there keeps the empty default.
     */
    private String Model = "";

    public String getModel() {
        return Model;
    }

    public long getModule() {
        return Module;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getScreenId() {
        return ScreenId;
    }

    public int getSdkId() {
        return SdkId;
    }

    public void setAppModule(long appModule) {
        this.appModule = appModule;
    }

    public void setApp_id(String app_id) {
        App_id = app_id;
    }

    public void setBluetooth(String bluetooth) {
        Bluetooth = bluetooth;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public void setDevice_id(int device_id) {
        Device_id = device_id;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setModel(String model) {
        this.Model = model;
    }

    public void setModule(long module) {
        Module = module;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setScreenId(int screenId) {
        ScreenId = screenId;
    }

    public void setSdkId(int sdkId) {
        SdkId = sdkId;
    }

    @Override
    public String toString() {
        // The text covers only Id, Bluetooth, Module, App_id, Device_id, SdkId and ScreenId;
        // Model, appModule, chipId and projectId are left out of it.
        return "DeviceWebInfo{" +
                "Id='" + Id + '\'' +
                ", Bluetooth='" + Bluetooth + '\'' +
                ", Module=" + Module +
                ", App_id='" + App_id + '\'' +
                ", Device_id=" + Device_id +
                ", SdkId=" + SdkId +
                ", ScreenId=" + ScreenId +
                '}';
    }
}
