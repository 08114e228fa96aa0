package app.fit.main.common.tools;

import android.content.Context;

import app.util.DensityUtils;

/** dp to px conversion, rounded to the nearest pixel (see {@link DensityUtils#dp2px}). */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(float dp, Context context) {
        return DensityUtils.dp2px(dp, context);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return DensityUtils.dp2px(dp, context);
    }
}
