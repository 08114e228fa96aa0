package core.kit.sdk.scan;

import android.bluetooth.BluetoothDevice;

/**
 * Receives what a ConnectManager session reports: each device the scan finds, and the outcome of
 * a connect started through it (32 connected, 8193 timed out, 8195 failed).
 */
public interface BleScanListener {
    void onDeviceFound(int rssi, BluetoothDevice device);

    void onElegant(int code, Object data);
}
