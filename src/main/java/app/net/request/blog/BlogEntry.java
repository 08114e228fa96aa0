package app.net.request.blog;

import java.io.Serializable;

/** One article from blog/getBlogList: id, cover picture URL and title. */
public class BlogEntry implements Serializable {
    public int id;
    public String pic;
    public String title;

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}
