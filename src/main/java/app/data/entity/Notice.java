package app.data.entity;

/**
 * A message in the user's notice list: a push notification (type 0) or a survey invitation
 * (type 1). url, shop and page say what opening it shows; createTime is epoch milliseconds.
 */
public class Notice {
    private String userId;
    private int type;
    private String title;
    private String content;
    private String img;
    private String url;
    private String shop;
    private String page;
    private long createTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
