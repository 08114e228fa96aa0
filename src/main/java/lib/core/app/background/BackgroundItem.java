package lib.core.app.background;

/**
 * One row of a background-run guide: a line of text and a screenshot drawable (0 = text only).
 */
public class BackgroundItem {
    public String text;
    public int imageRes;

    public BackgroundItem(String text, int imageRes) {
        this.text = text;
        this.imageRes = imageRes;
    }

    public String getText() {
        return text;
    }

    public int getImageRes() {
        return imageRes;
    }
}
