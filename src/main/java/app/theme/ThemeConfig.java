/*
 * Serializable holder of one theme's settings: id, path, name, background and text colors,
 * background image path, per-component background colors and several flags. It has no logic of its
 * own; every field is read and written through plain accessors.
 */
package app.theme;

import java.io.Serializable;
import java.util.List;

public class ThemeConfig implements Serializable {
    /**
     * All six strings stay null unless a setter or the six-argument constructor sets them;
     * themeBgPath is set only through its setter.
     */
    private String themeId, themePath, themeName, themeBgColor, themeTextColor, themeBgPath;
    /**
     * Colors as boxed integers, stored as the given list reference.
     */
    private List<Integer> homeComponentBgColor;
    private boolean otherTheme;
    /**
     * Public as well as exposed through isNoBgDrawable and setNoBgDrawable, so it can be changed
     * either way.
     */
    public boolean noBgDrawable;
    private int otherThemeId;
    /**
     * Both flags default to false and are set only through their setters.
     */
    private boolean hasBgDrawable,hasBgColor;



    public String getThemeId() {
        return themeId;
    }

    public boolean isHasBgColor() {
        return hasBgColor;
    }

    public void setHasBgColor(boolean hasBgColor) {
        this.hasBgColor = hasBgColor;
    }

    public boolean isHasBgDrawable() {
        return hasBgDrawable;
    }

    public void setHasBgDrawable(boolean hasBgDrawable) {
        this.hasBgDrawable = hasBgDrawable;
    }

    public int getOtherThemeId() {
        return otherThemeId;
    }

    public void setOtherThemeId(int otherThemeId) {
        this.otherThemeId = otherThemeId;
    }

    public boolean isOtherTheme() {
        return otherTheme;
    }

    public boolean isNoBgDrawable() {
        return noBgDrawable;
    }

    public void setNoBgDrawable(boolean noBgDrawable) {
        this.noBgDrawable = noBgDrawable;
    }

    public void setOtherTheme(boolean otherTheme) {
        this.otherTheme = otherTheme;
    }

    public ThemeConfig() {
    }

    /**
     * Leaves themeBgPath, otherThemeId and all flags at their defaults.
     */
    public ThemeConfig(String themeId,String themePath, String themeName, String themeBgColor, String themeTextColor,List<Integer> homeComponentBgColor) {
        this.themeId=themeId;
        this.themePath=themePath;
        this.themeName = themeName;
        this.themeBgColor = themeBgColor;
        this.themeTextColor = themeTextColor;
        this.homeComponentBgColor = homeComponentBgColor;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    public String getThemePath() {
        return themePath;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeBgColor() {
        return themeBgColor;
    }

    public void setThemeBgColor(String themeBgColor) {
        this.themeBgColor = themeBgColor;
    }

    public String getThemeTextColor() {
        return themeTextColor;
    }

    public void setThemeTextColor(String themeTextColor) {
        this.themeTextColor = themeTextColor;
    }

    public List<Integer> getHomeComponentBgColor() {
        return homeComponentBgColor;
    }

    public void setHomeComponentBgColor(List<Integer> homeComponentBgColor) {
        this.homeComponentBgColor = homeComponentBgColor;
    }

    public String getThemeBgPath() {
        return themeBgPath;
    }

    public void setThemeBgPath(String themeBgPath) {
        this.themeBgPath = themeBgPath;
    }
}
