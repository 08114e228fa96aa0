package com.dorlebex.cubitt.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.SyncController;
import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import app.util.PrefsUtils;

/** The phone as the watch tests need it: Bluetooth, a signed-in user with the watch bound, waiting on the app. */
public final class TestPhone {
    private TestPhone() {
    }

    /** Bluetooth on and allowed (scan, connect, location), and the watch at mac advertising name. */
    public static void bluetoothOn(String mac, String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(mac)).setName(name);
    }

    /** The product list the app matches watch names against, as app/getInfo left it: "W1" (id 3, device 7, SDK type 1). */
    public static void productListKnown() {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "SAVE_BLE_MSG1",
                "{\"data\":{\"devices\":[{\"id\":7,\"sdkId\":1,\"ble\":[{\"id\":3,\"n\":\"W1\"}]}]}}");
    }

    /** The user signed in, with the watch bound to them and the link settings built as MainService does on start. */
    public static void signedInWithWatch(UserInfo user, String mac, String name) {
        DataManager.getInstance().saveUser(user);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", user.getUserId());
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(mac);
        device.setUserId(user.getUserId());
        device.setDeviceName(name);
        device.setBindStatus(true);
        DataManager.getInstance().storeDevice(device);
        SyncController.getInstance().initBand();
    }

    /** Runs call on a thread of its own, as a web page calls a script bridge, and returns what it threw, or null. */
    public static Throwable thrownOnOwnThread(Runnable call) throws InterruptedException {
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        return failure[0];
    }

    /** Polls up to 15 s, running the main looper (and its delayed posts) in between. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }
}
