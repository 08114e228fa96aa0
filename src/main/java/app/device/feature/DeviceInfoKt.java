/*
 * Returns true only when bytes exist and supportsFeature says no, so null bytes never count as
 * unavailable.
 */
package app.device.feature;

import org.jetbrains.annotations.NotNull;

public final class DeviceInfoKt {
    public static final boolean isUnavailable(@NotNull DeviceInfo deviceInfo, int feature) {
        return (deviceInfo.isBytesNull() || deviceInfo.supportsFeature(feature)) ? false : true;
    }
}
