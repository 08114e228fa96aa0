package app.lib.ble.config.model;

/**
 * Connection profile kept in AppComponent for reconnecting: the watch, its user and the body data
 * the watch needs (height cm, weight kg, birthday).
 */
public class BandConfig {
    private String deviceId;
    private String userId;
    private String deviceName;
    private float height;
    private float weight;
    private int birthDay;
    private int birthMonth;
    private int birthYear;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }
}
