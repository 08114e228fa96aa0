package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

import com.app.net.api.rank.bean.PkPlayer;

import java.util.List;

/**
 * Reply of rank/startSoloGame.
 */
public class SoloGameResponse extends BaseResponse {
    /** null when the payload is missing or malformed. */
    public SoloGameData getData2() {
        return parseData(SoloGameData.class);
    }

    /**
     * pkStatus 1 means an opponent was found and the match started (players and start time in
     * epoch ms as in MainResponse); 0 means the user waits for one.
     */
    public static class SoloGameData {
        public int pkStatus;
        public List<PkPlayer> players;
        public long startTime;

        public int getPkStatus() {
            return pkStatus;
        }
    }
}
