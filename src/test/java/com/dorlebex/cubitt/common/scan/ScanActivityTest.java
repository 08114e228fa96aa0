package com.dorlebex.cubitt.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import com.dorlebex.cubitt.R;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.util.PrefsUtils;
import watchstub.WatchStub;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final String MAC = "C0:FF:EE:00:00:01";
    private static final String NAME = "Watch W1";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    private ActivityController<ScanActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(MAC)).setName(NAME);
        // The device list DeviceInfoManager matches scanned names against: "W1" is part of NAME.
        PrefsUtils.putString2(app, "SAVE_BLE_MSG1", "{\"data\":{\"devices\":[{\"id\":7,\"sdkId\":1,\"ble\":[{\"id\":3,\"n\":\"W1\"}]}]}}");
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
        controller.destroy(); // a scan screen left open would take later connects as its own
    }

    private ScanActivity open() {
        controller = Robolectric.buildActivity(ScanActivity.class).setup();
        return controller.get();
    }

    @Test
    public void findsTheWatchAndBindsIt() throws InterruptedException {
        PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u3");
        Peripheral.register(watch);
        ScanActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        View card = activity.findViewById(R.id.first_device_layout);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 100 && DataManager.getInstance().getActiveDevice() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppComponent.getInstance().getDeviceController().isReady());
        assertTrue(watch.isConnected());
        // The watch is now the user's bound device.
        assertEquals(MAC, DataManager.getInstance().getActiveDevice().getDeviceId());
        assertEquals(NAME, DataManager.getInstance().getActiveDevice().getDeviceName());
    }

    @Test
    public void showsTheFailureDialogWhenTheWatchRefusesTheBind() throws InterruptedException {
        watch.refuseBind = true;
        Peripheral.register(watch);
        ScanActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.first_device_layout).performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || dialog.findViewById(R.id.tv_un_choice) == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.connect_device_unsuccessful),
                ((TextView) dialog.findViewById(R.id.tv_un_choice)).getText().toString());
        // A refusal is not retried, and the link is dropped.
        assertEquals(1, watch.received().stream().filter(p -> p[0] == 3 && p[2] == 17).count());
        assertFalse(AppComponent.getInstance().getDeviceController().isReady());
        assertFalse(watch.isConnected());
    }

    @Test
    public void findsNothingWithoutAWatch() {
        ScanActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.first_device_layout).getVisibility());
    }
}
