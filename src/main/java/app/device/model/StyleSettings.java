package app.device.model;

/**
 * The watch face style in use: the app version it belongs to, the style id and an optional sub id.
 */
public final class StyleSettings {
    public final int appVersion;
    public final int styleId;
    public final int subId;

    public StyleSettings(int appVersion, int styleId, int subId) {
        this.appVersion = appVersion;
        this.styleId = styleId;
        this.subId = subId;
    }
}
