package app.notify.text;

import android.app.Application;

import app.connector.BleConnection;
import app.state.ConnectionState;

import io.reactivex.rxjava3.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the feature on every connect and keeps it while the connected watch supports it.
 */
public abstract class FeatureProvider<T extends BaseFeature> {
    @Nullable
    private volatile T feature;
    @NotNull
    private final Disposable subscription;

    protected FeatureProvider(@NotNull Application application, @NotNull BleConnection connection, @NotNull ComponentFactory<T> factory) {
        subscription = connection.observeState().subscribe(state -> {
            if (state == ConnectionState.CONNECTED) {
                T created = factory.create(application, connection);
                feature = created.isAvailable(application) ? created : null;
            } else if (state == ConnectionState.DISCONNECTED) {
                feature = null;
            }
        });
    }

    /** The feature while the connected watch supports it, else null. */
    @Nullable
    public T getFeature() {
        return feature;
    }
}
