package com.dorlebex.cubitt.dial;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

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

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dialog.DateUtil;
import app.home.device.DeviceController;
import app.net.service.model.Dial;
import cloudstub.CloudStub;
import cloudstub.FaceStore;
import watchstub.GattDfuTarget;
import watchstub.WatchStub;

/** My faces: what the account pushed, liked and bought, as the cloud keeps it; a face pushed again and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyFacesTest {
    private static final String MAC = "C0:FF:EE:00:00:14";
    private final WatchStub watch = new WatchStub(MAC, FacesPhone.NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private FaceStore store;
    private CloudStub.User account;
    private ActivityController<MainActivity> main;
    private final byte[] runner = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}; // DFU images are whole words

    @Before
    public void setUp() throws InterruptedException {
        DateUtil.lastRefreshMillis = 0; // a fresh process: the store was never refreshed
        store = FaceStore.of(cloudRule.cloud);
        store.classify(10, "Sport", "Popular");
        store.add(101, 10, "Runner", 0, runner);
        store.add(102, 10, "Diver", 0, new byte[]{9, 9, 9});
        store.add(103, 10, "Pilot", 2.5, new byte[]{7, 7});
        account = FacesPhone.watchConnected(cloudRule.cloud, watch);
        // Earlier, on this watch: 101 and 102 pushed; 102 liked; 103 bought.
        for (int style : new int[]{101, 102}) {
            store.history.add(new java.util.HashMap<>(Map.of("id", style - 100, "styleId", style, "classifyId", 10,
                    "bluetoothId", 3, "macAddr", MAC, "userId", account.id, "time", 1_700_000_000_000L + style)));
        }
        store.likes.put(account.id, new LinkedHashSet<>(Set.of(102)));
        store.purchases.put(account.id, new ArrayList<>(List.of(Map.of("itemId", 103, "classifyId", 10, "type", 1))));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_tab_watch).performClick();
        assertTrue(await(() -> main.get().homeFragment.itemAdapter.getItemCount() > 0)); // the store is known
    }

    @After
    public void tearDown() {
        FacesPhone.closeScreens();
        Peripheral.unregister(watch);
        main.destroy();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void pushedFacesAreListedPushedAgainAndDeleted() throws Exception {
        GattDfuTarget dfu = new GattDfuTarget(MAC);
        main.get().homeFragment.addButton.performClick();
        Intent opened = FacesPhone.started(NewMyWatchFaceActivity.class);
        NewMyWatchFaceActivity mine = FacesPhone.open(NewMyWatchFaceActivity.class, opened);
        GridView grid = mine.gridView;
        assertTrue(await(() -> grid.getChildCount() == 2));
        List<String> pictures = new ArrayList<>();
        for (Dial dial : mine.dialList) pictures.add(dial.getPicUrl());
        assertEquals(Set.of("face101.png", "face102.png"), Set.copyOf(pictures));

        // Push Runner again: its file comes from the store's address and reaches the watch.
        int runnerAt = pictures.indexOf("face101.png");
        grid.getChildAt(runnerAt).findViewById(2131296563).performClick();
        confirm();
        assertTrue(await(() -> dfu.files().size() == 1 && DeviceController.getInstance().getState() == DeviceController.STATE_IDLE));
        assertArrayEquals(runner, dfu.files().get(0).data.toByteArray());

        // Delete Diver: long press shows its delete button; the cloud drops the record, the grid the face.
        int diverAt = 1 - runnerAt;
        grid.getChildAt(diverAt).findViewById(2131296563).performLongClick();
        assertTrue(await(() -> grid.getChildAt(diverAt).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE));
        grid.getChildAt(diverAt).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertTrue(await(() -> mine.dialList.size() == 1));
        assertEquals("face101.png", mine.dialList.get(0).getPicUrl());
        assertTrue(store.history.stream().noneMatch(h -> ((Number) h.get("styleId")).intValue() == 102));
    }

    @Test
    public void likedAndBoughtFacesListWhatTheCloudHolds() throws Exception {
        // Nothing opens this screen in the app; it is the hub of the three lists.
        MyWatchActivity hub = FacesPhone.open(MyWatchActivity.class, null);
        hub.tv_my_like.performClick();
        PurchaseOrLikeListActivity liked = FacesPhone.open(PurchaseOrLikeListActivity.class,
                FacesPhone.started(PurchaseOrLikeListActivity.class));
        assertTrue(await(() -> liked.dialList.size() == 1));
        assertEquals(102, liked.dialList.get(0).getId());
        assertEquals(liked.getString(R.string.watch_face_like), liked.titleText.getText().toString());

        hub.tv_my_purchase.performClick();
        PurchaseOrLikeListActivity bought = FacesPhone.open(PurchaseOrLikeListActivity.class,
                FacesPhone.started(PurchaseOrLikeListActivity.class));
        assertTrue(await(() -> bought.dialList.size() == 1));
        assertEquals(103, bought.dialList.get(0).getId());
        // A bought face opens its page, which knows it is owned.
        bought.onGridCallBack(bought.dialList.get(0), 0);
        WatchFaceItemActivity item = FacesPhone.open(WatchFaceItemActivity.class,
                FacesPhone.started(WatchFaceItemActivity.class));
        assertTrue(await(() -> item.dial != null));
        assertEquals(item.getString(R.string.owned), item.priceText.getText().toString());

        // All faces: the pushes the phone keeps for this watch.
        main.get().homeFragment.addButton.performClick(); // the account's pushes come from the cloud
        NewMyWatchFaceActivity mine = FacesPhone.open(NewMyWatchFaceActivity.class,
                FacesPhone.started(NewMyWatchFaceActivity.class));
        assertTrue(await(() -> mine.dialList.size() == 2));
        hub.tv_all_watch.performClick();
        MyWatchHistoryActivity all = FacesPhone.open(MyWatchHistoryActivity.class,
                FacesPhone.started(MyWatchHistoryActivity.class));
        assertEquals(2, all.history_list.size());
        assertEquals(2, all.history_dial_list.getAdapter().getCount());
    }
}
