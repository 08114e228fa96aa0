package com.dorlebex.cubitt.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlebex.cubitt.main.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.net.LoginSession;
import app.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class HitFitApplicationTest {

    @Test
    public void startsWhatNothingElseStarts() {
        HitFitApplication app = (HitFitApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HitFitApplication.getInstance());
        // ApiConfig.init handed the endpoints to LoginSession, which every request reads.
        assertTrue(LoginSession.getInstance().getActiveAccount().getLocation().endsWith("core/"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void restartHonoursTheNotificationBarSwitch() {
        HitFitApplication app = HitFitApplication.getInstance();
        ShadowApplication shadow = shadowOf(app);
        shadow.clearStartedServices();
        PrefsUtils.putBoolean(app, "SERVICE_START_STATE", false);
        app.reStartMainService();
        assertEquals(MainService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertNull(shadow.getNextStartedService());
        PrefsUtils.putBoolean(app, "SERVICE_START_STATE", true);
        app.reStartMainService();
        assertEquals(MainService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }
}
