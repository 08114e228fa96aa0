package com.watch.net.api.game.bean;

import app.net.model.BaseResponse;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of GameRank/getGameTotal2: the games offered for a watch model and their skins. */
public class GameTotalResponse extends BaseResponse {

    /** Parsed on every call; an empty list when the payload is missing or malformed. */
    public List<GameData2> getData2() {
        List<GameData2> list = parseData(new TypeToken<List<GameData2>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** A game: id, name, description, picture, download count and skins. */
    public static class GameData2 implements Serializable {
        public int gameId;
        public String gameName;
        public String description;
        public String picUrl;
        public int downloadData;
        public List<GameSkin> gameSkins;

        public int getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getDescription() {
            return description;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getDownloadData() {
            return downloadData;
        }

        public List<GameSkin> getGameSkins() {
            return gameSkins;
        }
    }
}
