package com.dorlebex.cubitt.test;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.home.device.DeviceController;
import app.net.service.model.ClassifyConfig;
import app.net.service.model.Dial;
import app.net.service.model.ShopListResponse;
import app.util.PrefsUtils;

/** The developer's bulk face push: a push left by closing the screen goes on where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void aPushResumedAfterARestartSkipsNoMoreFaces() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ClassifyConfig config = new ClassifyConfig();
        config.setClassifies(new ArrayList<>());
        ShopListResponse shops = new ShopListResponse();
        shops.setData(config);
        PrefsUtils.putObject(app, "DIAL_SHOP_LIST3", shops);
        List<Dial> faces = new ArrayList<>();
        for (int id = 1; id <= 95; id++) {
            Dial face = new Dial();
            face.setId(id);
            face.setBinUrl("face" + id + ".bin");
            faces.add(face);
        }
        PrefsUtils.putString(app, "test_data", new Gson().toJson(faces));

        ActivityController<TestActivity> first = Robolectric.buildActivity(TestActivity.class).setup();
        first.get().startPush(null);
        assertEquals(91, first.get().currentItem.getId()); // the first 90 are passed over
        assertTrue(await(() -> DeviceController.getInstance().getState() == DeviceController.STATE_IDLE));
        first.pause().stop().destroy();

        ActivityController<TestActivity> again = Robolectric.buildActivity(TestActivity.class).setup();
        again.get().startPush(null);
        assertEquals(92, again.get().currentItem.getId());
        assertTrue(await(() -> DeviceController.getInstance().getState() == DeviceController.STATE_IDLE));
        again.pause().stop().destroy();
    }
}
