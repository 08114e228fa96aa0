package app.ble.aliagent;

import android.app.Application;

import app.connector.BaseConnector;
import app.device.command.ConfigFeature;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Link between the watch and a voice-assistant agent on the phone. This build carries no agent,
 * so the bridge only keeps the link it would serve.
 */
public final class AliAgentBridge {
    @NotNull
    public final BaseConnector connector;

    public AliAgentBridge(@NotNull Application application, @NotNull BaseConnector connector, @NotNull ConfigFeature configFeature) {
        this.connector = connector;
        Timber.tag("Fc#Connector").i("voice agent not available");
    }
}
