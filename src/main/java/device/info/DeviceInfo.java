/*
 * Static helpers that describe the running device and app: a numeric language code from the
 * default locale, text labels for the hardware and Android release, the installed version name and
 * a fixed app name. None of them keeps state.
 */
package device.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    /**
     * Upper-cases the language and tests it with contains in a fixed order, returning on the first
     * hit. For example, locale "ja" becomes "JA" and yields 4. Any language with no match falls
     * back to 3, the same value as English.
     */
    public static int getLanguageCode() {
        String language = Locale.getDefault().getLanguage().toUpperCase();

        if (language.contains("EN")) {//英语
            return 3;
        } else if (language.contains("JA")) {//日语
            return 4;
        } else if (language.contains("KO")) {//韩语
            return 5;
        } else if (language.contains("FR")) {//法语
            return 6;
        } else if (language.contains("DE")) {//德语
            return 7;
        } else if (language.contains("IT")) {//意大利语
            return 8;
        } else if (language.contains("ES")) {//西班牙语
            return 9;
        } else if (language.contains("PT")) {//葡萄牙语
            return 10;
        } else if (language.contains("RU")) {//俄语
            return 11;
        } else if (language.contains("VI")) {//越南语
            return 12;
        } else if (language.contains("PL")) {//波兰语
            return 13;
        } else if (language.contains("CS")) {//捷克语
            return 14;
        } else if (language.contains("HU")) {//匈牙利语
            return 15;
        } else if (language.contains("TR")) {//土耳其语
            return 16;
        } else if (language.contains("SK")) {//斯洛伐克语
            return 17;
        } else if (language.contains("NL")) {//荷兰语
            return 18;
        } else if (language.contains("ET")) {//爱沙尼亚语
            return 19;
        } else {
            return 3;
        }
    }

    public static String getDeviceModel() {
        // Joins three build fields with underscores, so BRAND "b", MODEL "m" and PRODUCT "p" give
        // "b_m_p".
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.PRODUCT;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Synchronized on the class, so concurrent callers take turns.
     */
    public static synchronized String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName() {
        return "Example App";
    }
}
