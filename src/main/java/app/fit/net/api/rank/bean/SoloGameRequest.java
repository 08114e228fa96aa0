package app.fit.net.api.rank.bean;

import java.io.Serializable;

/** Body of rank/startSoloGame: who starts, which PK and game. */
public class SoloGameRequest implements Serializable {
    public int userId;
    public int pkId;
    public int pkType;
    public int gameType;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
