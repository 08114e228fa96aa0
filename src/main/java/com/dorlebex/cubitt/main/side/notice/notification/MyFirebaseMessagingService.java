/*
 * Receives push messages. Each message that carries a notification payload becomes a stored Notice
 * for the current user and, depending on keys in its data payload, a system notification.
 * onMessageReceived copies the title and body, then walks the data map and sets url, shop, page or
 * img on the notice. For url, shop and page it also calls showNotification with type code 1, 2 or
 * 3. showNotification builds a PendingIntent to NotificationBroadcastReceiver carrying that type
 * and a detail string, which the receiver uses to decide what to open. The notice is saved after
 * the loop.
 */
package com.dorlebex.cubitt.main.side.notice.notification;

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

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("firebase", "onDeletedMessages: ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("firebase", "onMessageReceived: ");
        // Data-only messages, with no notification block, are ignored completely and nothing is
        // saved.
        if (remoteMessage.getNotification()==null)
            return;
        Notice notice = new Notice();
        notice.setTitle(remoteMessage.getNotification().getTitle());
        notice.setContent(remoteMessage.getNotification().getBody());
        notice.setUserId(DataManager.getInstance().getCurrentUserId());
        // Receipt time, in milliseconds since the epoch.
        notice.setCreateTime(Calendar.getInstance().getTimeInMillis());
        // Any exception in the loop or the save is caught and printed. A failure inside the loop
        // therefore skips the save and leaves the notice unstored, without crashing the service.
        try {
            if (remoteMessage.getNotification()!=null
                    &&remoteMessage.getData()!=null){
                // Each recognised key posts its own notification, so a payload with both url and
                // page posts twice. Both use notification id 0, so the later one replaces the
                // earlier.
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()){
                    if (entry.getKey().equals("url")){
                        notice.setUrl(entry.getValue());
                        showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),""+entry.getValue(),1);
                    }

                    else if (entry.getKey().equals("shop")){
                        notice.setShop(entry.getValue());
                        // For shop, the entry's value is kept on the notice, but the notification
                        // carries the fixed store-listing address instead.
                        showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),"https://play.google.com/store/apps/details?id=com.dorlebex.cubitt",2);
                    }

                    else if (entry.getKey().equals("page")){
                        notice.setPage(entry.getValue());
                        showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),""+entry.getValue(),3);
                    }
                    else if (entry.getKey().equals("img"))
                        notice.setImg(entry.getValue());
                }
            }
            DataManager.getInstance().saveNotice(notice);
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    public final void showNotification(String text, String title, String moreDetail,int type) {
        // An explicit broadcast to NotificationBroadcastReceiver: the action string and the type
        // and DATA extras must match what that receiver reads. Request code 0 with
        // FLAG_UPDATE_CURRENT means every call reuses one PendingIntent and overwrites its extras
        // with the latest type and detail.
        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type",type);
        intent.putExtra("DATA",moreDetail);
        //在api大于31之后这里需要把mutable变为immutable或者是PendingIntent.FLAG_IMMUTABLE
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT):
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channel id "1001" must match the channel created below on Android 8.0 and later.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "1001")
                        .setSmallIcon(R.drawable.img_customer_engineer)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel again with the same id on each call does not add a second
            // channel.
            NotificationChannel channel = new NotificationChannel("1001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the previous one instead of stacking
        // beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }



    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The refreshed token is only logged here.
        Log.d("firebase", "onNewToken: "+s);
    }
}
