package app.common.module.banner;

/**
 * One splash ad page: the ad type, how many pages the ad has, this page's 1-based index, the
 * picture URL, the link opened on tap and the skip setting (non-zero shows the skip button).
 */
public class AdItem {
    public int type;
    public int total;
    public int index;
    public String media;
    public String url;
    public int skip;

    public AdItem(int type, int total, int index, String media, String url) {
        this.type = type;
        this.total = total;
        this.index = index;
        this.media = media;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public int getIndex() {
        return index;
    }

    public String getMedia() {
        return media;
    }

    public String getUrl() {
        return url;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
