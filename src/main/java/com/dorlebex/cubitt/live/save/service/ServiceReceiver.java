package com.dorlebex.cubitt.live.save.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.lib.ble.monitor.KeepAliveEvent;
import app.lib.core.service.connection.event.NotificationRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainService for screen on/off and the app's background/foreground broadcasts.
 * Each of them makes sure the service's connection polling still runs; when the screen comes on
 * or the app comes to the front, the steps notification is brought up to date as well.
 */
public class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("MainService", "ServiceReceiver: " + action);
        EventBus.getDefault().post(new KeepAliveEvent());
        if (Intent.ACTION_SCREEN_ON.equals(action) || "com.dorlebex.app.FOREGROUND".equals(action)) {
            EventBus.getDefault().post(new NotificationRefreshEvent());
        }
    }
}
