package app.watchface.model;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of the liked and purchased face lists. */
public class LikeListResponse extends BaseResponse {

    /** Parsed on every call; an empty list when the payload is missing or malformed. */
    public List<LikeItem> getData2() {
        List<LikeItem> list = parseData(new TypeToken<List<LikeItem>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A face: id, picture URL and when it was liked or bought (epoch ms). */
    public static class LikeItem implements Serializable {
        public int id;
        public String pic;
        public long updateTime;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
