package com.pritezo.fitcloud.sdk.v2.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import app.base.AppComponent;
import app.connector.BleConnection;
import app.connector.FcSdk;
import app.state.ConnectionState;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

/**
 * Forwards received text messages to the connected watch, sender as name and the joined message
 * parts as content, while the subclass allows it.
 */
public abstract class AbsSmsBroadcastReceiver extends BroadcastReceiver {
    /** Watch message type of a text message; SMS is flag 1 and the listed apps follow type = flag + 3. */
    public static final int TYPE_SMS = 0x04;

    @NotNull
    public FcSdk requireSdk(@NotNull Context context) {
        return AppComponent.getInstance().getSdk();
    }

    public abstract boolean isSmsEnabled(@NotNull Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        BleConnection connection = requireSdk(context).getConnection();
        if (connection.getState() != ConnectionState.CONNECTED || !isSmsEnabled(context)) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        connection.getTransport().sendNotification(TYPE_SMS, messages[0].getOriginatingAddress(), body.toString())
                .subscribe(() -> {
                }, error -> Timber.tag("Fc#SMS").w(error, "send sms"));
    }
}
