package com.dorlebex.cubitt.dial;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.FacesPhone;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.SyncController;
import app.dial3.dfu.DfuState;
import app.dialog.DateUtil;
import app.home.device.DeviceController;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import cloudstub.FaceStore;
import watchstub.GattDfuTarget;
import watchstub.WatchStub;

/** The watch-face store from the watch tab: faces found by category and rank, liked, and pushed to the watch over DFU. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceStoreTest {
    private static final String MAC = "C0:FF:EE:00:00:13";
    private final WatchStub watch = new WatchStub(MAC, FacesPhone.NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private FaceStore store;
    private GattDfuTarget dfu;
    private FacesPhone.Stages stages;
    private ActivityController<MainActivity> main;
    private final byte[] bin = new byte[3000];

    @Before
    public void setUp() {
        DateUtil.lastRefreshMillis = 0; // a fresh process: the store was never refreshed
        store = FaceStore.of(cloudRule.cloud);
        store.classify(10, "Sport", "Popular");
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 7);
        store.add(101, 10, "Runner", 0, bin);
        stages = new FacesPhone.Stages();
    }

    @After
    public void tearDown() {
        stages.stop();
        FacesPhone.closeScreens();
        Peripheral.unregister(watch);
        if (main != null) main.destroy();
    }

    /** The first view with id under root, depth first, or null. */
    static View find(View root, int id) {
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The watch tab with the store loaded from the cloud. */
    private RecyclerView storeTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_tab_watch).performClick();
        RecyclerView list = main.get().homeFragment.watchFaceList;
        assertTrue(await(() -> find(list, R.id.cl_root) != null));
        return list;
    }

    /** The face page the store opens for the first face, loaded from the cloud. */
    private WatchFaceItemActivity openFirstFace(RecyclerView list) throws InterruptedException {
        find(list, R.id.cl_root).performClick();
        Intent opened = FacesPhone.started(WatchFaceItemActivity.class);
        WatchFaceItemActivity item = FacesPhone.open(WatchFaceItemActivity.class, opened);
        assertTrue(await(() -> item.dial != null));
        return item;
    }

    /** Taps push, a while after the last tap (the page drops a tap within 1.5 s of another). */
    static void push(WatchFaceItemActivity item) {
        DateUtil.lastRefreshMillis = 0;
        item.payButton.performClick();
    }

    private static boolean idle() {
        return DeviceController.getInstance().getState() == DeviceController.STATE_IDLE;
    }

    @Test
    public void faceFoundLikedAndPushedToTheChosenSlot() throws Exception {
        CloudStub.User account = FacesPhone.watchConnected(cloudRule.cloud, watch, 1, 2);
        dfu = new GattDfuTarget(MAC);
        WatchFaceItemActivity item = openFirstFace(storeTab());
        // The watch reported two slots: the page offers both.
        assertTrue(await(() -> item.myPushRecycler != null && item.myPushRecycler.getChildCount() == 2));
        assertEquals("Runner", item.styleNameText.getText().toString());

        item.likeButton.performClick();
        assertTrue(await(() -> store.likes.getOrDefault(account.id, Set.of()).contains(101)));
        item.likeButton.performClick();
        assertTrue(await(() -> !store.likes.get(account.id).contains(101)));

        item.myPushRecycler.getChildAt(1).performClick();
        push(item);
        assertTrue(await(() -> dfu.files().size() == 1 && idle()));
        GattDfuTarget.Transfer face = dfu.files().get(0);
        assertEquals(2, face.slot());
        assertTrue(face.validated);
        assertArrayEquals(bin, face.data.toByteArray());
        // The push dialog showed the download and the transfer, and closed at the end.
        assertEquals(List.of(DfuState.SHOW_DIALOG, DfuState.START), stages.seen.subList(0, 2));
        assertTrue(stages.seen.contains(DfuState.SENDING) && stages.progress.contains(100));
        assertEquals(DfuState.FINISH, stages.seen.get(stages.seen.size() - 1));
        assertTrue(await(() -> !item.pushDialog.isShowing()));
        // The cloud keeps the push for the account and the watch; the link may reconnect again.
        Map<String, Object> pushed = store.history.get(0);
        assertEquals(101.0, pushed.get("styleId"));
        assertEquals(MAC, pushed.get("macAddr"));
        assertTrue(SyncController.getInstance().isAutoReconnect());
    }

    @Test
    public void ranksAndCategoriesListWhatTheCloudHolds() throws Exception {
        for (int id = 102; id <= 107; id++) store.add(id, 10, "Face " + id, id == 103 ? 1.99 : 0, bin);
        // Pushes by two other accounts: 105 twice, 104 once.
        for (int style : new int[]{105, 104, 105}) store.history.add(Map.of("id", 90 + style, "styleId", style, "userId", 1));
        FacesPhone.watchConnected(cloudRule.cloud, watch);
        RecyclerView list = storeTab();
        assertEquals(View.VISIBLE, find(list, 2131297676).getVisibility());
        // Seven faces in the category: six shown, the rest behind "more".
        find(list, 2131297676).performClick();
        Intent more = FacesPhone.started(WatchFaceMoreActivity.class);
        WatchFaceMoreActivity category = FacesPhone.open(WatchFaceMoreActivity.class, more);
        assertEquals("Sport", category.titleText.getText().toString());
        assertEquals(7, category.recyclerView.getAdapter().getItemCount());

        main.get().homeFragment.rankButton.performClick();
        WatchFaceRankActivity rank = FacesPhone.open(WatchFaceRankActivity.class,
                FacesPhone.started(WatchFaceRankActivity.class));
        assertTrue(await(() -> rank.items.size() == 6));
        assertEquals(List.of(105, 104), List.of(rank.items.get(0).getId(), rank.items.get(1).getId()));
        assertEquals(2, rank.items.get(0).getCount());
        rank.vipTab.performClick();
        assertEquals(1, rank.items.size());
        assertEquals(103, rank.items.get(0).getId());
    }

    @Test
    public void aFailedPushEndsAndLetsTheLinkReconnect() throws Exception {
        FacesPhone.watchConnected(cloudRule.cloud, watch);
        dfu = new GattDfuTarget(MAC);
        WatchFaceItemActivity item = openFirstFace(storeTab());

        // The watch refuses the file it was sent (CRC error at validation).
        dfu.validateStatus = 5;
        push(item);
        assertTrue(await(() -> dfu.files().size() == 1 && idle()));
        assertFalse(dfu.files().get(0).validated);
        assertEquals(DfuState.FAIL, stages.seen.get(stages.seen.size() - 1));
        assertFalse(PrefsUtils.getBoolean(item, "DIAL_UPDATE", true));

        // The file the cloud serves does not match its MD5: nothing is sent.
        cloudRule.cloud.files.put("face101.bin", new byte[]{1, 2, 3});
        push(item);
        assertTrue(await(() -> stages.seen.get(stages.seen.size() - 1) == DfuState.DOWNLOAD_FAIL && idle()));
        assertEquals(1, dfu.files().size());

        // The watch never takes up the transfer: the push gives up instead of staying busy.
        cloudRule.cloud.files.put("face101.bin", bin);
        dfu.validateStatus = 1;
        dfu.silent = true;
        push(item);
        assertTrue(await(() -> stages.seen.get(stages.seen.size() - 1) == DfuState.INITING));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceController.STALL_TIMEOUT + 3000));
        assertTrue(idle());
        assertEquals(DfuState.FAIL, stages.seen.get(stages.seen.size() - 1));
        assertTrue(SyncController.getInstance().isAutoReconnect());

        // Below 30 % battery the page refuses to push.
        PrefsUtils.putInt(item, PrefKeys.myWatchElectricQuantity, 20);
        int before = stages.seen.size();
        push(item);
        assertEquals(before, stages.seen.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
