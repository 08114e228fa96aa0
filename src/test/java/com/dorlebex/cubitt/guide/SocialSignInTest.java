package com.dorlebex.cubitt.guide;

import static com.dorlebex.cubitt.guide.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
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

    @Test
    public void googleAnswerSignsInThroughThirdPartyLogin() throws Exception {
        String sub = "g" + System.nanoTime(); // the database outlives a test
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in hub's answer: the account in the extra that getSignInResultFromIntent reads,
        // built by the SDK's own JSON form of an account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + sub + "\",\"email\":\"ann@mail.example\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                + "\"obfuscatedIdentifier\":\"ann\",\"grantedScopes\":[]}");
        Intent answer = new Intent().putExtra("googleSignInAccount", account);
        activity.onActivityResult(0, Activity.RESULT_OK, answer);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        CloudStub.User created = cloud.findUser(sub);
        assertNotNull(created);
        assertEquals("1:" + sub, created.provider);
        // A new account has progress 0, so the profile screen comes next.
        assertEquals(GuideSetUserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = DataManager.getInstance().findUserByAccount(sub);
        assertNotNull(user);
        assertEquals(String.valueOf(created.id), user.getWebId());
        assertEquals(sub, DataManager.getInstance().getCurrentUserId());
    }
}
