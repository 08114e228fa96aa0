package lib.core.ble.push;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

/**
 * Turns a posted notification into a PushMessage: title and text (the long text when the
 * notification has one), each "" when missing.
 */
public class PushMessageBuilder {
    public Context context;

    public PushMessageBuilder(Context context) {
        this.context = context;
    }

    public PushMessage build(Notification notification, String packageName, String tag, int id) {
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        if (text == null || text.length() == 0) {
            text = extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        PushMessage message = new PushMessage();
        message.packageName = packageName;
        message.tag = tag;
        message.id = id;
        message.textList = new String[]{title == null ? "" : title.toString(), text == null ? "" : text.toString()};
        return message;
    }
}
