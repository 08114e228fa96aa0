/*
 * Supplies DeviceStateFeature instances to the FeatureProvider base by handing it the application,
 * the FcConnector and a factory. The factory turns a context and a BleConnection into a feature.
 * Deciding when to call it, and with which connection, is left to the base class.
 */
package app.devicefeatures;

import android.app.Application;
import android.content.Context;

import app.connector.BleConnection;
import app.connector.FcConnector;

import app.notify.text.ComponentFactory;
import app.notify.text.FeatureProvider;

import org.jetbrains.annotations.NotNull;

public final class DeviceStateFeatureProvider extends FeatureProvider<DeviceStateFeature> {
    public DeviceStateFeatureProvider(@NotNull Application application, @NotNull FcConnector connector) {
        super(application, connector, new ComponentFactory<DeviceStateFeature>() {
            @NotNull
            @Override
            public DeviceStateFeature create(
                    @NotNull Context context,
                    @NotNull BleConnection connection) {
                // Each create call builds a fresh feature bound to the given connection, and
                // nothing here caches it.
                return new DeviceStateFeature(
                        context,
                        connection
                );
            }
        });
    }
}
