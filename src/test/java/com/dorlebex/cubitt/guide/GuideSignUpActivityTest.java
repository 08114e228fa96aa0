package com.dorlebex.cubitt.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class GuideSignUpActivityTest {
    private final String EMAIL = "bob" + System.nanoTime() + "@mail.example"; // the database outlives a test
    private final CloudStub cloud = new CloudStub();
    private GuideSignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        cloud.start();
        System.setProperty("cubitt.gateway", cloud.baseUrl());
        ApiConfig.getInstance().init(HitFitApplication.getInstance());
        DateUtil.lastRefreshMillis = 0; // the send-code button ignores taps within 1 s of the last
        activity = Robolectric.buildActivity(GuideSignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.acount_input)).setText(EMAIL);
    }

    @After
    public void tearDown() {
        activity.timer.cancel();
        cloud.stop();
        System.clearProperty("cubitt.gateway");
    }

    private Dialog register(String code) {
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.password_input)).setText("secret1");
        ((EditText) activity.findViewById(R.id.confirm_input)).setText(code);
        activity.findViewById(R.id.action_button).performClick();
        return before;
    }

    @Test
    public void signUpWithMailedCodeThenLogIn() throws Exception {
        activity.findViewById(R.id.send_code_button).performClick();
        LoginActivityTest.awaitDialogText(null); // "code sent" notice
        Dialog contact = register(cloud.codes.get(EMAIL));
        assertEquals(activity.getString(R.string.register_success), LoginActivityTest.awaitDialogText(contact));
        UserInfo stored = DataManager.getInstance().findUserByAccount(EMAIL);
        assertNotNull(stored);
        assertEquals(String.valueOf(cloud.findUser(EMAIL).id), stored.getWebId());
        assertEquals(EMAIL, DataManager.getInstance().getCurrentUserId());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(GuideSetUserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_login_username)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.id_login_password)).setText("secret1");
        login.findViewById(R.id.id_login_sign_in).performClick();
        LoginActivityTest.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(GuideSetUserInfoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usedEmailIsRefused() throws Exception {
        CloudStub.User u = new CloudStub.User();
        u.account = EMAIL;
        cloud.users.put(1, u);
        activity.findViewById(R.id.send_code_button).performClick();
        assertEquals(activity.getString(R.string.user_has_exist_please_change), LoginActivityTest.awaitDialogText(null));
        assertTrue(cloud.codes.isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        activity.findViewById(R.id.send_code_button).performClick();
        LoginActivityTest.awaitDialogText(null); // "code sent" notice
        Dialog contact = register(cloud.codes.get(EMAIL).equals("000000") ? "111111" : "000000");
        assertEquals("wrong verification code", LoginActivityTest.awaitDialogText(contact));
        assertNull(cloud.findUser(EMAIL));
        assertNull(DataManager.getInstance().findUserByAccount(EMAIL));
    }
}
