package app.net.service.model;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of watchface/getNewWatchface: the newest items, each carrying its styleId and pic.
 */
public class NewWatchfaceResponse extends BaseResponse implements Serializable {
    /**
     * Any exception gives an empty list; empty data gives an empty list too.
     */
    public List<DialItemData> getData2() {
        List<DialItemData> list = parseData(new TypeToken<List<DialItemData>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }
}
