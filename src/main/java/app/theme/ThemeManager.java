package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.skin.SetStyleActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.data.db.DataManager;
import app.skin.theme.item.ThemeItem;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

/**
 * The user's look: the chosen style index, the current ThemeConfig (downloaded skin, background
 * colour or image) and the saved DIY themes. Style and config can be changed for a preview and
 * are kept only by setConfig or persistTheme; restoreTheme drops unsaved changes. Callers use
 * several names for the style index and for the user check.
 */
public class ThemeManager {
    private static final String KEY_STYLE = "theme_style";
    private static final String KEY_CONFIG = "theme_config";
    private static final String KEY_ITEMS = "theme_items";
    private static ThemeManager instance;

    private int style;
    private ThemeConfig config;
    private final List<ThemeItem> items = new ArrayList<>();
    private final FontConfig fontConfig = new FontConfig();

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
            instance.load();
        }
        return instance;
    }

    public static ThemeManager getSizeLabelSecond() {
        return getInstance();
    }

    private static Context context() {
        return HitFitApplication.getInstance();
    }

    private void load() {
        style = PrefsUtils.getInt(context(), KEY_STYLE, 0);
        config = null;
        String json = PrefsUtils.getString(context(), KEY_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            config = new Gson().fromJson(json, ThemeConfig.class);
        }
        if (config == null) {
            config = new ThemeConfig();
        }
        items.clear();
        json = PrefsUtils.getString(context(), KEY_ITEMS, "");
        if (!TextUtils.isEmpty(json)) {
            List<ThemeItem> saved = new Gson().fromJson(json, new TypeToken<List<ThemeItem>>() {
            }.getType());
            if (saved != null) {
                items.addAll(saved);
            }
        }
    }

    private void save() {
        PrefsUtils.putInt(context(), KEY_STYLE, style);
        PrefsUtils.putString(context(), KEY_CONFIG, new Gson().toJson(config));
    }

    private void saveItems() {
        PrefsUtils.putString(context(), KEY_ITEMS, new Gson().toJson(items));
    }

    /** Font keys of layout text views mapped to files under assets/fonts; no skin sets any yet. */
    public FontConfig getConfig() {
        return fontConfig;
    }

    public FontConfig getFontConfig() {
        return fontConfig;
    }

    /** The current config; screens edit it in place for a preview. */
    public ThemeConfig getThemeConfig() {
        return config;
    }

    /** Makes config current and keeps it together with the style index. */
    public void setConfig(ThemeConfig config) {
        if (config != null) {
            this.config = config;
        }
        save();
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setCurrentThemeId(int style) {
        this.style = style;
    }

    public int getTheme() {
        return style;
    }

    public int getThemeIndex() {
        return style;
    }

    public int getThemeType() {
        return style;
    }

    public int getThemeMode() {
        return style;
    }

    public int getCurrentThemeId() {
        return style;
    }

    /** True when the current config uses a downloaded skin. */
    public boolean isCustomTheme() {
        return config.isOtherTheme();
    }

    /** True when the skin's page background is dark. */
    public boolean isDarkTheme() {
        int color = SkinCompatResources.getColor(context(), R.color.color_bg);
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 127.5;
    }

    public boolean isDarkMode() {
        return isDarkTheme();
    }

    public int getPrimaryColor() {
        return SkinCompatResources.getColor(context(), R.color.main_color);
    }

    /** Whether titles are shown in capitals; no skin asks for it. */
    public boolean isUpperCase() {
        return false;
    }

    /** True when a user is stored, so the avatar can show the user's initial. */
    public boolean isUserLoggedIn() {
        return DataManager.getInstance().getCurrentUser() != null;
    }

    public boolean isEnabled() {
        return isUserLoggedIn();
    }

    public boolean isNameVisible() {
        return isUserLoggedIn();
    }

    public boolean isInitialAvatarEnabled() {
        return isUserLoggedIn();
    }

    public void openThemeSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SetStyleActivity.class));
    }

    /** Keeps the current style and config and applies them. */
    public void persistTheme(Context context) {
        save();
        applyTheme();
    }

    /** Drops unsaved changes and applies the kept style and config again. */
    public void restoreTheme(Context context) {
        load();
        applyTheme();
    }

    /**
     * Puts the current config into the skin: the downloaded skin it names, then its background
     * image and colour, and redraws the screens.
     */
    public void applyTheme() {
        Context context = context();
        SkinCompatUserThemeManager skin = SkinCompatUserThemeManager.get();
        skin.clearColors();
        skin.clearDrawables();
        if (config.isOtherTheme()) {
            List<app.theme.ThemeItem> skins = ConfigManager.getInstance().getThemes();
            if (skins != null) {
                for (app.theme.ThemeItem item : skins) {
                    if (item.getId() == config.getOtherThemeId()) {
                        ConfigManager.getInstance().applyTheme(context, item);
                    }
                }
            }
        }
        if (config.isHasBgDrawable() && !TextUtils.isEmpty(config.getThemeBgPath())) {
            skin.addDrawablePath(R.drawable.icon_theme_bg, config.getThemeBgPath());
        }
        String color = config.getThemeBgColor();
        if (config.isHasBgColor() && !TextUtils.isEmpty(color)) {
            skin.addColorState(R.color.main_white, color);
            skin.addColorState(R.color.main_black, color);
            skin.addColorState(R.color.main_hint_light, color.substring(0, 1) + "ee" + color.substring(1));
        }
        SkinCompatManager.getInstance().loadSkin();
    }

    /** The saved DIY themes, newest first; a copy, so edits to it are not kept. */
    public List<ThemeItem> getThemeItems() {
        return new ArrayList<>(items);
    }

    /**
     * Saves the current config as a DIY theme whose preview is the image at path (a screenshot
     * of the previewed theme).
     */
    public void setBackgroundPath(String path) {
        ThemeItem item = new ThemeItem();
        item.setImg(path);
        item.setStyleId(style);
        item.setBgColor(config.getThemeBgColor());
        item.setBgDrawable(config.getThemeBgPath());
        items.add(0, item);
        saveItems();
    }

    public void removeTheme(ThemeItem item) {
        items.remove(item);
        saveItems();
    }

    public static class FontConfig {
        private final Map<String, String> fontMap = new HashMap<>();

        public Map<String, String> getFontMap() {
            return fontMap;
        }
    }
}
