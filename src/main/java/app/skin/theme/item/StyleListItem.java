package app.skin.theme.item;

import java.io.Serializable;

/**
 * One entry of the style list: a downloaded theme (custom, carrying the theme id) or a style saved
 * under "style_list". img is the preview image path or URL, index the style number passed to the
 * preview; resId is a preview drawable for built-in entries, 0 when img is used.
 */
public class StyleListItem implements Serializable {
    public String img;
    public String name;
    public int index;
    public int resId;
    public boolean custom;
    public int customId;

    public StyleListItem(String img, String name, int index, int resId, boolean custom, int customId) {
        this.img = img;
        this.name = name;
        this.index = index;
        this.resId = resId;
        this.custom = custom;
        this.customId = customId;
    }

    public String getImg() {
        return img;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCustom() {
        return custom;
    }

    public int getCustomId() {
        return customId;
    }
}
