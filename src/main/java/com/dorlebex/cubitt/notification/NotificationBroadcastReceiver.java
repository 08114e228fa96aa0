/*
 * Handles taps on notifications built by MyFirebaseMessagingService and turns the "type" and
 * "DATA" extras into a screen to open. Nothing happens unless a user is logged in. Type 1001 opens
 * the ranking screen before any other check. Otherwise the notification whose id equals the type
 * is cancelled, and for the "notification_clicked" action, types 1 to 3 open a web page, the store
 * listing, or a component named in JSON.
 */
package com.dorlebex.cubitt.notification;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // -1 marks a broadcast without a type extra; it skips both the cancel and every branch
        // below.
        int type = intent.getIntExtra("type", -1);
        String data = intent.getStringExtra("DATA");

        if(DataManager.getInstance().getCurrentUser() ==null)return;

        if(type == 1001){
            Intent intent2 = new Intent(context, RankShowActivity.class);
            // Starting an activity from a receiver's Context requires FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling activity task to join.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            return;
        }

        if(type!=-1){
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(type);
        }

        if(action.equals("notification_clicked")){

            if(type==1){
                Intent intent2 = new Intent(context, NoticeWebActivity.class);
                intent2.putExtra("url",data);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }else if(type==2){
                // The DATA extra is not used for type 2; the store URL is fixed here.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.fitness");
                Intent intentMarket = new Intent(Intent.ACTION_VIEW, uri);
                intentMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMarket);
            }else if(type==3){
                try {
                    // Expected shape: {"android":{"packname":..., "name":..., "page":...}}, where
                    // "packname" and "name" form the ComponentName. A missing "packname" throws
                    // before launch, while a missing "page" throws only after the activity has
                    // started; the catch below absorbs both.
                    JSONObject json = new JSONObject(data);
                    if(json.has("android")){
                        JSONObject object = json.getJSONObject("android");
                        if(object.has("name")) {
                            Intent intent2 = new Intent();
                            ComponentName cn = new ComponentName(object.getString("packname"), object.getString("name"));
                            intent2.setComponent(cn);
                            // The JUMP_WATCH extra is added only when the target class name
                            // contains WatchFaceFragment.
                            if(object.getString("name").contains("WatchFaceFragment")) {
                                intent2.putExtra("JUMP_WATCH", true);
                            }
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            if(object.getString("page").contains("WatchFaceFragment")){
                                // The JumpWatchEvent is posted on the main thread 1000 ms after
                                // the launch call, so it arrives after the started screen has had
                                // a second to come up.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new JumpWatchEvent());
                                    }
                                },1000);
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
