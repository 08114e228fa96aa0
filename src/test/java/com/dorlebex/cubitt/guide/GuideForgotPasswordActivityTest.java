package com.dorlebex.cubitt.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.testing.CloudRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class GuideForgotPasswordActivityTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;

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
