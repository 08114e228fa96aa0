package com.dorlebex.cubitt.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlebex.cubitt.main.side.SideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import cloudstub.ProfileStore;

/** The profile area's phone: a signed-in account known to the cloud stand-in, and the screens a tap opens. */
public final class ProfilePhone {
    private ProfilePhone() {
    }

    /** An account in the cloud (metric, Celsius) and the same user signed in on the phone, with no member picked. */
    public static UserInfo signedIn(CloudStub cloud, int id, String account) {
        CloudStub.User u = new CloudStub.User();
        u.id = id;
        u.account = account;
        u.lastName = "Ada";
        u.metric = 2;
        u.tempUnit = 2;
        cloud.users.put(id, u);
        UserInfo user = new UserInfo();
        user.setUserId(account);
        user.setAccount(account);
        user.setEmail(account);
        user.setWebId(String.valueOf(id));
        user.setLastName("Ada");
        user.setGender(true);
        user.setHeight(170);
        user.setWeight(60);
        user.setMetricUnit(2);
        user.setTempUnit(2);
        user.setBirthday(new GregorianCalendar(1990, 0, 15).getTime());
        DataManager.getInstance().saveUser(user);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", account);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_MEMBER_USER_ID", "");
        return user;
    }

    /** Taps the view with this id on the activity and opens the screen it starts, as the system would. */
    public static <A extends Activity> ActivityController<A> tap(Activity from, int viewId) {
        DateUtil.lastRefreshMillis = 0; // the side rows ignore taps within 800 ms of the last
        from.findViewById(viewId).performClick();
        return open(from);
    }

    /** Opens the screen the activity started last. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> ActivityController<A> open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<A> type = (Class<A>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The cloud's family and link section. */
    public static ProfileStore store(CloudStub cloud) {
        return cloud.section(ProfileStore.class);
    }

    public static ActivityController<SideActivity> side() {
        return Robolectric.buildActivity(SideActivity.class).setup();
    }
}
