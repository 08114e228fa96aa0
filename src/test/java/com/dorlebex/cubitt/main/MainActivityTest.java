package com.dorlebex.cubitt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ConnectHelpActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.GregorianCalendar;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import app.sync.codec.PacketCodec;
import watchstub.WatchStub;

/** The home screen's link jobs with the watch bound: the sync button, and the help a failed connect offers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String MAC = "C0:FF:EE:00:00:0A";
    private static final String NAME = "Watch W1";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        productListKnown();
        UserInfo user = new UserInfo();
        user.setUserId("u10");
        user.setHeight(170);
        user.setWeight(60);
        user.setBirthday(new GregorianCalendar(1995, 5, 1).getTime());
        signedInWithWatch(user, MAC, NAME);
        DialogManager.setMultiDialog(DialogManager.getInstance(), null); // a dialog another screen left behind
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
        if (controller != null) controller.destroy(); // off the event bus, so later link events do not reach it
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String status(MainActivity main) {
        return ((TextView) main.findViewById(R.id.statusText)).getText().toString();
    }

    @Test
    public void pullAndSyncButtonReadTheWatchIntoTheDayData() throws InterruptedException {
        Peripheral.register(watch);
        MainActivity main = open();
        // The pull-down's refresh with the watch not connected: it connects, and the connect syncs.
        main.startConnect();
        assertTrue(await(() -> main.getString(R.string.sync_connect_over).equals(status(main))));
        long time = System.currentTimeMillis() / 60000 * 60000 - 60000;
        byte[] steps = Arrays.copyOf(PacketCodec.encodeDateTime(time), 14);
        steps[5] = 60;
        steps[7] = 1;
        steps[9] = 100; // 100 steps, no distance or calories
        watch.hold(1, steps);
        ((TextView) main.findViewById(R.id.statusText)).setText("");
        main.findViewById(R.id.sync_btn).performClick();
        String day = DateUtil.formatMillis(time, "yyyy-MM-dd");
        assertTrue(await(() -> main.getString(R.string.sync_connect_over).equals(status(main))
                && DataManager.getInstance().findDailySteps("u10", day) != null));
        assertEquals(100, DataManager.getInstance().findDailySteps("u10", day).getTotalSteps());
    }

    @Test
    public void failedConnectOffersTheConnectionHelp() throws InterruptedException {
        MainActivity main = open();
        // A pull-down with the watch out of range: the connect of the bound watch fails.
        main.startConnect();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.connect_error_title), ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectHelpActivity.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(ConnectHelpActivity.class, help).setup();
    }

    @Test
    public void sideScreenShowsTheWatchLinkAsItChanges() throws InterruptedException {
        Peripheral.register(watch);
        ActivityController<SideActivity> side = Robolectric.buildActivity(SideActivity.class).setup();
        try {
            TextView name = side.get().findViewById(2131297533);
            assertEquals(NAME, name.getText().toString());
            int muted = side.get().getColor(R.color.text_muted);
            assertEquals(muted, name.getCurrentTextColor()); // bound, not connected
            AppComponent.getInstance().getDeviceController().connectTo(MAC); // the service reconnects: 32
            assertTrue(await(() -> name.getCurrentTextColor() == side.get().getColor(R.color.text_highlight)));
            watch.disconnect(); // the link drops: 25
            assertTrue(await(() -> name.getCurrentTextColor() == muted));
        } finally {
            side.destroy();
        }
    }
}
