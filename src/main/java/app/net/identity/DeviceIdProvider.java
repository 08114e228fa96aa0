package app.net.identity;

import android.provider.Settings;

import com.dorlebex.cubitt.main.base.HitFitApplication;

/**
 * This phone's id for request signing: Settings.Secure.ANDROID_ID, or "" when there is none.
 */
public class DeviceIdProvider {

    public String getDeviceId() {
        String id = Settings.Secure.getString(HitFitApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
