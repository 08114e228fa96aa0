package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reply of rank/openBox: the gifts found in the box.
 */
public class OpenBoxResponse extends BaseResponse {
    /** null when the payload is missing or malformed. */
    public List<GiftItem> getData2() {
        return parseData(new TypeToken<List<GiftItem>>() {
        }.getType());
    }

    /**
     * type: 1 watch face, 2 game theme key, 3 app theme key, 4 sleep music key.
     */
    public static class GiftItem {
        public int type;
        public String picUrl;

        public int getType() {
            return type;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
