package com.pritezo.fitcloud.sdk.v2.features;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;

import app.connector.BaseConnector;
import app.connector.base.ConnectorExtensions;
import app.data.packet.Packet;
import app.device.command.ConfigFeature;

import io.reactivex.rxjava3.core.Completable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes a whole configuration (all its [tag][length][bytes] blocks) back to the watch, as after
 * an unbind, when the watch must get the app's settings again.
 */
public final class CommonFeature {
    private final BaseConnector connector;
    private final ConfigFeature configFeature;

    public CommonFeature(@NotNull BaseConnector connector, @NotNull ConfigFeature configFeature, @NotNull Context context,
                         @Nullable BluetoothAdapter adapter, @NotNull SharedPreferences preferences) {
        this.connector = connector;
        this.configFeature = configFeature;
    }

    /** The configuration last read from or written to the watch; null before the first read. */
    @Nullable
    public byte[] getConfig() {
        return configFeature.getBytes();
    }

    /** Completes at once when there is no configuration to write. */
    @NotNull
    public Completable applyConfig(@Nullable byte[] config) {
        if (config == null || config.length == 0) {
            return Completable.complete();
        }
        return ConnectorExtensions.sendPacket(connector, new Packet((byte) 2, (byte) 48, config));
    }
}
