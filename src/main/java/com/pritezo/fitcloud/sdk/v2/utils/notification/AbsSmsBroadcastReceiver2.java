package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.Context;

import lib.sdk.internal.core.device.settings.notification.Flags;

import org.jetbrains.annotations.NotNull;

public abstract class AbsSmsBroadcastReceiver2 extends AbsSmsBroadcastReceiver {

    @Override
    public boolean isSmsEnabled(@NotNull Context context) {
        Flags flags = requireSdk(context)
                .getConnector()
                .getSettings()
                .getNotificationFlags();

        // SMS forwarding follows device notification flag 1.
        return flags.hasFlag(1);
    }
}
