/*
 * Wraps one BaseConnector and exposes it through the BleConnection interface. The constructor
 * builds the connector, the shared ConfigFeature and settings, defers four command objects behind
 * lazies, creates the optional features switched on in BuiltInFeatures, and queues the connection
 * tasks. Each connect overload closes the link when the bind/login identity changes. When stored
 * user info changes on a link at or past PRE_CONNECTED, it waits up to 30 seconds for a state
 * passing ConnectedPredicate, then hands off to ReconnectFunction. The interface getters return
 * the config feature, the settings or a lazy object, creating it on first use.
 */
package app.connector;

import android.bluetooth.BluetoothDevice;
import android.os.Environment;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;

import com.polidea.rxandroidble3.RxBleDevice;
import app.state.ConnectionEvent;
import app.state.ConnectionState;
import app.sync.codec.PacketCodec;
import app.device.command.BuiltInFeatures;
import app.device.command.ConfigFeature;
import app.device.command.ConnectorHolder;
import app.device.command.DataChannel;
import app.device.command.DeviceCommands;
import app.device.command.DeviceExtras;
import app.device.command.DeviceSettings;
import app.device.command.DeviceSettingsImpl;
import app.device.command.GameClientInitializer;
import app.device.command.GpsLocationProvider;
import app.device.command.PacketDecoder;
import app.device.command.PhoneControl;
import app.device.command.SessionService;
import app.device.command.SettingsCommands;
import app.device.command.SportRealTimeApi;
import app.device.command.SportRealTimeController;
import app.device.command.SyncRepository;
import app.devicefeatures.DeviceStateFeatureProvider;
import app.devicefeatures.GpsHotStartFeature;
import app.devicefeatures.LocaleSyncFeature;
import app.devicefeatures.NotificationHandler;
import app.ble.aliagent.AliAgentBridge;
import dfu.locate.DfuFileTypes;
import app.device.sync.ConnectState;
import app.device.sync.TimeSyncCommand;
import app.device.sync.UserInfoSetCommand;
import app.core.FcCore;
import app.protocol.tasks.SingleSendTask;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

public final class FcConnector implements BleConnection {

    public final FcCore fcCore;
    /**
     * The single link passed to most features and commands built below; state and events are read
     * from it.
     */
    public final BaseConnector connector;

    /**
     * Shared by the settings, the lazy command objects and the task queue, so it is built before
     * all of them.
     */
    public final ConfigFeature configFeature;
    public final DeviceSettingsImpl settings;
    /**
     * The lazies use LazyThreadSafetyMode.NONE, so creation is unsynchronized: two threads hitting
     * a getter for the first time together may build two instances.
     */
    public final Lazy sessionServiceLazy;
    public final Lazy sportControllerLazy;
    public final Lazy settingsCommandsLazy;
    public final Lazy syncRepositoryLazy;
    public final Lazy connectorHolderLazy;

    public final ConnectState connectState;
    public final UserInfoSetCommand userInfoCommand;
    /**
     * Pending wait started by connect when user info changes; it is replaced on each such call and
     * disposed by close.
     */
    @Nullable
    public Disposable disposable;
    @Nullable
    public NotificationHandler notificationHandler;

