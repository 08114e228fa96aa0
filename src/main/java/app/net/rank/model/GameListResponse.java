package app.net.rank.model;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GameRank/getGameList2: the games that have a ranking. getData2() decodes the payload
 * on every call; the caller keeps the decoded list with setParseData.
 */
public class GameListResponse extends BaseResponse {
    private List<RankItem> parseData;

    /** An empty list when the payload is missing or malformed. */
    public List<RankItem> getData2() {
        List<RankItem> list = parseData(new TypeToken<List<RankItem>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public List<RankItem> getParseData() {
        return parseData;
    }

    public void setParseData(List<RankItem> parseData) {
        this.parseData = parseData;
    }

    /** A ranked game: id, name and logo. */
    public static class RankItem implements Serializable {
        public int id;
        public String name;
        public String logoUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
