package com.dorlebex.cubitt.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ConnectHelpActivity;
import com.dorlebex.cubitt.common.scan.ConnectTipActivity;
import com.dorlebex.cubitt.common.scan.NetWorkHelpActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.HomeDay;
import com.dorlebex.cubitt.testing.ReadOnlyProvider;
import com.polidea.rxandroidble3.Peripheral;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import app.base.AppComponent;
import app.data.model.UserInfo;
import app.lib.ble.monitor.KeepAliveEvent;
import app.lib.core.service.connection.event.NotificationRefreshEvent;
import device.settings.DeviceSettingsManager;
import watchstub.WatchStub;

/** Jobs around the connection: the help screens a failed connect opens, and the service's screen receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceJobsTest {
    private static final String MAC = "C0:FF:EE:00:00:09";
    private static final String NAME = "Watch W1";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        productListKnown();
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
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
    public void connectTipOpensItsPageAndTheScriptBridgeCloses() throws InterruptedException {
        HomeDay.catalogue(cloudRule.cloud, 0); // the account's web pages
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectTipActivity.class).putExtra("ActivityType", 3);
        ConnectTipActivity tip = Robolectric.buildActivity(ConnectTipActivity.class, intent).setup().get();
        WebView web = tip.findViewById(R.id.web_view);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(cloudRule.cloud.baseUrl() + "web/failed?appId="));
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
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        EventBus.getDefault().register(this);
        try {
            assertNotNull(service.get().screenReceiver);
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
            service.destroy();
        }
    }

    /** The phone's SMS store: one text received just now. */
    public static class SmsInbox extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor inbox = new MatrixCursor(new String[]{"_id", "address", "body"});
            inbox.addRow(new Object[]{41L, "Ann", "see you at 6"});
            return inbox;
        }
    }

    @Test
    public void smsObserverForwardsANewTextToTheWatch() throws InterruptedException {
        UserInfo user = new UserInfo();
        user.setUserId("u9");
        user.setBirthday(new GregorianCalendar(1990, 0, 1).getTime());
        signedInWithWatch(user, MAC, NAME);
        Peripheral.register(watch);
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
        DeviceSettingsManager.getInstance().setSettings(null);
        DeviceSettingsManager.getInstance().getSettings().getNotificationSwitchEntity().setSms(true);
        ProviderInfo sms = new ProviderInfo();
        sms.authority = "sms";
        Robolectric.buildContentProvider(SmsInbox.class).create(sms);
        HitFitApplication.getInstance().setFirstConnect(false); // no fresh reconnect from the service's first poll
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        try {
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
            // Sent as "sender:text", UTF-8.
            assertTrue(await(() -> watch.received().stream()
                    .anyMatch(p -> new String(p, StandardCharsets.UTF_8).contains("Ann:see you at 6"))));
        } finally {
            service.destroy();
        }
    }
}
