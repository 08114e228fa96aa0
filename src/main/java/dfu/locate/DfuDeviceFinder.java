/*
 * Resolves the Bluetooth device for a DFU run: when connected, it first requires the device's
 * reported status to be 0, then returns the connector's current device or fails. Status-check
 * errors go through ErrorMapper, and a missing device fails with code 2.
 */
package dfu.locate;

import android.bluetooth.BluetoothDevice;

import com.pritezo.fitcloud.sdk.exception.FcDfuException;

import app.state.ConnectionState;
import app.util.SingleUtils;
import app.connector.BleConnection;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class DfuDeviceFinder implements DeviceFinder {

    @NotNull
    public final BleConnection connector;

    public DfuDeviceFinder(@NotNull BleConnection connector) {
        this.connector = connector;
    }

    @NotNull
    @Override
    public Single<BluetoothDevice> locate(@NotNull DfuFileTypes.Mode dfuMode, @NotNull DfuFileTypes.Type dfuType) {
        Completable completable;
        if (connector.getState() == ConnectionState.CONNECTED) {

            // While connected, the device status is checked after a short delay before the device is looked up
            Single<Integer> single = connector.getSettings().requestOptionalValue()
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .map(StatusMapper.INSTANCE);

            // Errors are routed through ErrorMapper, and ignoreElement keeps only success or
            // failure, discarding the status value.
            completable = SingleUtils.mapError(single, ErrorMapper.INSTANCE)
                    .ignoreElement();
        } else {
            completable = Completable.complete();
        }

        // findDevice() is called immediately here, so the device is read when locate is called,
        // before the delay; andThen only delays emitting that result until the check completes,
        // and a failed check ends the chain first.
        return completable.andThen(findDevice());
    }

    public final Single<BluetoothDevice> findDevice() {
        BluetoothDevice bluetoothDevice = connector.getBluetoothDevice();
        if (bluetoothDevice != null) {
            return Single.just(bluetoothDevice);
        } else {
            // Error code 2: device not found
            return Single.error(FcDfuException.Companion.createError(2, null, null));
        }
    }
}
