/*
 * SMS forwarding is allowed only when flag 1 of the connection's notification flags is set, and
 * those flags are read fresh from the SDK settings on each check.
 */
package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.Context;

import app.device.feature.Block4Extended;

import org.jetbrains.annotations.NotNull;

public abstract class AbsSmsBroadcastReceiver2 extends AbsSmsBroadcastReceiver {

    @Override
    public boolean isSmsEnabled(@NotNull Context context) {
        Block4Extended flags = requireSdk(context)
                .getConnection()
                .getSettings()
                .getNotificationFlags();

        return flags.hasFlag(1);
    }
}
