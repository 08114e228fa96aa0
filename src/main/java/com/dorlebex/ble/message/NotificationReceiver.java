/*
 * Listens for posted status-bar notifications and, when they pass filtering, sends a short text
 * line to the app's message manager. onNotificationPosted first runs shouldNotify, which applies
 * visibility, timestamp, 3-second and repeated-content checks. It then loads the stored switch
 * settings and matches the posting package against a fixed chain of substrings, falling back to
 * checkAppMessage for more apps on one device type. A match sets the shared fields pushType and
 * appName, and sets appId only in the built-in chain, then builds a PushMessage. If isNewMessage
 * accepts it and push mode is 2, showMessage reads those fields to send it.
 */
package com.dorlebex.ble.message;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.base.AppComponent;
import device.settings.model.NotificationSwitchEntity;
import lib.core.ble.push.PushMessage;
import lib.core.ble.push.PushMessageBuilder;
import sdk.util.Storage;

/**
 * Forwards posted notifications to the message manager when the stored NotificationSwitchEntity
 * enables the posting app. appId, pushType and appName are fields, not locals, so each keeps its
 * value from the last notification that set it.
 */
public class NotificationReceiver extends NotificationListenerService {

    /**
     * Created in onCreate on the main looper; onStartCommand posts to it, which works because the
     * service lifecycle runs onCreate first.
     */
    public MessageHandler handler;
    public Looper looper;
    /**
     * Starts at 0 and is sent as a decimal string in each PushMessage; only the built-in chain in
     * onNotificationPosted assigns it.
     */
    public int appId = 0;
    /**
     * Read by showMessage as the type argument; both the built-in chain and checkAppMessage assign
     * it.
     */
    public byte pushType;
    /**
     * Built in the constructor with this service as argument, so it exists before onCreate or any
     * callback runs.
     */
    public PushMessageBuilder messageBuilder = null;
    /**
     * Last message accepted by isNewMessage, the only baseline for its duplicate test.
     */
    public PushMessage lastMessage;

    /**
     * Every path in onNotificationPosted that reaches showMessage assigns this first, so the
     * default text is not sent from that flow.
     */
    public String appName = "App Push";

