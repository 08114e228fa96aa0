package app.core.common.util;

import android.content.Context;

import app.util.DensityUtils;

/** dp to px conversion, rounded to the nearest pixel (see {@link DensityUtils#dp2px}). */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp2px(float dp, Context context) {
        return DensityUtils.dp2px(dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        return DensityUtils.dp2px(dp, context);
    }

    public static int toPx(Context context, float dp) {
        return DensityUtils.dp2px(dp, context);
    }
}
