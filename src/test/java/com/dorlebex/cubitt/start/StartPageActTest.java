package com.dorlebex.cubitt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.guide.LoginChoiceActivity;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class StartPageActTest {

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void storeUser() {
        // As LoginActivity does after sign-in.
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setAccount("a@b.c");
        DataManager.getInstance().saveUser(user);
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", "u1");
    }

    private static String launch() {
        StartPageAct start = Robolectric.buildActivity(StartPageAct.class).setup().get();
        assertTrue(start.isFinishing());
        return next(start);
    }

    @Test
    public void launcherRoutesByFirstRunUserAndAd() {
        HitFitApplication app = HitFitApplication.getInstance();
        assertEquals(GuideStartPageActivity.class.getName(), launch());
        PrefsUtils.putBoolean(app, "start_page_first", false);
        assertEquals(LoginChoiceActivity.class.getName(), launch());
        storeUser();
        assertEquals(MainActivity.class.getName(), launch());
        PrefsUtils.putString(app, "ad_config", "{\"type\":1,\"media\":\"m\",\"url\":\"u\",\"skip\":3}");
        assertEquals(StartADPageActivity.class.getName(), launch());
    }

    @Test
    public void guideNextOnLastPageEndsTheIntro() {
        GuideStartPageActivity guide = Robolectric.buildActivity(GuideStartPageActivity.class).setup().get();
        guide.findViewById(R.id.next_button).performClick();
        guide.findViewById(R.id.next_button).performClick();
        assertEquals(2, guide.currentPage);
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.next_button).performClick();
        assertFalse(PrefsUtils.getBoolean(guide, "start_page_first", true));
        assertEquals(LoginChoiceActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void targetScreensOpen() {
        Robolectric.buildActivity(LoginChoiceActivity.class).setup();
        PrefsUtils.putString(HitFitApplication.getInstance(), "ad_config", "{\"type\":1,\"media\":\"m\",\"url\":\"u\",\"skip\":3}");
        StartADPageActivity ad = Robolectric.buildActivity(StartADPageActivity.class).setup().get();
        assertFalse(ad.isFinishing());
        storeUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(4, main.cardItems.size());
    }
}
