package com.watch.net.api.game.bean;

import java.io.Serializable;

/** A skin of a watch game: its bin file (id, URL, MD5) and preview picture. */
public class GameSkin implements Serializable {
    public int id;
    public int gameId;
    public int binId;
    public String binUrl;
    public String binMd5;
    public String skinPic;

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public int getBinId() {
        return binId;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public String getBinMd5() {
        return binMd5;
    }

    public String getSkinPic() {
        return skinPic;
    }
}
