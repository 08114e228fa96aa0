package com.dorlebex.cubitt.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.testing.CloudRule;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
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
import java.util.List;
import java.util.Map;

import app.base.AppComponent;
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
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        productListKnown();
        // The product list the scan screen fetches (app/getInfo) is the one in the prefs.
        cloudRule.cloud.devices.add(Map.of("id", 7, "sdkId", 1, "ble", List.of(Map.of("id", 3, "n", "W1"))));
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
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u3");
        Peripheral.register(watch);
        ScanActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        View card = activity.findViewById(R.id.first_device_layout);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(await(() -> DataManager.getInstance().getActiveDevice() != null));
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
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u3");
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
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
        assertTrue(watch.isConnected());
        assertEquals("m4", DataManager.getInstance().getCurrentUserId());
        assertEquals(MAC, DataManager.getInstance().getActiveDevice().getDeviceId());
        assertEquals(1, watch.received().stream().filter(p -> p[0] == 3 && p[2] == 17).count());
    }

    @Test
    public void watchOutsideTheCatalogueIsReportedToTheCloud() throws Exception {
        CloudStub cloud = cloudRule.cloud;
        UserInfo user = new UserInfo();
        user.setUserId("u6");
        user.setWebId("66");
        user.setAccount("u6@mail.example");
        DataManager.getInstance().saveUser(user);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "u6");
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
            assertTrue(await(() -> !cloud.reports.isEmpty()));
            assertEquals("device not support", cloud.reports.get(0).get("oper"));
            assertTrue(String.valueOf(cloud.reports.get(0).get("detail")).contains("C0:FF:EE:00:00:66"));
            assertTrue(unknown.received().isEmpty()); // never connected
        } finally {
            Peripheral.unregister(unknown);
        }
    }
}
