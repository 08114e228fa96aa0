/*
 * Keeps the device's language setting in step with the app's locale. Each CONNECTED state from the
 * connector sends the language code, which is computed once from the application's first locale
 * and then cached. A registered configuration callback works only after that cache is filled. It
 * sends a new code when the locale changes to one mapping to a different language byte.
 * currentLocale and cachedLanguage are shared by the connection path and the callback.
 */
package app.devicefeatures;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;

import app.connector.BaseConnector;
import app.state.ConnectionState;

import app.fc.sdk.core.connector.common.LanguageCodes;

import app.device.command.DeviceSettings;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocaleSyncFeature {
    @NotNull
    public final Application application;
    /**
     * Last locale seen; it is set together with the first cached code and compared against each
     * new configuration.
     */
    public @Nullable Locale currentLocale;
    public @Nullable Byte cachedLanguage;
    @NotNull
    public final DeviceSettings settings;
    @NotNull
    public final Disposable subscription;

    // Cache the language code
    public final byte getLanguageCode() {
        if (cachedLanguage == null) {
            this.currentLocale = readLocale(application);
            cachedLanguage = LanguageCodes.fromLocale(currentLocale);
        }
        return cachedLanguage;
    }

    /**
     * From API 24 on, the first entry of the locale list is used; older versions read the single
     * locale field. localeFrom applies the same rule to a given Configuration.
     */
    public final Locale readLocale(Application application) {
        if (Build.VERSION.SDK_INT >= 24)
            return application.getResources().getConfiguration().getLocales().get(0);
        else
            return application.getResources().getConfiguration().locale;
    }

    public final Locale localeFrom(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= 24)
            return configuration.getLocales().get(0);
        else
            return configuration.locale;
    }

    public LocaleSyncFeature(
            @NotNull Application application,
            @NotNull BaseConnector connector,
            @NotNull DeviceSettings settingsFeature) {
        this.application = application;
        this.settings = settingsFeature;
        ComponentCallbacks callbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NotNull Configuration newConfig) {
                // Before the first connection fills the cache, changes are skipped, because
                // getLanguageCode will read the current locale anyway.
                if (cachedLanguage != null) {
                    Locale locale = localeFrom(newConfig);
                    if (!Objects.equals(locale, currentLocale)) {
                        currentLocale = locale;
                        byte newLanguage = LanguageCodes.fromLocale(locale);
                        // Different locales can map to the same byte; in that case only
                        // currentLocale is updated and nothing is sent.
                        boolean languageIsChanged = !(
                                cachedLanguage != null &&
                                        newLanguage == cachedLanguage); // compare byte value
                        if (languageIsChanged) {
                            cachedLanguage = newLanguage;
                            settings.setLanguage(newLanguage)
                                    .onErrorComplete()
                                    .subscribe();
                        }
                    }
                }
            }

            @Override
            public void onLowMemory() {
                // do nothing
            }
        };

        Disposable disposable = connector.observeState().subscribe(connectionState -> {
            if (connectionState == ConnectionState.CONNECTED) {
                // Sends on every CONNECTED emission, reconnects included, and drops any
                // setLanguage error.
                settings.setLanguage(getLanguageCode())
                        .onErrorComplete()
                        .subscribe();
            }
        });

        this.subscription = disposable;
        application.registerComponentCallbacks(callbacks);
    }
}
