package app.device.command;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Sets up the sensor-game client for the given API key. This build carries no sensor-game
 * client, so only the key and the settings it would use are kept.
 */
public final class GameClientInitializer {
    @NotNull
    public final String apiKey;
    @NotNull
    public final DeviceSettingsImpl settings;

    public GameClientInitializer(@NotNull Application application, @NotNull String apiKey, @NotNull DeviceSettingsImpl settings) {
        this.apiKey = apiKey;
        this.settings = settings;
        Timber.tag("Fc#Connector").i("sensor game client not available");
    }
}
