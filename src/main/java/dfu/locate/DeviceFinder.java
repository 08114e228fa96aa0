package dfu.locate;

import android.bluetooth.BluetoothDevice;

import io.reactivex.rxjava3.core.Single;

/** Finds the watch to send a DFU file to. */
public interface DeviceFinder {
    Single<BluetoothDevice> locate(DfuFileTypes.Mode dfuMode, DfuFileTypes.Type dfuType);
}
