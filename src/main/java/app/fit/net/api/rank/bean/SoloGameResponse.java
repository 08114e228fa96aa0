package app.fit.net.api.rank.bean;

import app.net.model.BaseResponse;

import com.google.gson.Gson;

/**
 * Reply of rank/startSoloGame.
 */
public class SoloGameResponse extends BaseResponse {
    /** null when the payload is missing or malformed. */
    public SoloGameData getData2() {
        try {
            return new Gson().fromJson(parseStringByData(data), SoloGameData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
