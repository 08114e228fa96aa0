package com.dorlebex.cubitt.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.webkit.WebView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ConnectHelpActivity;
import com.dorlebex.cubitt.common.scan.ConnectTipActivity;
import com.dorlebex.cubitt.common.scan.NetWorkHelpActivity;
import com.polidea.rxandroidble3.Peripheral;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.lib.ble.monitor.KeepAliveEvent;
import app.lib.core.service.connection.event.NotificationRefreshEvent;
import app.util.PrefsUtils;
import watchstub.WatchStub;

/** Jobs around the connection: the help screens a failed connect opens, and the service's screen receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceJobsTest {
    private static final String MAC = "C0:FF:EE:00:00:09";
    private static final String NAME = "Watch W1";
    private final WatchStub watch = new WatchStub(MAC, NAME);

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(MAC)).setName(NAME);
        PrefsUtils.putString2(app, "SAVE_BLE_MSG1", "{\"data\":{\"devices\":[{\"id\":7,\"sdkId\":1,\"ble\":[{\"id\":3,\"n\":\"W1\"}]}]}}");
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
    }

    /** Polls up to 5 s, running the main looper in between. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void networkErrorDialogOpensNetworkHelpWhichCloses() {
        ConnectHelpActivity host = Robolectric.buildActivity(ConnectHelpActivity.class).setup().get();
        host.showNetWorkErrorDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.dialog_network_title),
                ((android.widget.TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NetWorkHelpActivity.class.getName(), started.getComponent().getClassName());

        NetWorkHelpActivity help = Robolectric.buildActivity(NetWorkHelpActivity.class, started).setup().get();
        assertEquals(help.getString(2131755818),
                ((android.widget.TextView) help.findViewById(R.id.title)).getText().toString());
        help.findViewById(R.id.close_help).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void connectTipOpensItsPageAndTheScriptBridgeCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectTipActivity.class).putExtra("ActivityType", 3);
        ConnectTipActivity tip = Robolectric.buildActivity(ConnectTipActivity.class, intent).setup().get();
        WebView web = tip.findViewById(R.id.web_view);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        ((ConnectTipActivity.JsBridge) shadowOf(web).getJavascriptInterface("goBack")).close("0");
        assertTrue(tip.isFinishing());
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(KeepAliveEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(NotificationRefreshEvent event) {
        events.add(event);
    }

    @Test
    public void screenOnPostsKeepAliveAndNotificationRefresh() {
        MainService service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
        EventBus.getDefault().register(this);
        try {
            assertNotNull(service.screenReceiver);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, events.size());
            assertTrue(events.get(0) instanceof KeepAliveEvent);
            assertTrue(events.get(1) instanceof NotificationRefreshEvent);
            // Screen off only keeps the polling alive.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, events.size());
            assertTrue(events.get(2) instanceof KeepAliveEvent);
        } finally {
            EventBus.getDefault().unregister(this);
            service.timer.cancel();
            EventBus.getDefault().unregister(service);
        }
    }
}
