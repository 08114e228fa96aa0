package com.dorlebex.cubitt.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config2.ApiConfig;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class GuideForgotPasswordActivityTest {
    private final CloudStub cloud = new CloudStub();

    @Before
    public void setUp() throws Exception {
        cloud.start();
        System.setProperty("cubitt.gateway", cloud.baseUrl());
        ApiConfig.getInstance().init(HitFitApplication.getInstance());
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty("cubitt.gateway");
    }

    /** The app only asks the cloud to mail a reset; the code is used outside the app. */
    @Test
    public void forgotPasswordRequestsResetMail() throws Exception {
        CloudStub.User u = new CloudStub.User();
        u.account = "cat@mail.example";
        cloud.users.put(1, u);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_sign_in_forgot).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        GuideForgotPasswordActivity activity =
                Robolectric.buildActivity(GuideForgotPasswordActivity.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(" cat@mail.example ");
        activity.findViewById(R.id.tv_proceed).performClick();
        LoginActivityTest.await(activity::isFinishing);
        assertNotNull(cloud.resetCodes.get("cat@mail.example"));
        assertEquals(1, cloud.resetCodes.size());
    }
}
