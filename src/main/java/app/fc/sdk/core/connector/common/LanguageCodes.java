package app.fc.sdk.core.connector.common;

import java.util.Locale;

/**
 * Watch language codes, the same table WatchIo.syncLanguage uses; 0 for a language the watch does
 * not have.
 */
public final class LanguageCodes {
    private static final String[] LANGUAGES = {"zh", "en", "de", "ru", "es", "pt", "fr", "ja", "nl", "it",
            "hr", "cs", "el", "hu", "pl", "ro", "tr", "sk"};
    private static final byte[] CODES = {0x01, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0B, 0x0C,
            0x0E, 0x0F, 0x11, 0x14, 0x19, 0x1A, 0x1E, 0x25};

    private LanguageCodes() {
    }

    public static byte fromLocale(Locale locale) {
        String language = locale == null ? "" : locale.getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return CODES[i];
            }
        }
        return 0;
    }
}