    /**
     * When features is null, cache flags are 0, auto time sync stays on and no optional feature is
     * created. isCheckBind and bindOrLoginUserId go straight into the connector builder.
     */
    public FcConnector(@NotNull FcCore fcCore, @Nullable BuiltInFeatures features, boolean isCheckBind, @Nullable String bindOrLoginUserId) {
        this.fcCore = fcCore;

        BaseConnector.Builder baseConnectorBuilder = new BaseConnector.Builder(fcCore);
        baseConnectorBuilder.setPacketSize(188);
        baseConnectorBuilder.setBindOrLogin(isCheckBind);
        baseConnectorBuilder.setUserId(bindOrLoginUserId);
        baseConnectorBuilder.setPacketDecoder(new PacketDecoder());
        // Connector logging is switched off while FcSdk.verboseLogging is set.
        baseConnectorBuilder.setLogEnabled(!FcSdk.verboseLogging);
        connector = baseConnectorBuilder.build();

        configFeature = new ConfigFeature(connector, fcCore.getStorage(), features != null ? features.getCacheFlags() : 0);
        final GpsLocationProvider gpsHotStartProvider = features != null ? features.getGpsHotStartProvider() : null;
        final GpsHotStartFeature gpsHotStartFeature;
        // GPS hot start exists only when a provider is supplied; otherwise the settings receive
        // null for it.
        if (gpsHotStartProvider != null) {
            gpsHotStartFeature = new GpsHotStartFeature(fcCore.getApplication(), connector, this, fcCore.getStorage(), gpsHotStartProvider);
        } else {
            gpsHotStartFeature = null;
        }

        settings = new DeviceSettingsImpl(connector, configFeature, fcCore.getApplication(), fcCore.getAppComponent().getBluetoothAdapter(), fcCore.getStorage(), gpsHotStartFeature);

        sessionServiceLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
            @NotNull
            @Override
            public final SessionService invoke() {
                return new SessionService(connector, configFeature);
            }
        });
        sportControllerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
            @NotNull
            @Override
            public final SportRealTimeController invoke() {
                // With no features, autoSetTime counts as true, matching the time-sync task queued
                // below.
                return new SportRealTimeController(connector, configFeature, fcCore.getForegroundState(), features != null ? features.getAutoSetTime() : true);
            }
        });
        settingsCommandsLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
            @NotNull
            @Override
            public final SettingsCommands invoke() {
                return new SettingsCommands(connector, configFeature);
            }
        });
        // Building the sync repository calls getSportController, so the first getSyncRepository
        // also creates the sport controller.
        syncRepositoryLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
            @NotNull
            @Override
            public final SyncRepository invoke() {
                return new SyncRepository(connector, configFeature, getSportController());
            }
        });
        connectorHolderLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0() {
            @NotNull
            @Override
            public final ConnectorHolder invoke() {
                return new ConnectorHolder(connector);
            }
        });

        connectState = new ConnectState();
        userInfoCommand = new UserInfoSetCommand();

        if (features != null) {
            if (features.getAutoSetLanguage()) {
                new LocaleSyncFeature(fcCore.getApplication(), connector, settings);
            }
            if (features.getMediaControl() || features.getMusicControl()) {
                // Calling getSessionService here creates the session service during construction
                // whenever either control flag is set.
                notificationHandler = new NotificationHandler(fcCore.getApplication(),
                        connector, getSessionService(), features.getMediaControl(), features.getMusicControl());
            }
            if (features.getTelephonyControl()) {
                new DeviceStateFeatureProvider(fcCore.getApplication(), this);
            }

            // The game client starts only when the key is neither null nor empty.
            if (!TextUtils.isEmpty(features.getSensorGameApiKey())) {
                new GameClientInitializer(fcCore.getApplication(), features.getSensorGameApiKey(), settings);
            }

            if (features.getAliAgent()) {
                new AliAgentBridge(fcCore.getApplication(), connector, configFeature);
            }
        }

        // One RetryPolicy instance is shared by every task that gets a retry handler.
        final RetryPolicy retryPolicy = new RetryPolicy();

        // ConnectState is always queued. With FcSdk.debugEnabled it is the only task, so the
        // acknowledgement, user info, config and time-sync tasks are skipped.
        connector.addTask(connectState, retryPolicy);
        if (!FcSdk.debugEnabled) {
            connector.addTask(new SingleSendTask(PacketCodec.buildAckCommand()), retryPolicy);
            connector.addTask(userInfoCommand, retryPolicy);
            connector.addTask(configFeature, retryPolicy);
            if (features == null || features.getAutoSetTime()) {
                // Time sync gets a null retry handler, unlike the tasks above. It is queued when
                // features is null or autoSetTime is true.
                connector.addTask(new TimeSyncCommand(), null);
            }
        }
    }

    @Nullable
    @Override
    public BluetoothDevice getBluetoothDevice() {
        return connector.getBluetoothDevice();
    }

    @Override
    public void connect(@NotNull BluetoothDevice device, @NotNull String userId, boolean isLogin, boolean genderIsMale,
                        int ageYear, float heightCm, float weightKg) {
        Timber.tag("Fc#Connector");
        Timber.i("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f",
                device.getAddress(), userId, isLogin, genderIsMale, ageYear, heightCm, weightKg);
        // With FcSdk.verboseLogging set, authChanged is forced to false, so the identity check
        // never closes the link.
        final boolean authChanged = connectState.isAuthChanged(userId, isLogin) && !FcSdk.verboseLogging;
        Timber.tag("Fc#Connector");
        Timber.i("authChanged:%b", authChanged);
        // compareTo follows enum declaration order, so this matches PRE_CONNECTED and every state
        // declared after it. close also disposes any pending user-info wait.
        if (authChanged && connector.getState().compareTo(ConnectionState.PRE_CONNECTED) >= 0) {
            close();
        }

        // updateUserInfo still runs under verboseLogging, so the new values are stored, but no
        // reconnect wait starts.
        final boolean userInfoChanged = userInfoCommand.updateUserInfo(genderIsMale, ageYear, heightCm, weightKg) && !FcSdk.verboseLogging;
        final ConnectionState state = connector.getState();
        Timber.tag("Fc#Connector");
        Timber.i("userInfoChanged:%b state:%s", userInfoChanged, state);
        if (userInfoChanged && (state.compareTo(ConnectionState.PRE_CONNECTED) >= 0)) {
            // The previous wait is disposed first, so at most one is pending at a time.
            if (disposable != null) {
                disposable.dispose();
            }
            // startWithItem makes the current state count at once: if it already passes
            // ConnectedPredicate, ReconnectFunction runs immediately. Otherwise the first later
            // state that passes triggers it. If none arrives within 30 seconds, the timeout error
            // goes to ErrorLogger.
            disposable = connector.observeState()
                    .startWithItem(state)
                    .filter(ConnectedPredicate.INSTANCE)
                    .firstOrError()
                    .timeout(30, TimeUnit.SECONDS)
                    .flatMapCompletable(new ReconnectFunction<>(this))
                    .doOnSubscribe(StartLogger.INSTANCE)
                    .doOnDispose(CancelAction.INSTANCE)
                    .subscribe(SuccessAction.INSTANCE, ErrorLogger.INSTANCE);
        }
        // The connect request is issued in every case, after any close or wait set up above.
        connector.connect(device);
    }

    @Override
    public void connect(@NotNull RxBleDevice device, @NotNull String userId, boolean isLogin, boolean genderIsMale,
                        int ageYear, float heightCm, float weightKg) {
        // Same flow as the BluetoothDevice overload, logging the RxBleDevice MAC address and
        // connecting through that device.
        Timber.tag("Fc#Connector");
        Timber.i("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f",
                device.getMacAddress(), userId, isLogin, genderIsMale, ageYear, heightCm, weightKg);
        final boolean authChanged = connectState.isAuthChanged(userId, isLogin) && !FcSdk.verboseLogging;
        Timber.tag("Fc#Connector");
        Timber.i("authChanged:%b", authChanged);
        if (authChanged && connector.getState().compareTo(ConnectionState.PRE_CONNECTED) >= 0) {
            close();
        }

        final boolean userInfoChanged = userInfoCommand.updateUserInfo(genderIsMale, ageYear, heightCm, weightKg) && !FcSdk.verboseLogging;
        final ConnectionState state = connector.getState();
        Timber.tag("Fc#Connector");
        Timber.i("userInfoChanged:%b state:%s", userInfoChanged, state);
        if (userInfoChanged && (state.compareTo(ConnectionState.PRE_CONNECTED) >= 0)) {
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = connector.observeState()
                    .startWithItem(state)
                    .filter(ConnectedPredicate.INSTANCE)
                    .firstOrError()
                    .timeout(30, TimeUnit.SECONDS)
                    .flatMapCompletable(new ReconnectFunction<>(this))
                    .doOnSubscribe(StartLogger.INSTANCE)
                    .doOnDispose(CancelAction.INSTANCE)
                    .subscribe(SuccessAction.INSTANCE, ErrorLogger.INSTANCE);
        }
        connector.connect(device);
    }

    @Override
    public void connect(@NotNull String address, @NotNull String userId, boolean isLogin, boolean genderIsMale,
                        int ageYear, float heightCm, float weightKg) {
        // Same flow again for a plain address string, which is passed unchanged to the connector.
        Timber.tag("Fc#Connector");
        Timber.i("connect address:%s userId:%s bindOrLogin:%b sex:%b age:%d height:%f weight:%f",
                address, userId, isLogin, genderIsMale, ageYear, heightCm, weightKg);
        final boolean authChanged = connectState.isAuthChanged(userId, isLogin) && !FcSdk.verboseLogging;
        Timber.tag("Fc#Connector");
        Timber.i("authChanged:%b", authChanged);
        if (authChanged && connector.getState().compareTo(ConnectionState.PRE_CONNECTED) >= 0) {
            close();
        }

        final boolean userInfoChanged = userInfoCommand.updateUserInfo(genderIsMale, ageYear, heightCm, weightKg) && !FcSdk.verboseLogging;
        final ConnectionState state = connector.getState();
        Timber.tag("Fc#Connector");
        Timber.i("userInfoChanged:%b state:%s", userInfoChanged, state);
        if (userInfoChanged && (state.compareTo(ConnectionState.PRE_CONNECTED) >= 0)) {
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = connector.observeState()
                    .startWithItem(state)
                    .filter(ConnectedPredicate.INSTANCE)
                    .firstOrError()
                    .timeout(30, TimeUnit.SECONDS)
                    .flatMapCompletable(new ReconnectFunction<>(this))
                    .doOnSubscribe(StartLogger.INSTANCE)
                    .doOnDispose(CancelAction.INSTANCE)
                    .subscribe(SuccessAction.INSTANCE, ErrorLogger.INSTANCE);
        }
        connector.connect(address);
    }

    @Override
    public boolean isBindOrLogin() {
        // The flag is read while holding connectState's monitor.
        synchronized (connectState) {
            return connectState.bindOrLogin;
        }
    }

    public final void disconnectDfu() {
        connector.disconnect(DisconnectReason.DISCONNECT_DFU);
    }

    @NotNull
    @Override
    public DfuFileTypes createFileTransfer(boolean isDfu, @Nullable File appDownloadDir) {
        // Without an explicit directory, the app's external Downloads directory is used;
        // getExternalFilesDir returns null when shared storage is unavailable.
        return new DfuFileTypes(fcCore, this, isDfu,
                appDownloadDir != null ? appDownloadDir : fcCore.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
    }

    @NotNull
    @Override
    public ConnectionState getState() {
        return connector.getState();
    }

    @Override
    public void close() {
        connector.close();
        // The disposable is disposed but not cleared. Disposing an already disposed RxJava
        // Disposable does nothing, so repeated close calls have no further effect on it.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @NotNull
    @Override
    public PhoneControl getTransport() {
        // The first call creates the session service, unless the notification handler already did
        // so in the constructor.
        return getSessionService();
    }

    @NotNull
    @Override
    public DataChannel getScanner() {
        // Returns the sync repository, creating it and the sport controller on the first call.
        return getSyncRepository();
    }

    @NotNull
    @Override
    public DeviceSettings getSettings() {
        return settings;
    }

    @NotNull
    @Override
    public SportRealTimeApi getSession() {
        return getSportController();
    }

    @NotNull
    @Override
    public DeviceCommands getStorage() {
        // Returns the config feature built in the constructor, not a lazy object.
        return configFeature;
    }

    @NotNull
    @Override
    public DeviceExtras getConfig() {
        return getSettingsCommands();
    }

    @Override
    public void attachNotificationListener(@Nullable NotificationListenerService notificationListenerService) {
        // Does nothing when neither media nor music control was enabled.
        if (notificationHandler != null) {
            notificationHandler.attach(notificationListenerService);
        }
    }

    @Override
    public void release() {
        // Does nothing when no notification handler was created.
        if (notificationHandler != null) {
            notificationHandler.release();
        }
    }

    @NotNull
    @Override
    public Observable<ConnectionState> observeState() {
        return connector.observeState();
    }

    @NotNull
    @Override
    public Observable<ConnectionEvent> observeEvents() {
        return connector.observeEvents();
    }

    @Override
    public final void finalize() {
        Timber.tag("Fc#Connector");
        // Only logs hashCode when the garbage collector finalizes this instance.
        Timber.i("finalize %d", hashCode());
    }

    public final SessionService getSessionService() {
        // The cast is needed because the Lazy fields are raw types.
        return (SessionService) sessionServiceLazy.getValue();
    }

    public final SportRealTimeController getSportController() {
        return (SportRealTimeController) sportControllerLazy.getValue();
    }

    public final SettingsCommands getSettingsCommands() {
        return (SettingsCommands) settingsCommandsLazy.getValue();
    }

    public final SyncRepository getSyncRepository() {
        return (SyncRepository) syncRepositoryLazy.getValue();
    }
}
