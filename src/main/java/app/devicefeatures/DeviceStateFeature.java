/*
 * A BaseFeature over a context and BLE connection that reports itself available only when the
 * device info in the connector's storage supports flag 0; isAvailable ignores its context
 * argument.
 */
package app.devicefeatures;

import android.content.Context;

import app.connector.BleConnection;

import app.notify.text.BaseFeature;

import org.jetbrains.annotations.NotNull;

public final class DeviceStateFeature extends BaseFeature {
    public DeviceStateFeature(@NotNull Context context, @NotNull BleConnection connector) {
        super(context, connector);
    }

    @Override
    public boolean isAvailable(@NotNull Context context) {
        // feature flag 0
        return getConnector().getStorage().getDeviceInfo().supportsFeature(0);
    }
}
