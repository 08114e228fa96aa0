/*
 * Handles taps on push notifications. It reads the type and DATA extras set by
 * MyFirebaseMessagingService.showNotification and opens the matching screen, but only while a user
 * is logged in. Type 1001 opens RankShowActivity directly. For the notification_clicked action,
 * type 1 opens NoticeWebActivity with DATA as the url, and type 2 opens the store listing in
 * whatever app handles it. Type 3 parses DATA as JSON naming an activity to start, which may be
 * followed by a delayed event for the watch-face screen.
 */
package com.dorlebex.cubitt.main.side.notice.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.cubitt.main.side.leaderboard.pk.RankShowActivity;
import com.dorlebex.cubitt.main.side.notice.NoticeWebActivity;

import app.data.db.DataManager;
import app.core.base.event.watch.JumpWatchEvent;
import app.notice.NoticeManager;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        int type = intent.getIntExtra("type",-1);
        String data = intent.getStringExtra("DATA");
        // With no current user the tap is dropped, and the notification is not cancelled here.
        if (DataManager.getInstance().getCurrentUser()==null)
            return;
        // Checked before the cancel and the action check, so type 1001 only needs the extra, not
        // the notification_clicked action.
        if (type==1001){
            Intent intent1=new Intent(context, RankShowActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            return;
        }

        // -1 is the default when no type extra is present; any other type is used as the
        // notification id to cancel.
        if (type != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(type);
        }

        if (action.equals("notification_clicked")) {
            if (type == 1) {//url
                Intent intent1 = new Intent(context, NoticeWebActivity.class);
                intent1.putExtra("url", data);
                // NEW_TASK is required to start an activity from the receiver's non-activity
                // context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }else if (type==2){// shop
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorlebex.cubitt");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }else if (type==3){//page
                try {
                    // Expects DATA shaped like {"android":{"packname":…,"name":…,"page":…}}. A
                    // parse error, or a missing packname or page key, throws a JSONException,
                    // which the catch below prints.
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("android")){
                        JSONObject android = jsonObject.getJSONObject("android");
                        if (android.has("name")){
                            // Page jumps are made only when NoticeManager reports that notices are
                            // enabled.
                            if (NoticeManager.getInstance().isNoticeEnabled()){
                                Intent intent2 = new Intent();
                                // Targets the component by the package and class name taken from
                                // the payload.
                                intent2.setComponent(new ComponentName(android.getString("packname"), android.getString("name")));
                                if (android.getString("name").contains("WatchFaceFragment")){
                                    intent2.putExtra("JUMP_WATCH", true);
                                }
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent2);
                                // The page key is read after startActivity, so if it is missing
                                // the exception comes only after the activity has already been
                                // launched.
                                if (android.getString("page").contains("WatchFaceFragment")){
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    // JumpWatchEvent is posted on the main looper 1000 ms after
                                    // the launch instead of immediately.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new JumpWatchEvent());
                                        }
                                    },1000);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
