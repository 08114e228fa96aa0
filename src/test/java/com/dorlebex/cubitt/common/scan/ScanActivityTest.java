package com.dorlebex.cubitt.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;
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
import java.util.GregorianCalendar;

import app.base.AppComponent;
import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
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
        return open(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
    }

    private ScanActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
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

    @Test
    public void bindsTheWatchToAFamilyMember() throws InterruptedException {
        PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u3");
        UserInfo member = new UserInfo();
        member.setUserId("m4");
        member.setLastName("Kim");
        member.setBirthday(new GregorianCalendar(2012, 3, 1).getTime());
        DataManager.getInstance().saveUser(member);
        Peripheral.register(watch);
        ScanActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("from", "family").putExtra("member", "m4"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.first_device_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick(); // bind it to the member
        Dialog now = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unbind_notify, "Kim"),
                ((TextView) now.findViewById(R.id.info_text)).getText().toString());
        now.findViewById(R.id.right_button).performClick(); // and connect it for the member now
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !AppComponent.getInstance().getDeviceController().isReady(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(watch.isConnected());
        assertEquals("m4", DataManager.getInstance().getCurrentUserId());
        assertEquals(MAC, DataManager.getInstance().getActiveDevice().getDeviceId());
        assertEquals(1, watch.received().stream().filter(p -> p[0] == 3 && p[2] == 17).count());
    }

    @Test
    public void watchOutsideTheCatalogueIsReportedToTheCloud() throws Exception {
        CloudStub cloud = new CloudStub();
        cloud.start();
        System.setProperty("cubitt.gateway", cloud.baseUrl());
        try {
            ApiConfig.getInstance().init(HitFitApplication.getInstance());
            UserInfo user = new UserInfo();
            user.setUserId("u6");
            user.setWebId("66");
            user.setAccount("u6@mail.example");
            DataManager.getInstance().saveUser(user);
            PrefsUtils.putString2(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u6");
            WatchStub unknown = new WatchStub("C0:FF:EE:00:00:66", "Band Q");
            shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:66")).setName("Band Q");
            Peripheral.register(unknown);
            try {
                ScanActivity activity = open();
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.first_device_layout).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals(activity.getString(R.string.dialog_unregistered_device_title),
                        ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
                dialog.findViewById(R.id.tv_confirm).performClick();
                for (int i = 0; i < 100 && cloud.reports.isEmpty(); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals("device not support", cloud.reports.get(0).get("oper"));
                assertTrue(String.valueOf(cloud.reports.get(0).get("detail")).contains("C0:FF:EE:00:00:66"));
                assertTrue(unknown.received().isEmpty()); // never connected
            } finally {
                Peripheral.unregister(unknown);
            }
        } finally {
            cloud.stop();
            System.clearProperty("cubitt.gateway");
        }
    }
}
