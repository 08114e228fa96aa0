package com.dorlebex.cubitt.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.testing.CloudRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.db.DataManager;
import app.dialog.CommonUtil;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class GuideVerifyEmailTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;
    private final String account = "dan" + System.nanoTime() + "@mail.example"; // the database outlives a test


    @Test
    public void mailedCodeVerifiesAccount() throws Exception {
        CloudStub.User u = new CloudStub.User();
        u.id = 9;
        u.account = account;
        u.password = CommonUtil.md5("secret1");
        u.progress = 7; // profile done, e-mail not yet verified
        cloud.users.put(u.id, u);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.id_login_password)).setText("secret1");
        login.findViewById(R.id.id_login_sign_in).performClick();
        LoginActivityTest.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GuideVerifyEmail.class.getName(), next.getComponent().getClassName());

        GuideVerifyEmail activity = Robolectric.buildActivity(GuideVerifyEmail.class, next).setup().get();
        activity.findViewById(R.id.resend_txt).performClick();
        LoginActivityTest.await(() -> cloud.verifyCodes.containsKey(account));
        ((EditText) activity.findViewById(R.id.code_edit)).setText(cloud.verifyCodes.get(account));
        activity.findViewById(R.id.next_txt).performClick();
        LoginActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, cloud.users.get(9).verify);
        assertEquals(8, cloud.users.get(9).progress);
        assertEquals(8, DataManager.getInstance().findUserByAccount(account).getProgress());
    }
}
