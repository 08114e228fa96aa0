package core.kit.app.common.scan;

import android.text.TextUtils;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import java.util.Arrays;

import app.util.PrefsUtils;

/** MAC addresses of the watches this app has connected, kept in preferences. */
public class DialShopCache {
    private static final String KEY = "DIAL_SHOP_MACS";

    public boolean contains(String mac) {
        return Arrays.asList(read().split(",")).contains(mac);
    }

    public void save(String mac) {
        if (TextUtils.isEmpty(mac) || contains(mac)) {
            return;
        }
        String stored = read();
        PrefsUtils.putString(HitFitApplication.getInstance(), KEY, stored.isEmpty() ? mac : stored + "," + mac);
    }

    private String read() {
        return PrefsUtils.getString(HitFitApplication.getInstance(), KEY, "");
    }
}
