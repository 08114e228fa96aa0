/*
 * Posts the sync reminder when a check runs during the 17:30 local minute. The last send time,
 * stored under SYNC_NOTIFICATION_TIME_1, must be over five minutes old. So calls at 17:30:05 and
 * 17:30:50 post only once.
 */
package app.notice.sync;

import android.content.Context;

import app.notice.NoticeManager;
import app.util.PrefsUtils;

import java.util.Calendar;

import skin.support.R;

public class SyncNotifier {

    public void checkSyncReminder(Context context) {
        long lastSyncTime = PrefsUtils.getLong(context, "SYNC_NOTIFICATION_TIME_1", 0);
        if (System.currentTimeMillis() - lastSyncTime > 5 * 1000 * 60) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            if (hour * 60 + minute == 17 * 60 + 30) {
                String title = context.getResources().getString(2131755831);
                NoticeManager.getInstance().showNotification(context, title, context.getResources().getString(R.string.app_name));
                PrefsUtils.putLong(context, "SYNC_NOTIFICATION_TIME_1", System.currentTimeMillis());
            }
        }
    }
}
