package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.base.AppComponent;
import app.connector.BleConnection;
import app.connector.FcSdk;
import app.state.ConnectionState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

/**
 * Forwards posted notifications to the connected watch: subclasses choose the watch message type
 * of each one (null drops it); its title and text go out as name and content. While bound, the
 * listener is attached to the connection for media control.
 */
public abstract class AbsNotificationListenerService extends NotificationListenerService {

    @NotNull
    public FcSdk getSdk(@NotNull Context context) {
        return AppComponent.getInstance().getSdk();
    }

    @Nullable
    public abstract Integer getNotificationType(@NotNull Context context, @NotNull StatusBarNotification sbn);

    @Override
    public void onListenerConnected() {
        getSdk(this).getConnection().attachNotificationListener(this);
    }

    @Override
    public void onListenerDisconnected() {
        getSdk(this).getConnection().attachNotificationListener(null);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        BleConnection connection = getSdk(this).getConnection();
        if (sbn.isOngoing() || connection.getState() != ConnectionState.CONNECTED) {
            return;
        }
        Integer type = getNotificationType(this, sbn);
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (type == null || (title == null && text == null)) {
            return;
        }
        connection.getTransport().sendNotification(type, title == null ? null : title.toString(), text == null ? null : text.toString())
                .subscribe(() -> {
                }, error -> Timber.tag("Fc#NLS").w(error, "send notification"));
    }
}
