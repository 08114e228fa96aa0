package app.notify.text;

import android.content.Context;

import app.connector.BleConnection;

import org.jetbrains.annotations.NotNull;

/**
 * A phone-side feature that works over the watch connection when the watch supports it.
 */
public abstract class BaseFeature {
    @NotNull
    private final BleConnection connector;

    protected BaseFeature(@NotNull Context context, @NotNull BleConnection connector) {
        this.connector = connector;
    }

    @NotNull
    public final BleConnection getConnector() {
        return connector;
    }

    public abstract boolean isAvailable(@NotNull Context context);
}
