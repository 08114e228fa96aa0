package app.skin.theme.item;

/**
 * One background block of the theme picker: a colour or an image path, its kind (1, 2, 3 for the
 * preset blocks) and whether it is the selected one.
 */
public class ColorItem {
    public int color;
    public int kind;
    public String path;
    public boolean selected;

    public ColorItem(int color, int kind, String path, boolean selected) {
        this.color = color;
        this.kind = kind;
        this.path = path;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
