package app.common.module.banner;

/**
 * One intro page: its index, title, text and picture.
 */
public class GuidePage {
    public int index;
    public String title;
    public String content;
    public int imageRes;

    public GuidePage(int index, String title, String content, int imageRes) {
        this.index = index;
        this.title = title;
        this.content = content;
        this.imageRes = imageRes;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getImageRes() {
        return imageRes;
    }
}
