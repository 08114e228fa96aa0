package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

import com.app.net.api.rank.bean.PkPlayer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reply of rank/addPoint: the two players of the finished PK match.
 */
public class AddPointResponse extends BaseResponse {
    /** null when the payload is missing or malformed. */
    public List<PkPlayer> getData2() {
        return parseData(new TypeToken<List<PkPlayer>>() {
        }.getType());
    }
}
