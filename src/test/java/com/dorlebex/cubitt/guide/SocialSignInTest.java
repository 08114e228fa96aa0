package com.dorlebex.cubitt.guide;

import static com.dorlebex.cubitt.guide.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;

import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.testing.CloudRule;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Date;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;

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

    @Test
    public void facebookAnswerSignsInThroughThirdPartyLogin() throws Exception {
        String uid = "f" + System.nanoTime();
        HitFitApplication app = HitFitApplication.getInstance();
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("token");
        FacebookSdk.sdkInitialize(app);
        // The SDK's login activity, as the merged manifest of a real build declares it.
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = FacebookActivity.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.facebookButton.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());

        // The login activity's answer: the SDK's token result for the request it was started with.
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("tok", "1234567890", uid, Collections.singleton("email"), null, null,
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3_600_000L), null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, token));
        activity.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, answer);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        CloudStub.User created = cloud.findUser(uid);
        assertNotNull(created);
        assertEquals("2:" + uid, created.provider);
        assertEquals(GuideSetUserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfo user = DataManager.getInstance().findUserByAccount(uid);
        assertNotNull(user);
        assertEquals(String.valueOf(created.id), user.getWebId());
    }
}
