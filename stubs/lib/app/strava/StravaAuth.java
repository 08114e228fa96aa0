// Stand-in for the Strava sign-in (OAuth) that the profile screen links an account through: a sign-in
// service is not rebuilt here. It answers every sign-in at once through StravaLoginActivity and keeps the
// code it is handed as the token; nothing is sent anywhere.
package app.strava;

import android.content.Context;
import android.content.Intent;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.PrefsUtils;

public final class StravaAuth {
    private static final StravaAuth INSTANCE = new StravaAuth();

    public static StravaAuth getInstance() {
        return INSTANCE;
    }

    public Intent buildLoginIntent(Context context) {
        return new Intent(context, StravaLoginActivity.class);
    }

    public void saveToken(String code) {
        PrefsUtils.putString(HitFitApplication.getInstance(), "TOKEN_VALUE", code);
    }

    public static void revokeAccess(String token) {
    }
}
