// Stand-in for the skin-support library's SkinCompatResources: only the members this app calls.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/** The app's own resources, with the overrides held by SkinCompatUserThemeManager taking precedence. */
public final class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public static int getColor(Context context, int resId) {
        Integer color = SkinCompatUserThemeManager.get().getColor(resId);
        return color != null ? color : ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        String path = SkinCompatUserThemeManager.get().getDrawablePath(resId);
        Drawable drawable = path != null ? Drawable.createFromPath(path) : null;
        return drawable != null ? drawable : AppCompatResources.getDrawable(context, resId);
    }
}
