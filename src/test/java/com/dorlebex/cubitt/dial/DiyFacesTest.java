package com.dorlebex.cubitt.dial;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.cropimage.CustomCropImgActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import app.dial.DialManager;
import app.dial.manager.DialPushManager;
import app.dialog.DateUtil;
import app.home.device.DeviceController;
import app.net.service.model.Dial;
import cloudstub.FaceStore;
import watchstub.GattDfuTarget;
import watchstub.WatchStub;

/** Faces made on the phone, pushed to the watch: a DIY face from a photo and a style template, an AI face from a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyFacesTest {
    private static final String MAC = "C0:FF:EE:00:00:15";
    private final WatchStub watch = new WatchStub(MAC, FacesPhone.NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private ActivityController<MainActivity> main;
    private GattDfuTarget dfu;

    @Before
    public void setUp() throws InterruptedException {
        DateUtil.lastRefreshMillis = 0; // a fresh process: the store was never refreshed
        FaceStore store = FaceStore.of(cloudRule.cloud);
        store.classify(10, "Sport", "Popular");
        store.add(101, 10, "Runner", 0, new byte[8]);
        FacesPhone.watchConnected(cloudRule.cloud, watch);
        dfu = new GattDfuTarget(MAC);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.img_tab_watch).performClick();
        assertTrue(await(() -> main.get().homeFragment.watchFaceList.findViewHolderForAdapterPosition(1) != null));
    }

    @After
    public void tearDown() {
        FacesPhone.closeScreens();
        Peripheral.unregister(watch);
        main.destroy();
    }

    /** A photo of one colour in the phone's pictures. */
    private static Uri photo(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The section of type in a dial file (DIAL, count, then type, length, data). */
    private static byte[] section(byte[] dial, int type) {
        ByteBuffer buffer = ByteBuffer.wrap(dial, 5, dial.length - 5);
        while (buffer.hasRemaining()) {
            int at = buffer.get() & 0xFF;
            byte[] data = new byte[buffer.getInt()];
            buffer.get(data);
            if (at == type) return data;
        }
        return null;
    }

    @Test
    public void diyFaceBuiltFromAPhotoAndPushed() throws Exception {
        // The store's row after the first category opens the DIY screens.
        main.get().homeFragment.watchFaceList.findViewHolderForAdapterPosition(1).itemView.performClick();
        DiyCreationActivity creation = FacesPhone.open(DiyCreationActivity.class,
                FacesPhone.started(DiyCreationActivity.class));
        creation.cl_diy.performClick();
        WatchFaceItemActivity item = FacesPhone.open(WatchFaceItemActivity.class,
                FacesPhone.started(WatchFaceItemActivity.class));
        assertTrue(await(() -> item.diyRecycler.getChildCount() > 0));

        // Without a picture there is nothing to build.
        WatchFaceStoreTest.push(item);
        assertEquals(item.getString(R.string.choose_dial_style),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_description)).getText().toString());
        assertEquals(DeviceController.STATE_IDLE, DeviceController.getInstance().getState());

        // Pick a red photo from the gallery and crop it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        item.diyRecycler.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_this).performClick();
        Intent gallery = FacesPhone.started(Intent.ACTION_PICK);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(item).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo(Color.RED)));
        Intent cropping = FacesPhone.started(CustomCropImgActivity.class);
        CustomCropImgActivity crop = FacesPhone.open(CustomCropImgActivity.class, cropping);
        findText(crop.getWindow().getDecorView(), crop.getString(R.string.done)).performClick();
        shadowOf(item).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(new File(item.imagePath).length() > 0);

        WatchFaceStoreTest.push(item);
        assertTrue(await(() -> dfu.files().size() == 1 && DeviceController.getInstance().getState() == DeviceController.STATE_IDLE));
        byte[] dial = dfu.files().get(0).data.toByteArray();
        assertEquals("DIAL", new String(dial, 0, 4));
        // The round 240 watch with the new dial UI takes the new_240_240 template's style (white, time at top)...
        try (InputStream template = item.getAssets().open("diydial/new_240_240.bin")) {
            assertArrayEquals(section(template.readAllBytes(), 1), section(dial, 1));
        }
        // ...the photo as its 240 x 240 background (red in RGB565 at the centre)...
        byte[] background = section(dial, 2);
        assertEquals(240, (background[0] & 0xFF) << 8 | background[1] & 0xFF);
        assertEquals(240, (background[2] & 0xFF) << 8 | background[3] & 0xFF);
        int centre = 4 + (120 * 240 + 120) * 2;
        assertArrayEquals(new byte[]{(byte) 0xF8, 0}, Arrays.copyOfRange(background, centre, centre + 2));
        // ...a preview and the style at the top.
        assertTrue(section(dial, 3).length > 4);
        assertArrayEquals(new byte[]{0}, section(dial, 4));
        assertTrue(dfu.files().get(0).validated);
    }

    @Test
    public void aiFaceChosenForAPhotoAndPushed() throws Exception {
        // Two AI styles for the round 240 screen: a red one and a blue one, each a dial template.
        FaceStore store = FaceStore.of(cloudRule.cloud);
        byte[] redStyle = {'D', 'I', 'A', 'L', 1, 1, 0, 0, 0, 3, (byte) 0xF8, 0, 0};
        store.addAi(201, 2, 240, FaceStore.png(0x0000FF), new byte[]{'D', 'I', 'A', 'L', 1, 1, 0, 0, 0, 3, 0, 0x1F, 0});
        store.addAi(202, 2, 0, FaceStore.png(0xFF0000), redStyle);
        store.addAi(203, 1, 0, FaceStore.png(0xFF0000), redStyle); // another screen's

        main.get().homeFragment.watchFaceList.findViewHolderForAdapterPosition(1).itemView.performClick();
        DiyCreationActivity creation = FacesPhone.open(DiyCreationActivity.class,
                FacesPhone.started(DiyCreationActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        creation.cl_camera.performClick();
        ActivityController<DiyAIActivity> cameraScreen = Robolectric.buildActivity(DiyAIActivity.class,
                FacesPhone.started(DiyAIActivity.class)).setup();
        Intent capture = FacesPhone.started(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File asked = cameraScreen.get().photoFile;
        // The phone turns while the camera app is open: the screen is made again and waits for the same photo.
        cameraScreen.recreate();
        DiyAIActivity camera = cameraScreen.get();
        assertNull(FacesPhone.started(android.provider.MediaStore.ACTION_IMAGE_CAPTURE));
        // The camera app writes a red photo where it was asked to.
        try (FileOutputStream out = new FileOutputStream(asked)) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        cameraScreen.destroy();
        DiyAiEditActivity edit = FacesPhone.open(DiyAiEditActivity.class,
                FacesPhone.started(DiyAiEditActivity.class));
        edit.tv_confirm.performClick();
        assertTrue(await(edit::isFinishing));
        DialAIListActivity list = FacesPhone.open(DialAIListActivity.class,
                FacesPhone.started(DialAIListActivity.class));
        // The red picture gets the red style first, and only this screen's styles.
        assertTrue(await(() -> list.styles.size() == 2));
        assertEquals(202, list.styles.get(0).getId());

        list.list.getChildAt(0).performClick();
        assertTrue(await(() -> dfu.files().size() == 1 && DeviceController.getInstance().getState() == DeviceController.STATE_IDLE));
        byte[] dial = dfu.files().get(0).data.toByteArray();
        assertArrayEquals(section(redStyle, 1), section(dial, 1));
        assertEquals(240, (section(dial, 2)[0] & 0xFF) << 8 | section(dial, 2)[1] & 0xFF);
        // The face is kept among my faces as an AI face.
        List<Dial> mine = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).isAI());
    }

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
