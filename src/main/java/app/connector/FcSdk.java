/*
 * Builds the SDK from a Builder. The constructor creates an FcCore from the application and from
 * either the supplied RxBleClient or a new one. The service and the BleConnection come from
 * ComponentFactory the first time each lazy holder is read. setEnabled only forwards a foreground
 * flag to the core.
 */
package app.connector;

import android.app.Application;

import app.device.command.BuiltInFeatures;
import app.core.FcCore;
import app.service.FcService;

import com.polidea.rxandroidble3.RxBleClient;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

/**
 * SDK entry point. The core is built once in the constructor, while service and connection sit in
 * kotlin.Lazy holders built from ServiceLazy and ConnectionLazy.
 */
public final class FcSdk {

    @NotNull
    public final RxBleClient rxBleClient;

    @NotNull
    public final FcCore bleContext;

    @NotNull
    public final kotlin.Lazy service;

    @NotNull
    public final kotlin.Lazy connection;

    public static boolean debugEnabled;
    public static boolean verboseLogging;

    /**
     * One shared factory serves both lazy holders, so every FcSdk builds its service and
     * connection the same way.
     */
    @NotNull
    public static final ComponentFactory companion = new ComponentFactory();


    public FcSdk(final Builder builder) {
        Timber.i("FcSDK_v3.0.1-SNAPSHOT");

        Application application = builder.getApplication();
        RxBleClient client = builder.getRxBleClient();
        if (client == null) {
            client = RxBleClient.create(builder.getApplication());
        }
        bleContext = new FcCore(application, client);
        // The client is read back from the core, so the field holds the client that FcCore exposes
        // rather than the local variable.
        rxBleClient = bleContext.getRxBleClient();
        // kotlin.LazyKt.lazy defaults to synchronized mode, so concurrent first reads still create
        // only one FcService and one connection for each FcSdk.
        this.service = kotlin.LazyKt.lazy(new ServiceLazy());
        this.connection = kotlin.LazyKt.lazy(new ConnectionLazy(builder));
    }

    /**
     * The first call builds an FcConnector and caches it, and later calls return that same
     * instance.
     */
    @NotNull
    public final BleConnection getConnection() {
        return (BleConnection) connection.getValue();
    }

    @NotNull
    public final RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    public final void setEnabled(boolean enabled) {
        bleContext.setForeground(enabled);
    }

    public static final class ComponentFactory {
        public ComponentFactory() {
        }

        @NotNull
        public final FcService createService(@NotNull FcCore core) {
            // The FcService takes the core's client, foreground state, app component and storage,
            // with the default listener and error listener attached.
            FcService.Builder builder = new FcService.Builder(core.getRxBleClient(), core.getForegroundState(), core.getAppComponent(), core.getStorage());
            builder.setListener(new DefaultListener());
            builder.setErrorListener(new DefaultErrorListener());
            return builder.build();
        }

        @NotNull
        public final BleConnection createConnection(@NotNull FcCore bleContext, @Nullable BuiltInFeatures builtInFeatures, boolean debugEnabled, @Nullable String debugTag) {
            return (BleConnection)(new FcConnector(bleContext, builtInFeatures, debugEnabled, debugTag));
        }
    }

    /**
     * rxBleClient and tag have no setters here, so as public fields they must be assigned directly
     * before build(). Otherwise a new client is created and the tag stays null.
     */
    public static final class Builder {
        @NotNull
        public final Application application;
        public boolean debug;
        @Nullable
        public BuiltInFeatures features;
        @Nullable
        public RxBleClient rxBleClient;
        @Nullable
        public String tag;

        @NotNull
        public final FcSdk build() {
            return new FcSdk(this);
        }

        @NotNull
        public final Application getApplication() {
            return this.application;
        }

        @Nullable
        public final BuiltInFeatures getFeatures() {
            return this.features;
        }

        @Nullable
        public final RxBleClient getRxBleClient() {
            return this.rxBleClient;
        }

        @Nullable
        public final String getTag() {
            return this.tag;
        }

        public final boolean isDebug() {
            return this.debug;
        }

        @NotNull
        public final Builder setFeatures(@NotNull BuiltInFeatures features) {
            this.features = features;
            return this;
        }

        @NotNull
        public final Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder(@NotNull Application application) {
            this.application = application;
        }
    }

    private final class ServiceLazy extends Lambda<FcService> implements kotlin.jvm.functions.Function0<FcService> {
        ServiceLazy() {
            super(0);
        }

        @Override
        @NotNull
        public final FcService invoke() {
            return companion.createService(FcSdk.this.bleContext);
        }
    }

    private final class ConnectionLazy extends Lambda<BleConnection> implements kotlin.jvm.functions.Function0<BleConnection> {
        private final Builder builder;

        ConnectionLazy(Builder builder) {
            super(0);
            this.builder = builder;
        }

        @Override
        @NotNull
        public final BleConnection invoke() {
            // The builder is read at the first connection access, not in the FcSdk constructor.
            // Feature, debug and tag changes made after build() but before the first getConnection
            // therefore still take effect.
            return companion.createConnection(FcSdk.this.bleContext, builder.getFeatures(), builder.isDebug(), builder.getTag());
        }
    }
}
