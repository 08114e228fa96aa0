package app.dialog;

import device.info.DeviceInfo;

/**
 * The server's language id of the phone's language (3 English, 4 Japanese, ...), sent as the
 * "lang" value of blog, rank, shop and help requests. Callers use several names for it.
 */
public class AccountHelper {

    public static int getLanguage() {
        return DeviceInfo.getLanguageCode();
    }

    public static int getAccountId() {
        return getLanguage();
    }

    public static int getUserId() {
        return getLanguage();
    }

    public static int getAccount() {
        return getLanguage();
    }

    public static int getAccountInfo() {
        return getLanguage();
    }

    public static int getToken() {
        return getLanguage();
    }
}
