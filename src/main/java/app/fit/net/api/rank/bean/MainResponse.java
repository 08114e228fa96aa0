package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

import com.app.net.api.rank.bean.PkPlayer;
import com.app.net.api.rank.bean.PkRecord;

import java.util.List;

/**
 * Reply of rank/getMain: the user's PK summary. The decoded payload is kept in parseData before
 * the reply is cached as JSON under USER_RANK_INFO2.
 */
public class MainResponse extends BaseResponse {
    public ParseData parseData;

    /** null when the payload is missing or malformed. */
    public ParseData getData2() {
        return parseData(ParseData.class);
    }

    public ParseData getParseData() {
        return parseData;
    }

    public void setParseData(ParseData parseData) {
        this.parseData = parseData;
    }

    /**
     * webId is the running PK match (0 when none), with its two players (their scores so far) and
     * its start in epoch ms; totalKeys is a JSON object text of key counts by key type; one box
     * costs 5 score points.
     */
    public static class ParseData {
        public int id;
        public int webId;
        public int winNums;
        public int likeNums;
        public int score;
        public int totalScore;
        public int boxNums;
        public String totalKeys;
        public List<PkRecord> pkRecords;
        public List<PkPlayer> players;
        public long startTime;

        public int getId() {
            return id;
        }

        public int getWebId() {
            return webId;
        }

        public int getWinNums() {
            return winNums;
        }

        public int getLikeNums() {
            return likeNums;
        }

        public int getScore() {
            return score;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getBoxNums() {
            return boxNums;
        }

        public String getTotalKeys() {
            return totalKeys;
        }

        public List<PkRecord> getPkRecords() {
            return pkRecords;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setBoxNums(int boxNums) {
            this.boxNums = boxNums;
        }
    }
}
