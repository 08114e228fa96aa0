// Stand-in for the RxAndroidBle library's RxBleDevice: only the members this app calls.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;

import io.reactivex.rxjava3.core.Observable;

/** A device by MAC address; connecting reaches the Peripheral registered with that address. */
public final class RxBleDevice {
    private final Context context;
    private final String macAddress;

    RxBleDevice(Context context, String macAddress) {
        this.context = context;
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /** The registered Peripheral's name, or null when none has this address. */
    public String getName() {
        Peripheral peripheral = Peripheral.find(macAddress);
        return peripheral != null ? peripheral.getName() : null;
    }

    /** The platform device for this address, or null without a Bluetooth adapter. */
    public BluetoothDevice getBluetoothDevice() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null ? adapter.getRemoteDevice(macAddress) : null;
    }

    /**
     * Emits one connection and stays open while it lasts: disposing closes it, and a drop from the
     * device side ends it with BleDisconnectedException, as does a missing or busy Peripheral.
     */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.create(emitter -> {
            Peripheral peripheral = Peripheral.find(macAddress);
            if (peripheral == null || !peripheral.attach(emitter)) {
                emitter.onError(new BleDisconnectedException(macAddress));
            }
        });
    }
}
