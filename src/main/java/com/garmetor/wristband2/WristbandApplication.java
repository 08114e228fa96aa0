package com.garmetor.wristband2;

import android.content.Context;

import app.base.AppComponent;
import app.connector.FcSdk;

import com.garmetor.wristband2.internal.WristbandManagerImpl;

/**
 * Hands out the WristbandManager of the app's SDK; one manager per SDK instance.
 */
public final class WristbandApplication {
    private static FcSdk sdk;
    private static WristbandManager manager;

    private WristbandApplication() {
    }

    public static synchronized WristbandManager getWristbandManager(FcSdk fcSdk) {
        if (manager == null || sdk != fcSdk) {
            sdk = fcSdk;
            manager = new WristbandManagerImpl(fcSdk);
        }
        return manager;
    }

    /** The manager of the SDK that AppComponent holds. */
    public static WristbandManager getWristbandManager(Context context) {
        return getWristbandManager(AppComponent.getInstance().getSdk());
    }
}
