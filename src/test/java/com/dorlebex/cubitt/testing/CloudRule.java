package com.dorlebex.cubitt.testing;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import app.config2.ApiConfig;
import cloudstub.CloudStub;

/** The cloud stand-in for each test, with the app pointed at it (-Dcubitt.gateway) while the test runs. */
public final class CloudRule extends ExternalResource {
    public final CloudStub cloud = new CloudStub();

    @Override
    protected void before() throws IOException {
        cloud.start();
        System.setProperty("cubitt.gateway", cloud.baseUrl());
        ApiConfig.getInstance().init(HitFitApplication.getInstance());
    }

    @Override
    protected void after() {
        cloud.stop();
        System.clearProperty("cubitt.gateway");
    }
}
