package app.net.request.blog;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Reply of blog/getBlogList. */
public class BlogListResponse extends BaseResponse {

    /** Parsed on every call; an empty list when the payload is missing or malformed. */
    public List<BlogEntry> getData2() {
        List<BlogEntry> list = parseData(new TypeToken<List<BlogEntry>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
