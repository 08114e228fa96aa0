package com.dorlebex.cubitt.main.side.personal;

import static com.dorlebex.cubitt.testing.ProfilePhone.side;
import static com.dorlebex.cubitt.testing.ProfilePhone.signedIn;
import static com.dorlebex.cubitt.testing.ProfilePhone.tap;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.cropimage.CustomCropImgActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.HomeDay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.data.db.DataManager;
import cloudstub.CloudStub;
import cloudstub.FileStore;

/** A new avatar from the side screen: a photo picked from the album, cropped, put in the cloud's store, its address kept. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;

    /** On the profile screen: a tap on the avatar, a photo chosen from the album and cropped; returns the crop written. */
    private File pickAndCrop(PersonalInfoActivity personal) throws Exception {
        File photo = new File(personal.getCacheDir(), "album.jpg");
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HomeDay.tap(personal.avatarImage);
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(personal.getString(R.string.choose_from_album), ((TextView) options.findViewById(R.id.photo_option_message)).getText().toString());
        options.findViewById(R.id.photo_option_first).performClick();
        ShadowActivity screen = shadowOf(personal);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent cropping = screen.getNextStartedActivityForResult().intent;
        CustomCropImgActivity crop = Robolectric.buildActivity(CustomCropImgActivity.class, cropping).setup().get();
        crop.save();
        screen.receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return new File(shadowOf(crop).getResultIntent().getStringExtra("CROP_PATH"));
    }

    @Test
    public void theCroppedPhotoGoesToTheStoreAndItsAddressToCloudAndDb() throws Exception {
        signedIn(cloud, 1602, "eve" + System.nanoTime() + "@mail.example");
        ActivityController<SideActivity> side = side();
        assertEquals(View.INVISIBLE, side.get().avatarImage.getVisibility()); // the letter stands in
        ActivityController<PersonalInfoActivity> screen = tap(side.get(), R.id.side_avatar_letter);
        File cropped = pickAndCrop(screen.get());

        assertTrue(await(() -> DataManager.getInstance().getCurrentUser().getIconUrl() != null));
        String url = DataManager.getInstance().getCurrentUser().getIconUrl();
        assertTrue(url, url.startsWith(cloud.baseUrl() + "store/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
        screen.get().findViewById(R.id.back_iv).performClick();
        screen.destroy();
        assertTrue(await(() -> url.equals(cloud.users.get(1602).headUrl)));

        side.pause().resume();
        assertEquals(View.VISIBLE, side.get().avatarImage.getVisibility());
        assertEquals(View.INVISIBLE, side.get().avatarText.getVisibility());
        side.destroy();
    }

    @Test
    public void aPutTheStoreRefusesShowsTheFailureAndKeepsNoAddress() throws Exception {
        signedIn(cloud, 1603, "eve" + System.nanoTime() + "@mail.example");
        cloud.section(FileStore.class).keySeconds = 0; // the key has expired when the photo is put
        ActivityController<SideActivity> side = side();
        ActivityController<PersonalInfoActivity> screen = tap(side.get(), R.id.side_avatar_letter);
        pickAndCrop(screen.get());
        String failed = screen.get().getString(R.string.failed_to_update_avatar);
        assertTrue(await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        screen.get().findViewById(R.id.back_iv).performClick();
        screen.destroy();
        assertTrue(await(() -> cloud.users.get(1603).progress == 10)); // the profile reached user/set
        assertTrue(cloud.section(FileStore.class).objects.isEmpty());
        assertNull(DataManager.getInstance().getCurrentUser().getIconUrl());
        assertNull(cloud.users.get(1603).headUrl);
        side.destroy();
    }
}
