package app.lib.ble.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.base.AppComponent;
import device.settings.DeviceSettingsManager;

/**
 * Watches content://sms for MainService and forwards each newly received SMS to the watch as a
 * type 2 message, "sender:text", when the SMS switch of the device settings is on and the watch
 * takes pushed messages (push mode 2, as for app notifications).
 */
public class SmsObserver extends ContentObserver {
    private final Context context;
    /** Id of the last message sent; the provider reports one SMS several times. */
    private long lastId = -1;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        // Only a message received in the last minute counts, so read-state changes of older
        // messages are not sent again.
        String since = String.valueOf(System.currentTimeMillis() - 60 * 1000);
        try {
            if (!DeviceSettingsManager.getInstance().getSettings().getNotificationSwitchEntity().isSms()
                    || AppComponent.getInstance().getMessageManager().getPushMode() != 2) {
                return;
            }
            try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "body"}, "date > ?", new String[]{since}, "date DESC")) {
                if (cursor == null || !cursor.moveToFirst() || cursor.getLong(0) == lastId) {
                    return;
                }
                lastId = cursor.getLong(0);
                String sender = cursor.getString(1);
                AppComponent.getInstance().getMessageManager().sendMessage(0, 2, sender + ":" + cursor.getString(2), sender);
            }
        } catch (Exception e) {
            // Without the READ_SMS permission the query throws, and without a stored user the
            // settings cannot load; nothing is forwarded then.
            e.printStackTrace();
        }
    }
}
