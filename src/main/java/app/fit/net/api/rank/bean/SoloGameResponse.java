package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

/**
 * Reply of rank/startSoloGame.
 */
public class SoloGameResponse extends BaseResponse {
    /** null when the payload is missing or malformed. */
    public SoloGameData getData2() {
        return parseData(SoloGameData.class);
    }

    /**
     * pkStatus 1 means an opponent was found and the match started.
     */
    public static class SoloGameData {
        public int pkStatus;

        public int getPkStatus() {
            return pkStatus;
        }
    }
}
