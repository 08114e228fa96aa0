/*
 * Converts dp, sp and dpi values to pixels from a Context's display metrics, rounding to the
 * nearest pixel by adding 0.5 before the int cast; e.g. 15 dp at density 2.75 gives 41.25 + 0.5,
 * so 41. The static methods need no instance; getInstance serves only the instance method dpiToPx.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public class DensityUtils {

    public static DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            instance = new DensityUtils();
        }
        return instance;
    }

    //获取屏幕密度
    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    // dp 转 px
    public static int dp2px(float dpVal, Context context) {
        float density = getDensity(context);
        return (int) (dpVal * density + 0.5f);
    }

    /** Same as dp2px(float, Context), for the callers that pass the context first. */
    public static int dp2px(Context context, float dpVal) {
        return dp2px(dpVal, context);
    }

    // sp 转 px
    public static int sp2px(float spVal, Context context) {
        // A null context falls back to the system resources.
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        float scaledDensity = res.getDisplayMetrics().scaledDensity;
        float px = spVal * scaledDensity;
        Log.d("8888", "sp2px: " + px);
        return (int) (px + 0.5f);
    }

    /**
     * Scales by densityDpi over 160, and returns 0 if the lookup throws, such as for a null
     * context.
     */
    public int dpiToPx(float dpi, Context context) {
        try {
            return (int) (dpi * (context.getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
