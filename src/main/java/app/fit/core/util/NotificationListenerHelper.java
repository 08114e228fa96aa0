package app.fit.core.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.dorlebex.ble.message.NotificationReceiver;

import app.notify.text.ListenerRebinder;

/**
 * Notification access of the app's listener (NotificationReceiver), which forwards phone
 * notifications to the watch.
 */
public class NotificationListenerHelper {

    /** Whether the user has granted the app notification access. */
    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Asks the system to bind the listener again, e.g. after it was killed. */
    public void requestListener(Context context) {
        ListenerRebinder.instance.rebind(context, NotificationReceiver.class);
    }
}
