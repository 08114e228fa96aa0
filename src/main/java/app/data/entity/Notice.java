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
    private Long id;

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

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImg() { return img; }
    public String getShop() { return shop; }
    public String getPage() { return page; }
    public long getCreateTime() { return createTime; }
}
