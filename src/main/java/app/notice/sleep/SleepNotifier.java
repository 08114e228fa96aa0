/*
 * Posts the sleep reminder when a check runs during the 20:30 local minute. The send time is
 * stored under SLEEP_NOTIFICATION_TIME, and a new reminder needs more than an hour to have passed
 * since then. Repeated calls in that minute therefore post only once, and when no time is stored
 * the gap check passes.
 */
package app.notice.sleep;

import android.content.Context;

import app.notice.NoticeManager;
import app.util.PrefsUtils;

import java.util.Calendar;

import skin.support.R;

public class SleepNotifier {

    public void checkSleepReminder(Context context) {
        long lastSleepTime = PrefsUtils.getLong(context, "SLEEP_NOTIFICATION_TIME", 0);
        if (System.currentTimeMillis() - lastSleepTime > 1000 * 60 * 60) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            if (hour * 60 + minute == 20 * 60 + 30) {
                String title = context.getResources().getString(2131755827);
                NoticeManager.getInstance().showNotification(context, title, context.getResources().getString(R.string.app_name));
                PrefsUtils.putLong(context, "SLEEP_NOTIFICATION_TIME", System.currentTimeMillis());
            }
        }
    }
}
