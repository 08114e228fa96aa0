package com.dorlebex.cubitt.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.testing.CloudRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.data.entity.DailyStepRecord;
import app.data.entity.Sleep;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import cloudstub.CloudStub;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;
    private final String account = "ann" + System.nanoTime() + "@mail.example"; // the database outlives a test

    @Before
    public void setUp() throws Exception {
        CloudStub.User u = new CloudStub.User();
        u.id = 7;
        u.account = account;
        u.password = CommonUtil.md5("secret1");
        u.progress = 8;
        u.verify = 1;
        cloud.users.put(u.id, u);
    }

    /** The Play services version tag that the library's manifest merge would add to the app's. */
    private LoginActivity signIn(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.id_login_username)).setText(account);
        ((EditText) activity.findViewById(R.id.id_login_password)).setText(password);
        activity.findViewById(R.id.id_login_sign_in).performClick();
        return activity;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Text of the next message dialog shown after {@code before} (the loading dialog has none). */
    static String awaitDialogText(Dialog before) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        Dialog d = ShadowDialog.getLatestDialog();
        while ((d == null || d == before || !d.isShowing() || d.findViewById(R.id.tv_description) == null)
                && System.nanoTime() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            d = ShadowDialog.getLatestDialog();
        }
        assertTrue("no dialog", d != null && d != before && d.findViewById(R.id.tv_description) != null);
        return ((TextView) d.findViewById(R.id.tv_description)).getText().toString();
    }

    @Test
    public void signInStoresUserAndOpensNextScreen() throws Exception {
        LoginActivity activity = signIn(account, "secret1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Progress 8 with a verified e-mail routes to the main screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserInfo user = DataManager.getInstance().findUserByAccount(account);
        assertNotNull(user);
        assertEquals("7", user.getWebId());
        assertEquals(account, DataManager.getInstance().getCurrentUserId());
    }

    @Test
    public void emptyOrMalformedAccountIsRefusedBeforeAnyRequest() throws Exception {
        for (String input : new String[]{"", "not-an-email"}) {
            int before = cloud.users.size();
            LoginActivity activity = signIn(input, "secret1");
            ShadowLooper.idleMainLooper();
            assertEquals(activity.getString(R.string.tip_check_account), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(before, cloud.users.size());
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = signIn(account, "nope123");
        assertEquals(activity.getString(R.string.login_pwd_error), awaitDialogText(null));
        assertNull(DataManager.getInstance().findUserByAccount(account));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guestSignInStoresTouristAndOpensSetup() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.id_login_tourist).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GuideSetUserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        UserInfo tourist = DataManager.getInstance().findTouristUser();
        CloudStub.User remote = cloud.users.get(Integer.parseInt(tourist.getWebId()));
        assertEquals(remote.account, tourist.getAccount());
    }

    @Test
    public void signInStoresAlarmsAndDayData() throws Exception {
        CloudStub.User u = cloud.users.get(7);
        Map<String, Object> alarm = new HashMap<>();
        alarm.put("title", "wake");
        alarm.put("reminderTime", 420);
        alarm.put("period", "1111100");
        alarm.put("updateTime", System.currentTimeMillis());
        u.alarms.add(alarm);
        Map<String, Object> day = new HashMap<>();
        day.put("date", DateUtil.parseIsoDateMillis("2024-03-05"));
        day.put("steps", 4321);
        day.put("distance", 3000);
        day.put("totalTime", 480);
        u.dayDataList.add(day);
        // A day whose steps are stored already still gets its sleep under its own date.
        DataManager.getInstance().saveDailySteps(new DailyStepRecord(account, "", "2024-03-06", 2024, 3, 6, 100, 0, 0, 0));
        Map<String, Object> stepsKept = new HashMap<>();
        stepsKept.put("date", DateUtil.parseIsoDateMillis("2024-03-06"));
        stepsKept.put("totalTime", 420);
        u.dayDataList.add(stepsKept);
        LoginActivity activity = signIn(account, "secret1");
        await(() -> !DataManager.getInstance().getAlarmsType1().isEmpty()
                && DataManager.getInstance().getCurrentUserId().equals(account));
        List<Alarm> alarms = DataManager.getInstance().getAlarmsType1();
        assertEquals(1, alarms.size());
        assertEquals("wake", alarms.get(0).getTitle());
        assertEquals(420L, (long) alarms.get(0).getReminderTime());
        DailyStepRecord steps = DataManager.getInstance().findDailySteps(account, "2024-03-05");
        assertEquals(4321, steps.getTotalSteps());
        assertEquals(480, DataManager.getInstance().getSleepOfDate("2024-03-05").getTotalTime());
        Sleep kept = DataManager.getInstance().getSleepOfDate("2024-03-06");
        assertEquals(Arrays.asList(420, 2024, 3, 6), Arrays.asList(kept.getTotalTime(), kept.getYear(), kept.getMonth(), kept.getDay()));
    }
}
