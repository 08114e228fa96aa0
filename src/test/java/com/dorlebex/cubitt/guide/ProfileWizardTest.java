package com.dorlebex.cubitt.guide;

import static com.dorlebex.cubitt.guide.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;
    private final String account = "bea" + System.nanoTime() + "@mail.example"; // the database outlives a test

    @Before
    public void setUp() throws Exception {
        CloudStub.User u = new CloudStub.User();
        u.id = 9;
        u.account = account;
        u.password = CommonUtil.md5("secret1");
        u.verify = 1;
        cloud.users.put(u.id, u);
    }

    @Test
    public void onePageProfileIsSavedAndOpensScan() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.id_login_password)).setText("secret1");
        login.findViewById(R.id.id_login_sign_in).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GuideSetUserInfoActivity.class.getName(), next.getComponent().getClassName());

        GuideSetUserInfoActivity activity = Robolectric.buildActivity(GuideSetUserInfoActivity.class, next).setup().get();
        DialogManager dialogs = DialogManager.getInstance();
        ((EditText) activity.findViewById(R.id.user_last_name)).setText("Bea Lund");
        activity.clickGander(null);
        dialogs.callback.onChoiceSelected(false);
        activity.clickAge(null);
        dialogs.callback.onDateSelected(1990, 5, 17);
        activity.clickUnit(null);
        dialogs.callback.onChoiceSelected(true); // metric
        activity.clickHeight(null);
        dialogs.callback.onSingleValueChanged(140); // 40 + 140 cm
        dialogs.callback.onConfirm();
        activity.clickWeight(null);
        dialogs.callback.onSingleValueChanged(65); // 10 + 65 kg
        dialogs.callback.onConfirm();
        activity.clickStepGoal(null);
        dialogs.callback.onSingleValueChanged(19); // 500 + 19 * 500 steps
        dialogs.callback.onConfirm();
        activity.clickNext(null);

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Map<?, ?> reply;
        try (InputStreamReader in = new InputStreamReader(
                new URL(cloud.baseUrl() + "core/user/get?id=9").openStream(), StandardCharsets.UTF_8)) {
            reply = new Gson().fromJson(in, Map.class);
        }
        Map<?, ?> served = (Map<?, ?>) reply.get("data");
        assertEquals("Bea Lund", served.get("lastName"));
        assertEquals("2", served.get("gender"));
        assertEquals((double) LocalDate.of(1990, 5, 17).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                served.get("birth"));
        assertEquals("180", served.get("height"));
        assertEquals("75", served.get("weight"));
        assertEquals(2.0, served.get("metric"));

        UserInfo user = DataManager.getInstance().getCurrentUser();
        assertEquals(account, user.getAccount());
        assertEquals("Bea Lund", user.getLastName());
        assertEquals(false, user.getGender());
        assertEquals(180f, user.getHeight(), 0.01f);
        assertEquals(75f, user.getWeight(), 0.01f);
        assertEquals(2, user.getMetricUnit());
        assertEquals(10, user.getProgress());
        assertEquals(10000, DataManager.getInstance().getCurrentGoal().getDayStep());
    }
}
