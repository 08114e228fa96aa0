package app.core;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.api.AppComponent;

public final class AppComponentImpl implements AppComponent {
    private final Application application;

    public AppComponentImpl(Application application) {
        this.application = application;
    }

    @Override
    public BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }
}
