package com.dorlebex.cubitt.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.GamesPhone.account;
import static com.dorlebex.cubitt.testing.GamesPhone.signedInAs;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.service.MainService;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.GamesPhone;
import com.garmetor.wristband2.bean.GameSpace;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.AppComponent;
import app.dial2.GameSkinFragment;
import app.dial2.GameSpaceRepository;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import cloudstub.CloudStub;
import cloudstub.GameStore;
import watchstub.GameSlots;
import watchstub.GattDfuTarget;
import watchstub.WatchStub;

/** The game tab with the watch's game slots and the store, and a skin pushed into a slot. */
@RunWith(RobolectricTestRunner.class)
public class GameSkinTest {
    private static final String MAC = "C0:FF:EE:00:00:16";
    private static final String NAME = "Watch G1";
    private static final byte[] SKIN = "skin 201 of the blocks game.".getBytes(StandardCharsets.UTF_8); // whole 4-byte words, as DFU sends
    private final WatchStub watch = new WatchStub(MAC, NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Map<String, Object> blocks;

    @Before
    public void setUp() throws Exception {
        bluetoothOn(MAC, NAME);
        CloudStub.User al = account(cloudRule.cloud, 1600, "Al");
        GamesPhone.productList(GamesPhone.WATCH_GAME, GamesPhone.GAME_STORE);
        signedInAs(al, MAC, NAME);
        // The watch runs Snake (skin 11) in slot 0 and Blocks (no skin yet) in slot 1.
        GameSlots.advertise(watch);
        GameSlots slots = GameSlots.of(watch);
        slots.slots.add(new int[]{3, 11, 320});
        slots.slots.add(new int[]{5, 0, 640});
        slots.types = new int[]{3, 5};
        GameStore store = GameStore.of(cloudRule.cloud);
        Map<String, Object> snake = store.addGame(GamesPhone.DEVICE_ID, 3, "Snake");
        store.addSkin(snake, 101, 11, new byte[]{1});
        blocks = store.addGame(GamesPhone.DEVICE_ID, 5, "Blocks");
        store.addSkin(blocks, 201, 22, SKIN);
        Peripheral.register(watch);
        DialogManager.setMultiDialog(DialogManager.getInstance(), null); // a dialog another screen left behind
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.destroy();
        Peripheral.unregister(watch);
    }

    private static void connect() throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
    }

    /** The game tab of the main screen once both grids are filled. */
    private GameSkinFragment openGameTab() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        main.get().findViewById(R.id.img_tab_game).performClick();
        GameSkinFragment games = main.get().gameFragment;
        assertTrue(await(() -> games.topItems.size() == 2 && games.bottomItems.size() == 2));
        return games;
    }

    /** Taps card i of a grid as the user does. */
    private static void tapCard(RecyclerView grid, int i) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.container).performClick();
    }

    @Test
    public void gameTabShowsTheWatchSlotsAndTheStore() throws InterruptedException {
        connect();
        GameSkinFragment games = openGameTab();
        assertEquals(5, games.topItems.get(1).getType());
        assertEquals((byte) 0xC1, (byte) games.topItems.get(1).getFlag());
        assertEquals("Blocks", games.topItems.get(1).getGameName());
        assertEquals("Snake", games.bottomItems.get(0).getGameName());
        assertTrue(games.bottomItems.get(0).isHasWatch());
        assertEquals(2, new GameSpaceRepository().loadSpaces().size());
    }

    @Test
    public void skinPushStartsTheUpdateWithTheFileAndTheSlot() throws Exception {
        // The service connects the bound watch as it starts, and carries out the pushes the screens ask for.
        GattDfuTarget dfu = new GattDfuTarget(MAC);
        GameStore.of(cloudRule.cloud).addSkin(blocks, 202, 23, SKIN); // the skin picked below
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        try {
            assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
            GameSkinFragment games = openGameTab();
            tapCard(games.topList, 1); // the Blocks slot
            Intent intent = shadowOf(games.getActivity()).getNextStartedActivity();
            ActivityController<GameSkinPushNewActivity> controller = Robolectric.buildActivity(GameSkinPushNewActivity.class, intent).setup();
            opened.add(controller);
            GameSkinPushNewActivity push = controller.get();
            assertTrue(await(() -> push.skinItems.size() == 2 && push.transferInfo.getFileSize() == SKIN.length));
            push.skinRecycler.measure(0, 0);
            push.skinRecycler.layout(0, 0, 1080, 2000);
            push.skinRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
            GamesPhone.tap(push.findViewById(R.id.tv_push));
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null));
            // Confirmed a moment later, as a user reads the warning; the progress dialog then starts the push.
            GamesPhone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

            // The progress dialog starts the update in the service: the skin's file for slot 1 (flag 0xC1).
            assertTrue(await(() -> !CommonUtil.isBlank(service.get().recordManager.firmwarePath)));
            assertEquals((byte) 0xC1, service.get().recordManager.binFlag);
            assertEquals("202", service.get().recordManager.dialName);
            assertArrayEquals(SKIN, Files.readAllBytes(new File(service.get().recordManager.firmwarePath).toPath()));
            assertTrue(await(() -> (int) blocks.get("downloadData") == 1));

            // The file reaches the watch over DFU for slot 0xC1, as a game file (kind 0).
            assertTrue(await(() -> dfu.files().size() == 1 && dfu.files().get(0).validated));
            GattDfuTarget.Transfer transfer = dfu.files().get(0);
            assertArrayEquals(SKIN, transfer.data.toByteArray());
            assertEquals(0xC1, transfer.slot());
            assertEquals(0, transfer.init[0]);
            // When the transfer ends, slot 1 holds skin 23 and still runs Blocks; slot 0 is as it was.
            assertTrue(await(() -> new GameSpaceRepository().loadSpaces().get(1).getSkinNum() == 23));
            GameSpace blocksSlot = new GameSpaceRepository().loadSpaces().get(1);
            assertEquals(5, blocksSlot.getGameType());
            assertEquals(11, new GameSpaceRepository().loadSpaces().get(0).getSkinNum());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void lowWatchBatteryStopsTheSkinPush() throws Exception {
        watch.battery = 20;
        connect();
        GameSkinFragment games = openGameTab();
        tapCard(games.topList, 1);
        Intent intent = shadowOf(games.getActivity()).getNextStartedActivity();
        ActivityController<GameSkinPushNewActivity> controller = Robolectric.buildActivity(GameSkinPushNewActivity.class, intent).setup();
        opened.add(controller);
        GameSkinPushNewActivity push = controller.get();
        assertTrue(await(() -> push.skinItems.size() == 1));
        GamesPhone.tap(push.findViewById(R.id.tv_push));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(push.getString(R.string.common_battery_need_16), ((TextView) tip.findViewById(R.id.tv_description)).getText().toString());
        assertNull(push.progressDialog);
    }
}
