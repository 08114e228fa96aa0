package app.net.data.model;

import app.data.db.bean.ScoreRecord;

import java.io.Serializable;
import java.util.List;

/**
 * Body of data/game/set2: the user's best score of each date and game type
 * (DataManager.getGameScoreRecords), each record with the user's web id.
 */
public class GameDataRequest implements Serializable {
    public List<ScoreRecord> data;

    public GameDataRequest(List<ScoreRecord> data) {
        this.data = data;
    }
}
