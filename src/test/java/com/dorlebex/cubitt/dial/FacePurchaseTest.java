package com.dorlebex.cubitt.dial;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dial.DialManager;
import app.dialog.DateUtil;
import app.home.device.DeviceController;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import cloudstub.FaceStore;
import cloudstub.PkStore;
import watchstub.GattDfuTarget;
import watchstub.WatchStub;

/** Faces that cost: a key-locked face unlocked with the account's keys, a paid face bought only through the store. */
@RunWith(RobolectricTestRunner.class)
public class FacePurchaseTest {
    private static final String MAC = "C0:FF:EE:00:00:16";
    private final WatchStub watch = new WatchStub(MAC, FacesPhone.NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private FaceStore store;
    private CloudStub.User account;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws InterruptedException {
        DateUtil.lastRefreshMillis = 0; // a fresh process: the store was never refreshed
        store = FaceStore.of(cloudRule.cloud);
        store.classify(10, "Sport", "Popular");
        store.add(301, 10, "Locked", 0, new byte[8]).keysType = 1;
        store.add(302, 10, "Paid", 1.99, new byte[]{1, 2, 3, 4});
        account = FacesPhone.watchConnected(cloudRule.cloud, watch);
    }

    @After
    public void tearDown() {
        FacesPhone.closeScreens();
        Peripheral.unregister(watch);
        main.destroy();
    }

    /** The keys of type 1 the phone last heard of (rank/getMain, cached as RankCallback caches it). */
    private static void keysKnown(int keys) {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "USER_RANK_INFO2",
                "{\"parseData\":{\"totalKeys\":\"{\\\"1\\\":" + keys + "}\"}}");
    }

    private RecyclerView storeTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_tab_watch).performClick();
        RecyclerView list = main.get().homeFragment.watchFaceList;
        assertTrue(await(() -> faces(list).size() == 2));
        return list;
    }

    /** The store's face tiles, in order. */
    private static List<View> faces(View root) {
        List<View> found = new ArrayList<>();
        if (root.getId() == R.id.cl_root) found.add(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(faces(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void keyLockedFaceUnlocksWithAKey() throws Exception {
        PkStore.of(cloudRule.cloud).player(account.id).keys.put("1", 2); // won in PK gift boxes
        keysKnown(2);
        RecyclerView list = storeTab();
        View locked = faces(list).get(0);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.key).getVisibility());
        locked.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The cloud spends a key and keeps the face as the account's; the phone learns it from the pay list.
        assertTrue(await(() -> DialManager.getInstance().isItemPurchased(301)));
        assertEquals(1, (int) PkStore.of(cloudRule.cloud).player(account.id).keys.get("1"));
        assertEquals(301, store.purchases.get(account.id).get(0).get("itemId"));

        // The open store reloads once rank/getMain reports the keys left: the face has no key and opens its
        // page, owned.
        assertTrue(await(() -> !faces(list).isEmpty() && faces(list).get(0).findViewById(R.id.key).getVisibility() == View.GONE));
        faces(list).get(0).performClick();
        WatchFaceItemActivity item = FacesPhone.open(WatchFaceItemActivity.class, FacesPhone.started(WatchFaceItemActivity.class));
        assertTrue(await(() -> item.dial != null));
        assertTrue(item.dial.isOwn());
    }

    @Test
    public void withoutKeysNothingIsExchanged() throws Exception {
        keysKnown(0);
        RecyclerView list = storeTab();
        faces(list).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(main.get().getString(R.string.exchange_tip), ShadowToast.getTextOfLatestToast());
        // The phone still counts a key the cloud no longer has: the cloud refuses.
        keysKnown(1);
        faces(list).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(await(() -> !loading.isShowing()));
        assertNull(store.purchases.get(account.id));
        assertFalse(DialManager.getInstance().isItemPurchased(301));
    }

    @Test
    public void paidFaceIsOwnedOnlyOnceBought() throws Exception {
        GattDfuTarget dfu = new GattDfuTarget(MAC);
        RecyclerView list = storeTab();
        faces(list).get(1).performClick();
        WatchFaceItemActivity item = FacesPhone.open(WatchFaceItemActivity.class, FacesPhone.started(WatchFaceItemActivity.class));
        assertTrue(await(() -> item.dial != null));
        assertEquals("$ 1.99", item.priceText.getText().toString());
        // The app store is out of reach here: pushing goes to the purchase, which does not complete.
        WatchFaceStoreTest.push(item);
        assertEquals(0, dfu.files().size());
        assertNull(store.purchases.get(account.id));
        assertEquals(DeviceController.STATE_IDLE, DeviceController.getInstance().getState());

        // Bought through the store (the test's own purchase): the page shows it owned and pushes it.
        store.purchases.put(account.id, new ArrayList<>(List.of(Map.of("itemId", 302, "classifyId", 10, "type", 1))));
        faces(list).get(1).performClick();
        WatchFaceItemActivity again = FacesPhone.open(WatchFaceItemActivity.class, FacesPhone.started(WatchFaceItemActivity.class));
        assertTrue(await(() -> again.dial != null));
        assertEquals(again.getString(R.string.owned), again.priceText.getText().toString());
        WatchFaceStoreTest.push(again);
        assertTrue(await(() -> dfu.files().size() == 1 && DeviceController.getInstance().getState() == DeviceController.STATE_IDLE));
    }
}
