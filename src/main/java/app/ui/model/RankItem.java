package app.ui.model;

import app.net.service.model.DialMessage;

/**
 * One entry of the watch face ranking: the face, its cover URL and how often it was taken.
 */
public class RankItem {
    private int id;
    private String url;
    private int count;
    private RankStyle style;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RankStyle getStyle() {
        return style;
    }

    public void setStyle(RankStyle style) {
        this.style = style;
    }

    /** The ranked face as the server describes it: the store's watch-face entry. */
    public static class RankStyle extends DialMessage {
    }
}
