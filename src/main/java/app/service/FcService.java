package app.service;

import app.api.AppComponent;
import app.api.ForegroundState;
import app.api.InternalStorage;

import com.polidea.rxandroidble3.RxBleClient;

/**
 * The SDK's service object: the shared BLE client, foreground state, platform component and
 * storage, with the listeners that watch its API calls. FcSdk builds it lazily.
 */
public final class FcService {
    public final RxBleClient rxBleClient;
    public final ForegroundState foregroundState;
    public final AppComponent appComponent;
    public final InternalStorage storage;
    public final Listener listener;
    public final ErrorListener errorListener;

    private FcService(Builder builder) {
        rxBleClient = builder.rxBleClient;
        foregroundState = builder.foregroundState;
        appComponent = builder.appComponent;
        storage = builder.storage;
        listener = builder.listener;
        errorListener = builder.errorListener;
    }

    /** Told about API calls; the default one does nothing. */
    public interface Listener {
    }

    /** Told about failed API calls; the default one does nothing. */
    public interface ErrorListener {
    }

    public static final class Builder {
        private final RxBleClient rxBleClient;
        private final ForegroundState foregroundState;
        private final AppComponent appComponent;
        private final InternalStorage storage;
        private Listener listener;
        private ErrorListener errorListener;

        public Builder(RxBleClient rxBleClient, ForegroundState foregroundState, AppComponent appComponent, InternalStorage storage) {
            this.rxBleClient = rxBleClient;
            this.foregroundState = foregroundState;
            this.appComponent = appComponent;
            this.storage = storage;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public FcService build() {
            return new FcService(this);
        }
    }
}
