/*
 * Caches leaderboard data as Gson JSON in PrefsUtils strings: two maps from game id to RankData
 * under RANK_ENTITY_MAP2 and RANK_ENTITY_MAP3, and one GameListResponse under saveGameType. A save
 * reads the whole map, puts the entry, stamps it with the current time and writes the map back. A
 * get returns the entry only while its stamp is within 24 hours of now. Blank or unparseable
 * stored JSON reads as null, which callers treat as a cache miss.
 */
package app.rank.cache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.dialog.CommonUtil;
import app.net.rank.model.GameListResponse;
import app.fit.net.api.rank.bean.RankData;
import app.util.PrefsUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RankCacheManager {

    public static RankCacheManager instance;

    public static RankCacheManager getInstance() {
        if (instance == null) {
            instance = new RankCacheManager();
        }
        return instance;
    }


    /**
     * Blanks the map2 entry and the game list; RANK_ENTITY_MAP3 is left as it is, so map3 reads
     * still return unexpired entries.
     */
    public void clearCache() {
        PrefsUtils.putString(HitFitApplication.getInstance(), "RANK_ENTITY_MAP2", "");
        PrefsUtils.putString(HitFitApplication.getInstance(), "saveGameType", "");
    }


    /**
     * 从缓存中读取游戏的排行榜
     */
    public RankData getEntryFromMap3(String gameId) {
        HashMap<String, RankData> map = loadMap3();
        if (map == null) return null;
        RankData data = map.get(gameId);
        if (data == null) return null;

        long now = System.currentTimeMillis();
        long old = data.getTime();
        long diff = Math.abs(old - now);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. Because the difference is
        // absolute, a stamp in the future expires too. An entry saved 25 hours ago gives
        // 90,000,000 and reads as null.
        if (diff > 24 * 60 * 60 * 1000) {
            return null;
        }
        return data;
    }

    public final HashMap<String, RankData> loadMap3() {
        Type type = new TypeToken<HashMap<String, RankData>>() {
        }.getType();
        Gson gsonHelper = new Gson();
        String json = PrefsUtils.getString(HitFitApplication.getInstance(), "RANK_ENTITY_MAP3", "");
        // Blank JSON or any parse failure yields null rather than an empty map.
        if (CommonUtil.isBlank(json)) return null;
        try {
            return gsonHelper.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 从缓存中读取排行榜
     */
    public RankData getEntryFromMap2(String gameId) {
        HashMap<String, RankData> map = loadMap2();
        if (map == null) return null;
        RankData data = map.get(gameId);
        if (data == null) return null;

        long now = System.currentTimeMillis();
        long old = data.getTime();
        long diff = Math.abs(old - now);
        if (diff > 24 * 60 * 60 * 1000) {
            return null;
        }
        return data;
    }

    public final HashMap<String, RankData> loadMap2() {
        Type type = new TypeToken<HashMap<String, RankData>>() {
        }.getType();
        Gson gsonHelper = new Gson();
        String json = PrefsUtils.getString(HitFitApplication.getInstance(), "RANK_ENTITY_MAP2", "");
        if (CommonUtil.isBlank(json)) return null;
        HashMap<String, RankData> map = null;
        try {
            map = gsonHelper.fromJson(json, type);
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * 从缓存中读取游戏类型
     */
    public GameListResponse loadGameType() {
        String saveGameType = PrefsUtils.getString(HitFitApplication.getInstance(), "saveGameType", "");
        if (CommonUtil.isBlank(saveGameType)) return null;
        // Only JsonSyntaxException is caught here; any other runtime exception from Gson reaches
        // the caller.
        try {
            Gson gson = new Gson();
            return gson.fromJson(saveGameType, GameListResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void saveEntryToMap3(String gameId, RankData data) {
        HashMap<String, RankData> map = loadMap3();
        // A missing or unreadable stored map is replaced by a fresh one, so the write below keeps
        // only this entry.
        if (map == null) map = new HashMap<>();
        map.put(gameId, data);
        // The map holds this same RankData object, so stamping it after put still reaches the JSON
        // written below. The caller's object is changed too.
        data.setTime(System.currentTimeMillis());
        String json = new Gson().toJson(map);
        PrefsUtils.putString(HitFitApplication.getInstance(), "RANK_ENTITY_MAP3", json);
    }


    public void saveEntryToMap2(String gameId, RankData data) {
        HashMap<String, RankData> map = loadMap2();
        if (map == null) map = new HashMap<>();
        map.put(gameId, data);
        data.setTime(System.currentTimeMillis());
        String json = new Gson().toJson(map);
        PrefsUtils.putString(HitFitApplication.getInstance(), "RANK_ENTITY_MAP2", json);
    }


    public void saveGameType(GameListResponse response) {
        String json = new Gson().toJson(response);
        PrefsUtils.putString(HitFitApplication.getInstance(), "saveGameType", json);
    }

}
