/*
 * Gives the core a SharedPreferences file named fc_internal_storage. The file is opened once in
 * the constructor, in private mode, so only this app can read it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.InternalStorage;

import org.jetbrains.annotations.NotNull;

public final class PreferencesStorage implements InternalStorage {

    public PreferencesStorage(@NotNull Context context) {
        preferences = context.getSharedPreferences("fc_internal_storage", Context.MODE_PRIVATE);
    }

    @Override
    @NotNull
    public SharedPreferences getPreferences() {
        return preferences;
    }

    @NotNull
    public final SharedPreferences preferences;
}
