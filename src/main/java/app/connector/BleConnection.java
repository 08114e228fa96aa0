/*
 * Declares the contract for one BLE device link, which FcSdk hands out through getConnection. A
 * link is started by one of three connect overloads, followed through getState or the observeState
 * and observeEvents streams, and ended with release or close. The device's features are reached
 * through separate getters for commands, data, extras, settings, sport real-time data and phone
 * control. A factory method creates file transfers.
 */
package app.connector;

import android.bluetooth.BluetoothDevice;
import android.service.notification.NotificationListenerService;

import app.device.command.DataChannel;
import app.device.command.DeviceCommands;
import app.device.command.DeviceExtras;
import app.device.command.DeviceSettings;
import app.device.command.PhoneControl;
import app.device.command.SportRealTimeApi;
import dfu.locate.DfuFileTypes;
import app.state.ConnectionEvent;
import app.state.ConnectionState;

import com.polidea.rxandroidble3.RxBleDevice;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BleConnection {
    /**
     * The three overloads take the same options and differ only in how the target is given: a
     * string address, a platform BluetoothDevice or an RxBleDevice.
     */
    void connect(@NotNull String address, @NotNull String userKey, boolean bind, boolean autoConnect, int delay, float minHeartRate, float maxHeartRate);
    void connect(@NotNull BluetoothDevice device, @NotNull String userKey, boolean bind, boolean autoConnect, int delay, float minHeartRate, float maxHeartRate);
    void connect(@NotNull RxBleDevice device, @NotNull String userKey, boolean bind, boolean autoConnect, int delay, float minHeartRate, float maxHeartRate);
    void attachNotificationListener(@Nullable NotificationListenerService notificationListenerService);
    @NotNull
    ConnectionState getState();
    @NotNull
    Observable<ConnectionState> observeState();
    @NotNull
    Observable<ConnectionEvent> observeEvents();

    boolean isBindOrLogin();

    void release();
    void close();

    @NotNull
    DeviceCommands getStorage();

    @NotNull
    DataChannel getScanner();

    @Nullable
    BluetoothDevice getBluetoothDevice();

    @NotNull
    DeviceExtras getConfig();

    @NotNull
    SportRealTimeApi getSession();

    @NotNull
    PhoneControl getTransport();

    @NotNull
    DeviceSettings getSettings();

    @NotNull
    DfuFileTypes createFileTransfer(boolean includeBootloader, @Nullable File unpackedDatFile);
}
