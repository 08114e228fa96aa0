package app.base.util;

import android.content.Context;

import app.util.PrefsUtils;

/** The app preferences under the names some callers use; see {@link PrefsUtils}. */
public final class SpUtils {
    private SpUtils() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PrefsUtils.getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PrefsUtils.putString(context, key, value);
    }

    public static Object getObject(Context context, String key) {
        return PrefsUtils.getObject(context, key);
    }

    public static void putObject(Context context, String key, Object value) {
        PrefsUtils.putObject(context, key, value);
    }
}
