/*
 * Receives Firebase Cloud Messaging pushes, records each message as a Notice for the current user,
 * and posts a system notification for each routing key in the data payload. onMessageReceived
 * fills the Notice from the notification title and body, then walks the data map. For each "url",
 * "shop" or "page" key it calls showNotification with type 1, 2 or 3. showNotification wraps the
 * type and payload in a broadcast PendingIntent, so a tap reaches NotificationBroadcastReceiver,
 * which routes on those same two extras. The Notice is saved through DataManager after the data
 * walk.
 */
package com.dorlebex.cubitt.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorlebex.cubitt.R;

import app.data.db.DataManager;
import app.data.entity.Notice;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Shows a notification whose click is delivered to {@link NotificationBroadcastReceiver}.
     * type: 1 web url, 2 store page, 3 in-app page.
     */
    public final void showNotification(String body, String title, String data, int type) {

        // The action string and the "type" and "DATA" extra keys must match what
        // NotificationBroadcastReceiver reads, because the receiver only routes types 1 to 3 when
        // the action is "notification_clicked".
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type", type);
        intent.putExtra("DATA", data);
        // When targeting Android 12 (API 31) and later, a PendingIntent needs an explicit
        // mutability flag, hence FLAG_IMMUTABLE there; older releases get FLAG_ONE_SHOT instead.
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and
        // overwrites its extras with the newest type and data.
        PendingIntent pendingIntent = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
                ? PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id "1001" must match the channel created below; setAutoCancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1001")
                .setSmallIcon(R.mipmap.ic_notice_icon_round)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(ringtoneUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel whose id already exists keeps the
        // user's settings for it, so repeating this on every notification keeps working.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1001", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 makes each new notification replace the one shown before, so a message
        // with several routing keys leaves only the last one posted visible.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("firebase","onMessageReceived: "+remoteMessage.getData());
        Notice notice = new Notice();
        // A message without a notification part leaves title and content unset and skips the data
        // walk below, but it is still saved.
        if(remoteMessage.getNotification()!=null) {
            notice.setTitle(remoteMessage.getNotification().getTitle());
            notice.setContent(remoteMessage.getNotification().getBody());
        }
        notice.setUserId(DataManager.getInstance().getCurrentUserId());
        notice.setCreateTime(Calendar.getInstance().getTimeInMillis());
        try {
            if(remoteMessage.getNotification()!=null) {
                // The data map is walked in its own iteration order. "img" only sets the Notice
                // image and posts nothing, and any other key is ignored.
                if(remoteMessage.getData()!=null){
                    Set<Map.Entry<String, String>> entries = remoteMessage.getData().entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        if (entry.getKey().equals("url")) {
                            notice.setUrl(entry.getValue());
                            showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),
                                    ""+ entry.getValue(), 1);
                        } else if (entry.getKey().equals("shop")) {
                            // For "shop", the value is kept on the Notice, but the notification
                            // always carries the fixed store listing URL rather than that value.
                            notice.setShop(entry.getValue());
                            showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),
                                    "https://play.google.com/store/apps/details?id=com.example.fitness", 2);
                        } else if (entry.getKey().equals("page")) {
                            notice.setPage(entry.getValue());
                            showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),
                                    ""+entry.getValue(), 3);
                        } else if(entry.getKey().equals("img")){
                            notice.setImg(entry.getValue());
                        }
                    }
                }
            }
            // Saving sits inside the try, so an exception while reading the payload or saving
            // drops the Notice after its stack trace is printed.
            DataManager.getInstance().saveNotice(notice);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

}
