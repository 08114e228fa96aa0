package app.home;

import android.content.Context;

import app.net.color.BasePicture;
import app.util.PrefsUtils;

/**
 * Purchase token of the store face in progress, and the colour pictures of the watch that the
 * paid faces are previewed on.
 */
public class PayManager {
    public static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setPayToken(Context context, String token) {
        PrefsUtils.putString(context, "PAY_TOKEN", token);
    }

    /** Colour points and pictures of the bound watch from the home layout, or null. */
    public BasePicture getBasePicture(Context context) {
        return HomeLayoutStore.getInstance().getWatchPicture(context);
    }
}
