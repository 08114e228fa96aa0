// Stand-in for the skin-support library's SkinCompatUserThemeManager: only the members this app calls.
package skin.support.content.res;

import android.graphics.Color;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory colour and drawable-file overrides, keyed by the app's own resource ids. */
public final class SkinCompatUserThemeManager {
    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();
    private final Map<Integer, Integer> colors = new ConcurrentHashMap<>();
    private final Map<Integer, String> drawablePaths = new ConcurrentHashMap<>();

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** colorHex as Color.parseColor reads it (#RRGGBB or #AARRGGBB); throws on a bad value. */
    public void addColorState(int colorRes, String colorHex) {
        colors.put(colorRes, Color.parseColor(colorHex));
    }

    public void addDrawablePath(int drawableRes, String path) {
        drawablePaths.put(drawableRes, path);
    }

    public void clearColors() {
        colors.clear();
    }

    public void clearDrawables() {
        drawablePaths.clear();
    }

    /** The override colour for colorRes, or null when none was added. */
    public Integer getColor(int colorRes) {
        return colors.get(colorRes);
    }

    String getDrawablePath(int drawableRes) {
        return drawablePaths.get(drawableRes);
    }
}
