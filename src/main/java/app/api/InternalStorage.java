package app.api;

import android.content.SharedPreferences;

/**
 * Private key-value store of the watch SDK. getStore is the same store; init has nothing to do
 * for a preferences-backed store.
 */
public interface InternalStorage {
    SharedPreferences getPreferences();

    default SharedPreferences getStore() {
        return getPreferences();
    }

    default void init() {
    }
}
