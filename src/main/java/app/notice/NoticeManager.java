/*
 * Posts app notifications and holds the stored switches that decide which reminder checkers run.
 * sendDueNotices loads the NoticeConfig from preferences and calls the PK, sync and sleep checkers
 * in that order. Each checker decides for itself whether its notice is due; if it is, the checker
 * calls showNotification on the shared instance. loadConfig and saveConfig use the same preference
 * key, so a saved config applies on the next load.
 */
package app.notice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.notice.notification.NotificationBroadcastReceiver;

import app.util.PrefsUtils;
import app.dialog.CommonUtil;
import app.notice.pk.PkNotifier;
import app.notice.sleep.SleepNotifier;
import app.notice.sync.SyncNotifier;

import com.google.gson.Gson;

public class NoticeManager {

    public static NoticeManager instance;
    public static NoticeManager getInstance(){
        if(instance==null){
            instance = new NoticeManager();
        }
        return instance;
    }



    /**
     * text1 becomes the body and text2 the title; the notifiers pass their message as text1 and
     * the app name as text2. Tapping the notification sends a broadcast to
     * NotificationBroadcastReceiver with type 1001.
     */
    public  void showNotification(Context context,String text1,String text2){

        Intent broadcastIntent = new Intent(context, NotificationBroadcastReceiver.class);
        broadcastIntent.putExtra("type",1001);
        broadcastIntent.putExtra("DATA","value");
        PendingIntent actionIntent;

        // From API 31 every PendingIntent must declare whether it can be changed, so that branch
        // uses FLAG_IMMUTABLE. Older versions use FLAG_ONE_SHOT, so the intent can fire only once.
        if (Build.VERSION.SDK_INT >= 31) {
            actionIntent=PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            actionIntent=PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "1001")
                        .setSmallIcon(2131558400)
                        .setContentTitle(text2)
                        .setContentText(text1)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(actionIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8 the channel "1001" named in the builder must exist before posting, or the
        // notification is not shown. Creating a channel that already exists again does not reset
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 0 means each new notice replaces the one still on screen instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());

    }

    public void sendDueNotices(Context context) {
        NoticeConfig config = loadConfig();

        if (config.getPkEnabled()) {
            new PkNotifier().sendPkNotification(context);
        }
        if (config.getSyncEnabled()) {
            new SyncNotifier().checkSyncReminder(context);
        }
        if (config.getSleepEnabled()) {
            new SleepNotifier().checkSleepReminder(context);
        }
        config.getNoticeEnabled();
    }

    /**
     * Returns all-enabled defaults when nothing is stored or the stored text is not valid JSON; in
     * the second case it prints the parse error first.
     */
    public NoticeConfig loadConfig() {
        String raw = PrefsUtils.getString(HitFitApplication.getInstance(), "NOTICE_CONFIG", "");
        if (!CommonUtil.isBlank(raw)) {
            try {
                return new Gson().fromJson(raw, NoticeConfig.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return new NoticeConfig();
            }
        }
        return new NoticeConfig();
    }

    public boolean isNoticeEnabled() {
        NoticeConfig config = loadConfig();
        return config.getNoticeEnabled();
    }

    public void saveConfig(NoticeConfig config) {
        PrefsUtils.putString(HitFitApplication.getInstance(), "NOTICE_CONFIG", new Gson().toJson(config));
    }
}