    public NotificationReceiver() {
        messageBuilder = new PushMessageBuilder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        looper = Looper.getMainLooper();
        // The handler is bound before super.onCreate, so it is ready before any start command can
        // arrive.
        handler = new MessageHandler(looper);
        super.onCreate();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.d("devuser", "onNotificationPosted onListenerConnected: ");
        // Both connecting and each posted notification refresh the app-wide last-active timestamp.
        AppComponent.getInstance().setLastActiveTime(System.currentTimeMillis());
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        AppComponent.getInstance().setLastActiveTime(System.currentTimeMillis());
        Log.d("devuser", "onNotificationPosted: ");
        Analytics.getInstance().log(EventType.NOTIFICATION,"devuser","onNotificationPosted: ** " );

        Notification notification = sbn.getNotification();
        if (notification == null) return;
        Analytics.getInstance().log(EventType.NOTIFICATION,NotificationReceiver.class.getSimpleName(), "onNotificationPosted:" + notification.toString() + "  "+ sbn.getPackageName());


        // shouldNotify runs before settings are read and updates its timing and content state even
        // for apps that later fail to match, so an unmatched post can cause the next matched one
        // to be content-checked or dropped.
        if (!shouldNotify(notification)) {
            return;
        }
        // Settings are reloaded from storage on every post; if nothing was saved under this key,
        // every notification is ignored.
        NotificationSwitchEntity filter = (NotificationSwitchEntity) Storage.getObject(AppComponent.getInstance().getContext(), "KEY_NOTIFICATION");

        if (filter == null) {
            return;
        }

        // The first branch whose switch is on and whose substring is found wins, so order matters:
        // a package matching both of the first two social branches goes to the earlier one (appId
        // 10002, pushType 14) and reaches the later one (same appId, pushType 7) only when the
        // earlier switch is off.
        boolean isMatch = false;
        if (filter.isCall() && sbn.getPackageName().contains("com.android.incallui")) {
            appName = "Call";
            isMatch = true;
            appId = 10001;
            pushType = 1;
        } else if (filter.isFacebookMessage() && sbn.getPackageName().contains("com.facebook.orca")) {
            appName = "Messager";
            isMatch = true;
            appId = 10002;
            pushType = 14;
        } else if (filter.isFaceBook() && (sbn.getPackageName().contains("com.facebook.katana") || sbn.getPackageName().contains("com.facebook.orca"))) {
            appName = "Facebook";
            isMatch = true;
            appId = 10002;
            pushType = 7;
        } else if (filter.isTwitter() && sbn.getPackageName().contains("com.twitter.android")) {
            appName = "Twitter";
            isMatch = true;
            appId = 10003;
            pushType = 8;
        } else if (filter.isWhatapp() && sbn.getPackageName().contains("com.whatsapp")) {
            appName = "WhatsApp";
            isMatch = true;
            appId = 10004;
            pushType = 12;
        } else if (filter.isSkype() && (sbn.getPackageName().contains("com.skype") || sbn.getPackageName().contains("com.skype.raider"))) {
            appName = "Skype";
            isMatch = true;
            appId = 10005;
            pushType = 16;
        } else if (filter.isQq() && (sbn.getPackageName().contains("com.tencent.mobileqq") || sbn.getPackageName().contains("com.tencent.qqlite"))) {
            appName = "QQ";
            isMatch = true;
            appId = 10006;
            pushType = 5;
        } else if (filter.isWechat() && sbn.getPackageName().contains("com.tencent.mm")) {
            appName = "Wechat";
            isMatch = true;
            appId = 10007;
            pushType = 6;
        } else if (filter.isMail() && (sbn.getPackageName().toLowerCase().contains(".mail") || sbn.getPackageName().contains("com.google.android.gm") || sbn.getPackageName().contains("com.microsoft.office.outlook"))) {
            appName = "Mail";
            isMatch = true;
            appId = 10009;
            pushType = 17;
        } else {
            // Returns false on every device type except 4, so unlisted apps are dropped there.
            isMatch = checkAppMessage(filter, sbn.getPackageName(), notification);
        }

        if (isMatch) {

            // Any exception from building, logging or sending is caught and printed, so one bad
            // notification does not stop later callbacks.
            try {
                PushMessage pushMessage = messageBuilder.build(notification, sbn.getPackageName(), sbn.getTag(), sbn.getId());

                pushMessage.setAppID(String.valueOf(appId));

                Analytics.getInstance().log(EventType.NOTIFICATION,NotificationReceiver.class.getSimpleName(),"onNotificationPosted: push "+pushMessage);
                // isNewMessage runs first and stores the message as lastMessage even when push
                // mode is not 2, so a repeat of it stays suppressed after the mode changes.
                if (isNewMessage(pushMessage) && AppComponent.getInstance().getMessageManager().getPushMode() == 2){
                    showMessage(pushMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        try {
            Notification notification = sbn.getNotification();
            if (notification == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared state for shouldNotify; lastContent starts empty, so the first content check always
     * passes.
     */
    public long lastNotifyTime = 0;
    public String lastContent = "";

    /**
     * 这里判断是否应该通知，去掉重复和没有内容的通知
     */
    public final boolean shouldNotify(Notification notification) {
        // Only notifications whose visibility is VISIBILITY_PRIVATE, the field's default, pass;
        // public and secret ones are rejected.
        if (notification.visibility != Notification.VISIBILITY_PRIVATE) {
            return false;
        }


        // A zero timestamp means no post time was set, and such notifications are rejected.
        if (notification.when == 0) {
            return false;
        }


        // remove duplicate notify posted within 3 seconds
        long now = System.currentTimeMillis();
        // The timer is refreshed on every call that gets here. Example: posts at 0 ms and 1000 ms
        // are only 1000 ms apart, so the second goes on to the content check. A post at 5000 ms is
        // 4000 ms after the last one, so it passes without a content check and leaves lastContent
        // unchanged.
        if ((now - lastNotifyTime) > 3000) {
            lastNotifyTime = now;
            return true;
        }
        lastNotifyTime = now;

        // remove duplicate content
        Bundle extras = notification.extras;
        // Inside the 3-second window, a notification with missing or empty extras is rejected
        // outright.
        if (extras != null && !extras.isEmpty()) {
            String title = extras.getString(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text == null) {
                text = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
            }
            // The key is text followed by title, with null rendered as "null". For example, text
            // "Hi" and title "Ann" give "HiAnn", and two posts lacking both give "nullnull", so
            // the second is dropped.
            if (lastContent.equals(text + title)) {
                lastContent = text + title;
                return false;
            } else {
                lastContent = text + title;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Rejects a message only when it comes from the same package as lastMessage and has an equal
     * second text entry, leaving lastMessage as is. Otherwise it stores the message and returns
     * true. If the comparison throws, for example on a shorter text list, it returns true without
     * storing.
     */
    public boolean isNewMessage(PushMessage msg) {
        if (lastMessage != null) {
            try {
                if (lastMessage.getPackageName().equals(msg.getPackageName())) {
                    String[] title = lastMessage.getTextList();
                    String[] newTitle = msg.getTextList();
                    if (title[1].equals(newTitle[1])) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        lastMessage = msg;
        return true;
    }

    /**
     * Joins every text entry with a trailing space and prefixes appName. For example, entries
     * ["Ann", "Hi"] with appName "Call" send "Call:Ann Hi ", and a null or empty list sends
     * "Call:".
     */
    public final void showMessage(PushMessage pushMessage) {
        String text = "";
        String[] titles = pushMessage.getTextList();
        if (titles != null && titles.length > 0) {
            for (int i = 0; i < titles.length; i++) {
                text += titles[i] + " ";
            }
        }
        AppComponent.getInstance().getMessageManager().sendMessage(0, pushType, appName + ":" + text, appName + "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start id and intent travel to the main-looper handler as arg1 and obj; the return
        // value is left to the superclass.
        Message message = handler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        handler.sendMessage(message);
        return super.onStartCommand(intent, flags, startId);
    }

    public final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Intent intent = (Intent) message.obj;
            if (intent != null) {
                intent.getIntExtra("msgid", -1);
            }
            super.handleMessage(message);
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Runs only on device type 4 and matches lowercased package substrings, first enabled switch
     * wins. It sets pushType and appName but not appId, so the id sent is whatever the field
     * already holds.
     */
    public final boolean checkAppMessage(NotificationSwitchEntity filter, String packageName, Notification notification) {
        if (AppComponent.getInstance().getDeviceType() != 4) {
            return false;
        }
        boolean HT_INSTAGRAM = filter.isInstagram();
        boolean HT_LINKEDIN = filter.isLinkedin();
        boolean HT_SNAPCHAT = filter.isSnapchat();
        boolean HT_LINE = filter.isLine();
        boolean HT_KAKAO = filter.isKakao();
        boolean HT_TELEGRAM = filter.isTelegram();
        boolean HT_VIBER = filter.isViber();
        Log.i("NotificationReceiver", "checkHTMessage: " + HT_INSTAGRAM + " " + HT_LINKEDIN + " " + HT_SNAPCHAT + " " + HT_LINE + " " + HT_KAKAO + " " + HT_TELEGRAM + " " + HT_VIBER);
        if (HT_INSTAGRAM && packageName.toLowerCase().contains("instagram")) {
            pushType = 10;
            appName = "Instagram";
        } else if (HT_LINKEDIN && packageName.toLowerCase().contains("linkedin")) {
            appName = "Linkedin";
            pushType = 9;
        } else if (HT_SNAPCHAT && packageName.toLowerCase().contains("snapchat")) {
            pushType = 21;
            appName = "snapchat";
        } else if (HT_LINE && packageName.toLowerCase().contains("line.android")) {
            pushType = 13;
            appName = "Line";
        } else if (HT_KAKAO && packageName.toLowerCase().contains("kakao")) {
            pushType = 15;
            appName = "Kakao";
        } else if (HT_TELEGRAM && packageName.toLowerCase().contains("telegram")) {
            pushType = 18;
            appName = "Telegram";
        } else if (HT_VIBER && packageName.toLowerCase().contains("viber")) {
            pushType = 19;
            appName = "Viber";
            // skip Viber's notifications on the "system_1" channel
            if (Build.VERSION.SDK_INT >= 26 && notification != null) {
                if (notification.getChannelId().equals("system_1")) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }
}
