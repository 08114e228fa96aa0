package sdk.util;

import android.content.Context;

import app.util.PrefsUtils;

/** The app preferences under the names the SDK side uses; see {@link PrefsUtils}. */
public final class Storage {
    private Storage() {
    }

    public static Object getObject(Context context, String key) {
        return PrefsUtils.getObject(context, key);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtils.putString(context, key, value);
    }
}
