package com.pritezo.fitcloud.sdk.v2.dfu;

import android.app.Activity;

import app.connector.FcSdk;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.jetbrains.annotations.Nullable;

/**
 * Nordic DFU service whose debug output follows DebugConfig and whose notification opens no
 * screen.
 */
public final class Dfu6621Service extends DfuBaseService {

    @Override
    public boolean isDebug() {
        return FcSdk.debugEnabled;
    }

    @Nullable
    @Override
    public Class<? extends Activity> getNotificationTarget() {
        // No activity is opened when the DFU notification is clicked
        return null;
    }

}
