package app.watchface.model;

import app.net.model.BaseResponse;
import app.net.service.model.DialItemData;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of watchface/getAiWatchface: the AI face styles for the screen, the best match first, each
 * with its overlay picture (pic) and style file (bin, binMd5), relative to the store's base url.
 */
public class AiWatchfaceResponse extends BaseResponse {
    /** An empty list when the data is missing or malformed. */
    public List<DialItemData> getData2() {
        List<DialItemData> list = parseData(new TypeToken<List<DialItemData>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }
}
