package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the ranking calls (rank/get*, GameRank/get*). time is when the reply was cached
 * (epoch milliseconds).
 */
public class RankData extends BaseResponse {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Parsed on every call; an empty list when the payload is missing or malformed. */
    public List<RankUser> getData2() {
        List<RankUser> list = parseData(new TypeToken<List<RankUser>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }
}
