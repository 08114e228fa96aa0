package com.dorlebex.cubitt.testing;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import android.app.Activity;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import app.config2.ApiConfig;
import cloudstub.CloudStub;

/** The cloud stand-in for each test, with the app pointed at it (-Dcubitt.gateway) while the test runs. */
public final class CloudRule extends ExternalResource {
    public final CloudStub cloud = new CloudStub();

    @Override
    protected void before() throws IOException {
        freshProcess();
        cloud.start();
        System.setProperty("cubitt.gateway", cloud.baseUrl());
        ApiConfig.getInstance().init(HitFitApplication.getInstance());
    }

    /**
     * Robolectric runs every test in one JVM, so the app's statics outlive a test's Application: as in a new
     * process, no screen of an earlier test still hears the app's events, and the FileProvider forgets the folders
     * of the Application that first asked.
     */
    @SuppressWarnings("unchecked")
    private static void freshProcess() {
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                if (subscriber instanceof Activity || subscriber instanceof Fragment) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void after() {
        cloud.stop();
        System.clearProperty("cubitt.gateway");
    }
}
