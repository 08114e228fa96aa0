package com.dorlebex.cubitt.dial;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.cubitt.main.side.devicesetting.firmwareversion.FirmwareVersionActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.FacesPhone;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.SyncController;
import app.dialog.DateUtil;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import watchstub.GattDfuTarget;
import watchstub.WatchStub;

/** Firmware and UI packages the cloud offers for the watch's version: downloaded and flashed over DFU. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private static final String MAC = "C0:FF:EE:00:00:17";
    private final SlowWatch watch = new SlowWatch();

    /** The watch; while slow is set it keeps the app's writes and answers them only at answer(). */
    private static final class SlowWatch extends WatchStub {
        volatile boolean slow;
        private final List<byte[]> kept = new CopyOnWriteArrayList<>();

        SlowWatch() {
            super(MAC, FacesPhone.NAME);
        }

        @Override
        protected void onWrite(UUID characteristic, byte[] value) {
            if (slow) kept.add(value);
            else super.onWrite(characteristic, value);
        }

        void answer() {
            slow = false;
            for (byte[] value : kept) super.onWrite(WRITE_UUID, value);
        }
    }
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private GattDfuTarget dfu;
    private ActivityController<MainActivity> main;
    private final byte[] ui = {0x55, 0x49, 1, 2, 3, 4, 5, 6};

    @After
    public void tearDown() {
        FacesPhone.closeScreens();
        Peripheral.unregister(watch);
        if (main != null) main.destroy();
    }

    private void connect() throws InterruptedException {
        FacesPhone.watchConnected(cloudRule.cloud, watch);
        dfu = new GattDfuTarget(MAC);
    }

    /** The cloud offers the UI package of ui for watches (product 3) on firmware version; md5 as given. */
    private void offer(String version, String md5) {
        CloudStub cloud = cloudRule.cloud;
        cloud.files.put("ui_3_8.bin", ui);
        cloud.firmware3.put(3, List.of(Map.of("id", 21, "type", 1, "firmVer", version, "url", cloud.fileUrl("ui_3_8.bin"), "md5", md5)));
    }

    /** The firmware screen as the device information screen opens it, with the cloud's offer loaded. */
    private FirmwareVersionActivity open() throws InterruptedException {
        DeviceInformationActivity info = FacesPhone.open(DeviceInformationActivity.class, null);
        DateUtil.lastRefreshMillis = 0; // the last tap long ago
        info.findViewById(R.id.ll_update).performClick();
        FirmwareVersionActivity firmware = FacesPhone.open(FirmwareVersionActivity.class, FacesPhone.started(FirmwareVersionActivity.class));
        assertTrue(await(() -> firmware.firmwareInfo != null));
        firmware.upgradeButton.performClick();
        return firmware;
    }

    @Test
    public void uiPackageDownloadedAndFlashed() throws Exception {
        connect();
        offer(String.valueOf(watch.appVersion), cloudstub.CloudStub.md5(ui));
        FirmwareVersionActivity firmware = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(await(() -> dfu.files().size() == 1 && firmware.progressDialog != null && !firmware.progressDialog.isShowing()));
        GattDfuTarget.Transfer sent = dfu.files().get(0);
        assertArrayEquals(ui, sent.data.toByteArray());
        assertTrue(sent.validated);
        assertEquals(0, sent.slot());
        // Done: the link may reconnect again.
        assertFalse(PrefsUtils.getBoolean(firmware, "DIAL_UPDATE", true));
        assertTrue(SyncController.getInstance().isAutoReconnect());
    }

    @Test
    public void theScreenOpensWhileTheWatchIsSlowToAnswer() throws Exception {
        connect();
        offer(String.valueOf(watch.appVersion), cloudstub.CloudStub.md5(ui));
        DeviceInformationActivity info = FacesPhone.open(DeviceInformationActivity.class, null);
        DateUtil.lastRefreshMillis = 0;
        info.findViewById(R.id.ll_update).performClick();
        Intent intent = FacesPhone.started(FirmwareVersionActivity.class);
        watch.slow = true;
        FirmwareVersionActivity firmware = FacesPhone.open(FirmwareVersionActivity.class, intent);
        watch.answer(); // only once the screen is up
        assertTrue(await(() -> firmware.firmwareInfo != null));
    }

    @Test
    public void firmwareOfferedOnTheMainScreenIsFlashed() throws Exception {
        // The cloud asks watches below version 8 to update; the watch runs 7.
        CloudStub cloud = cloudRule.cloud;
        byte[] firmware = {0x46, 0x57, 8, 0, 1, 2, 3, 4};
        cloud.files.put("fw_8.bin", firmware);
        cloud.firmware.put(3, List.of(Map.of("id", 11, "minVer", "8", "latestVer", "8", "url", cloud.fileUrl("fw_8.bin"),
                "md5", cloudstub.CloudStub.md5(firmware), "detail", "")));
        SyncController.getInstance().clearUpdateState(); // a fresh process: nothing checked yet
        SyncController.getInstance().uiVersionCheckNeeded = true;
        connect();
        assertTrue(await(() -> SyncController.getInstance().isUpdateAvailableValue()));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(await(() -> main.get().shareController.shareDialog != null && main.get().shareController.shareDialog.isShowing()));
        main.get().shareController.shareDialog.findViewById(R.id.tvOk).performClick();
        assertTrue(await(() -> dfu.files().size() == 1 && !main.get().shareController.updateDialog.isShowing()));
        assertArrayEquals(firmware, dfu.files().get(0).data.toByteArray());
        assertTrue(dfu.files().get(0).validated);
        assertFalse(PrefsUtils.getBoolean(main.get(), "DIAL_UPDATE", true));
    }

    @Test
    public void aPackageThatDoesNotFitIsNotSent() throws Exception {
        connect();
        // Offered for another version: the screen says so and downloads nothing.
        offer("6", cloudstub.CloudStub.md5(ui));
        FirmwareVersionActivity older = open();
        assertEquals(older.getString(R.string.versionIncorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, older.placeholderView.getVisibility());

        // The download does not match the cloud's MD5: the dialog says so and nothing reaches the watch.
        offer(String.valueOf(watch.appVersion), "00000000000000000000000000000000");
        FirmwareVersionActivity firmware = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(await(() -> firmware.progressDialog != null && firmware.getString(R.string.md5Incorrect)
                .contentEquals(firmware.progressDialog.messageView.getText())));
        assertEquals(0, dfu.files().size());
    }
}
