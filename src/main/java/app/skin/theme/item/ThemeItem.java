package app.skin.theme.item;

/**
 * A theme the user saved from the theme editor: the style it is based on, its background colour
 * ("#rrggbb") or background image path, and the screenshot shown in the picker.
 */
public class ThemeItem {
    private int styleId;
    private String bgColor;
    private String bgDrawable;
    private String img;

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
