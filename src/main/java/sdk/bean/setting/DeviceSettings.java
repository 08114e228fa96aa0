package sdk.bean.setting;

/**
 * Who wears the watch and how it should show things: the bound watch, the user's birth date,
 * body, units, clock format (1 = 12-hour), wearing hand (1 = right) and daily goal.
 */
public class DeviceSettings {
    private String userId;
    private String deviceId;
    private String deviceName;
    private int year;
    private int month;
    private int day;
    private float weight;
    private float height;
    private int metricUnit;
    private int tempUnit;
    private int timeFormat;
    private int wearHand;
    private StepGoal stepGoal;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setMetricUnit(int metricUnit) {
        this.metricUnit = metricUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setWearHand(int wearHand) {
        this.wearHand = wearHand;
    }

    public void setStepGoal(StepGoal stepGoal) {
        this.stepGoal = stepGoal;
    }
}
