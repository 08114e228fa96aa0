package app.api;

import android.bluetooth.BluetoothAdapter;

/**
 * Platform services the watch SDK takes from the app.
 */
public interface AppComponent {
    /** Null on a device without Bluetooth. */
    BluetoothAdapter getBluetoothAdapter();
}
