package com.dorlebex.cubitt.main.side.setting;

import static com.dorlebex.cubitt.testing.ProfilePhone.side;
import static com.dorlebex.cubitt.testing.ProfilePhone.signedIn;
import static com.dorlebex.cubitt.testing.ProfilePhone.store;
import static com.dorlebex.cubitt.testing.ProfilePhone.tap;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.main.view.common.SwitchButton;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.ProfilePhone;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.data.db.DataManager;
import app.dialog.CommonUtil;
import cloudstub.CloudStub;

/** Account security from the side screen (profile, then account security): links, password and e-mail, against the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;
    private ActivityController<SideActivity> side;

    @After
    public void tearDown() {
        if (side != null) side.destroy();
    }

    /** The account security screen, opened from the side screen through the profile. */
    private Activity security() {
        side = side();
        Activity personal = tap(side.get(), R.id.side_user_name).get();
        return tap(personal, R.id.account_security_cl).get();
    }

    private List<String> links(int id) {
        return store(cloud).links.get(id);
    }

    /** Google's sign-in answer for the account sub, as its sign-in screen hands it back. */
    private static Intent googleAnswer(String sub) throws JSONException {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + sub + "\",\"email\":\"" + sub + "@mail.example\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                + "\"obfuscatedIdentifier\":\"" + sub + "\",\"grantedScopes\":[]}");
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static AccountLinkActivity linkScreen(Activity security) throws Exception {
        AccountLinkActivity link = ProfilePhone.<AccountLinkActivity>tap(security, R.id.accountLinkLayout).get();
        // The switches listen 400 ms after the cloud's list has set them.
        SwitchButton google = link.findViewById(R.id.googleLinkSwitch);
        assertTrue(await(() -> google.listener != null));
        return link;
    }

    @Test
    public void linksFollowTheSwitchesThroughTheSignIns() throws Exception {
        signedIn(cloud, 1611, "li" + System.nanoTime() + "@mail.example"); // the database outlives a test
        cloud.users.get(1611).provider = "2:fb1611"; // signed up with Facebook
        AccountLinkActivity link = linkScreen(security());
        SwitchButton google = link.findViewById(R.id.googleLinkSwitch);
        SwitchButton facebook = link.findViewById(R.id.facebookLinkSwitch);
        assertTrue(facebook.isChecked());
        assertFalse(google.isChecked());

        google.performClick();
        assertEquals(0, shadowOf(link).getNextStartedActivityForResult().requestCode); // Google's sign-in screen
        link.onActivityResult(0, Activity.RESULT_OK, googleAnswer("g1611"));
        assertTrue(await(() -> links(1611) != null && links(1611).contains("1:g1611")));
        facebook.performClick();
        assertTrue(await(() -> cloud.users.get(1611).provider == null));
        assertTrue(google.isChecked());
        assertFalse(facebook.isChecked());
    }

    @Test
    public void aGoogleAccountLinkedElsewhereStaysThere() throws Exception {
        signedIn(cloud, 1612, "lo" + System.nanoTime() + "@mail.example");
        CloudStub.User other = new CloudStub.User();
        other.id = 1613;
        other.provider = "1:g1613";
        cloud.users.put(other.id, other);
        Activity security = security();
        AccountLinkActivity link = linkScreen(security);
        link.<SwitchButton>findViewById(R.id.googleLinkSwitch).performClick();
        link.onActivityResult(0, Activity.RESULT_OK, googleAnswer("g1613"));
        // Open again: the cloud lists no link for this account.
        link.finish();
        AccountLinkActivity again = linkScreen(security);
        assertFalse(again.<SwitchButton>findViewById(R.id.googleLinkSwitch).isChecked());
        assertNull(links(1612));
        assertEquals("1:g1613", other.provider);
    }

    @Test
    public void resetPasswordChecksTheCurrentOne() throws Exception {
        signedIn(cloud, 1614, "pw" + System.nanoTime() + "@mail.example");
        cloud.users.get(1614).password = CommonUtil.md5("old-secret");
        ResetPasswordActivity reset = ProfilePhone.<ResetPasswordActivity>tap(security(), R.id.resetPasswordLayout).get();
        reset.tv_action.performClick();
        assertEquals(reset.getString(R.string.password_can_not_empty), dialogText());
        reset.oldPasswordEdit.setText("wrong-one");
        reset.newPasswordEdit.setText("new-secret");
        reset.confirmPasswordEdit.setText("new-secret");
        reset.tv_action.performClick();
        assertTrue(await(() -> reset.getString(R.string.current_password_is_wrong).equals(dialogText())));
        assertEquals(CommonUtil.md5("old-secret"), cloud.users.get(1614).password);
        reset.oldPasswordEdit.setText("old-secret");
        reset.tv_action.performClick();
        assertTrue(await(reset::isFinishing));
        assertEquals(CommonUtil.md5("new-secret"), cloud.users.get(1614).password);
    }

    private static String dialogText() {
        if (ShadowDialog.getLatestDialog() == null) return null;
        View text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_description);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    @Test
    public void guestGivesTheAccountAnEmailAndPassword() throws Exception {
        signedIn(cloud, 1615, "tourist:1615");
        CloudStub.User taken = new CloudStub.User();
        taken.id = 1616;
        taken.account = "taken@mail.example";
        cloud.users.put(taken.id, taken);
        String email = "guest" + System.nanoTime() + "@mail.example";
        Activity security = security();
        assertEquals(View.GONE, security.findViewById(R.id.accountLinkLayout).getVisibility());
        AccountChangeEmailActivity change = ProfilePhone.<AccountChangeEmailActivity>tap(security, R.id.changeEmailLayout).get();
        EditText input = change.findViewById(R.id.emailInput);
        input.setText("taken@mail.example");
        change.findViewById(R.id.confirmButton).performClick();
        assertTrue(await(() -> change.findViewById(R.id.errorText).getVisibility() == View.VISIBLE));
        input.setText(email);
        change.findViewById(R.id.confirmButton).performClick();
        assertTrue(await(() -> shadowOf(change).peekNextStartedActivity() != null));

        AccountCreatePasswordActivity password = ProfilePhone.<AccountCreatePasswordActivity>open(change).get();
        password.<EditText>findViewById(R.id.passwordInput).setText("secret7");
        password.<EditText>findViewById(R.id.confirmPasswordInput).setText("secret7");
        password.findViewById(R.id.confirmButton).performClick();
        assertTrue(await(() -> shadowOf(password).peekNextStartedActivity() != null && cloud.verifyCodes.containsKey(email)));
        CloudStub.User guest = cloud.users.get(1615);
        assertEquals(email, guest.account);
        assertEquals(CommonUtil.md5("secret7"), guest.password);

        AccountVerifyEmail verify = ProfilePhone.<AccountVerifyEmail>open(password).get();
        verify.<EditText>findViewById(R.id.codeInput).setText(cloud.verifyCodes.get(email));
        verify.findViewById(R.id.btnSubmitCode).performClick();
        assertTrue(await(() -> shadowOf(verify).peekNextStartedActivity() != null));
        assertEquals(ChangeEmailSuccessActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, guest.verify);
        assertEquals(email, DataManager.getInstance().getMainUser().getAccount());
    }
}
