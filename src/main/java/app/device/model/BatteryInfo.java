package app.device.model;

public final class BatteryInfo {
    public final boolean charging;
    public final byte level;
    public final byte status;

    public BatteryInfo(boolean charging, byte level, byte status) {
        this.charging = charging;
        this.level = level;
        this.status = status;
    }
}
