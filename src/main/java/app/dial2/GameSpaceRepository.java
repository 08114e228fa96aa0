/*
 * Keeps two lists as JSON in shared preferences: the game catalogue fetched from the web and the
 * game slots reported by the watch. It merges the two for a StoreCallback. requestGames first
 * replays the cached lists through notifyDataLoaded, then fetches the catalogue from RankApi. On
 * success it caches the new catalogue and starts loadWatchConfig, which reads the watch's slots on
 * a new thread, caches them and calls notifyDataLoaded again. notifyDataLoaded builds one entry
 * per slot with mergeGames and flags the catalogue games present on the watch with markWatched.
 * The callback therefore runs on whichever thread calls notifyDataLoaded, the worker thread
 * included, and it must be set before requestGames to receive the first replay.
 */
package app.dial2;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.bean.GameSpace;

import app.base.AppComponent;
import app.base.util.SpUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.fit.main.dial2.model.SkinPushData;
import app.dialog.AccountHelper;
import app.dialog.CommonUtil;
import app.net.request.BaseRequest;
import app.net.skin.RankApi;
import com.watch.net.api.game.bean.GameSkin;
import com.watch.net.api.game.bean.GameTotalResponse;
import app.net.space.GameSpace2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameSpaceRepository {

    /**
     * Records the types already merged during the current mergeGames call. It is a raw map keyed
     * by boxed game type and is shared across calls, which is why mergeGames clears it first and
     * is synchronized.
     */
    public HashMap typeCache = new HashMap();
    /**
     * Receives results and errors. While it is null, loading still updates the cache but nothing
     * is delivered.
     */
    public StoreCallback callback;


    public interface StoreCallback {
        void onDataCallback(List<SkinPushData> webGames, List<SkinPushData> androidGames);

        void getWebError();

        void getDeviceInfoError();

    }

    /**
     * Replaces the game type and skin number of slot i in the stored slot list, keeps the slot's
     * other fields and writes the list back. i must be a valid index; when nothing is stored the
     * list is empty and any i is out of range.
     */
    public void updateGameSpace(int i, int type, int num) {
        List<GameSpace> spaces = loadSpaces();
        GameSpace gameSpace = spaces.remove(i);
        gameSpace.setGameType(type);
        gameSpace.setSkinNum(num);
        spaces.add(i, gameSpace);
        saveSpaces(spaces);
    }

    /**
     * After a skin push: the slot with that bin flag now holds the skin with that bin id; its game
     * type stays. Other slots and an unknown flag leave the stored list as it was.
     */
    public void saveInstalledSkin(byte flag, int binId) {
        List<GameSpace> spaces = loadSpaces();
        for (GameSpace space : spaces) {
            // Every slot with a matching flag is updated, not only the first one.
            if (space.getBinFlag() == flag) {
                space.setSkinNum(binId);
            }
        }
        saveSpaces(spaces);
    }

    /**
     * Reads both lists from the cache, not from the network. Nothing is delivered while the
     * callback is unset. Empty lists still go through and give an empty result.
     */
    public final void notifyDataLoaded() {
        List<GameSpace> spaces = loadSpaces();
        List<SkinPushData> webGames = loadWebGames();
        if (spaces != null && webGames != null && callback != null) {
            List<SkinPushData> androidGames = mergeGames(webGames, spaces);
            markWatched(webGames, androidGames);
            callback.onDataCallback(webGames, androidGames);
        }
    }

    /**
     * Produces exactly one entry per watch slot, in slot order. If a slot's game type matches a
     * catalogue entry whose type has not been used yet, the entry copies that catalogue data and
     * takes the slot's bin flag. Otherwise it becomes a bare entry with the slot's type and flag
     * and a null url. Example: slot types 3, 5, 3 with catalogue types 3, 7 give a full entry for
     * 3, a bare 5 and a bare 3, because typeCache already holds 3 when the third slot is checked.
     */
    public final synchronized List<SkinPushData> mergeGames(List<SkinPushData> webGames, List<GameSpace> spaces) {
        typeCache.clear();
        List<SkinPushData> androidGames = new ArrayList<>();
        for (GameSpace space : spaces) {
            boolean isMatch = false;
            for (SkinPushData web : webGames) {
                if (space.getGameType() == web.getType() && typeCache.get(web.getType()) == null) {
                    SkinPushData androidTip = new SkinPushData();
                    androidTip.setType(space.getGameType());
                    androidTip.setDownloadData(web.getDownloadData());
                    androidTip.setDescription(web.getDescription());
                    androidTip.setPicUrl(web.getPicUrl());
                    androidTip.setUrl(web.getUrl());
                    androidTip.setFlag(space.getBinFlag());
                    androidTip.setGameName(web.getGameName());
                    androidTip.setGameSkins(web.getGameSkins());
                    androidGames.add(androidTip);
                    typeCache.put(web.getType(), 1);
                    isMatch = true;
                }
            }
            if (!isMatch) {
                SkinPushData androidTip = new SkinPushData();
                androidTip.setType(space.getGameType());
                androidTip.setUrl(null);
                androidTip.setFlag(space.getBinFlag());
                androidGames.add(androidTip);
            }
        }
        return androidGames;
    }

    // Flags every web game whose type is also present on the watch.
    public final List<SkinPushData> markWatched(List<SkinPushData> webGames, List<SkinPushData> androidGames) {
        // Each entry is reset to false before matching, then taken out and put back at the same
        // index, so order and size stay the same. The list is changed in place and also returned.
        // Matching uses the types of all merged entries, bare ones included.
        for (int i = 0; i < webGames.size(); i++) {
            SkinPushData web = webGames.remove(i);
            web.setHasWatch(false);
            for (SkinPushData android : androidGames) {
                if (web.getType() == android.getType()) {
                    web.setHasWatch(true);
                }
            }
            webGames.add(i, web);
        }
        return webGames;
    }

    public List<GameSpace> loadSpaces() {

        // Slots are stored through PrefsUtils under GAME_TYPE2, while the catalogue uses SpUtils
        // under its own key. Blank or unparsable JSON yields a new empty list. A stored JSON null
        // makes Gson return null, which notifyDataLoaded checks for.
        String games = PrefsUtils.getString(HitFitApplication.getInstance(), "GAME_TYPE2", "");
        if (!CommonUtil.isBlank(games)) {
            Type listType = new TypeToken<List<GameSpace>>() {
            }.getType();

            try {
                List<GameSpace> data = new Gson().fromJson(games, listType);
                return data;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<GameSpace>();
    }

    public final List<SkinPushData> loadWebGames() {

        // Same rules as loadSpaces: blank or unparsable JSON gives a new empty list.
        String games = SpUtils.getString(HitFitApplication.getInstance(), "game_data_web", "");
        if (!CommonUtil.isBlank(games)) {
            Type listType = new TypeToken<List<SkinPushData>>() {
            }.getType();
            try {
                List<SkinPushData> data = new Gson().fromJson(games, listType);
                return data;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<SkinPushData>();
    }

    public static int instanceCount = 0;

    /**
     * Does nothing without synced device info, and no error callback is made either.
     */
    public void requestGames() {
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo != null) {
            // Delivers the cached lists at once, before the network replies.
            notifyDataLoaded();
            Log.d("test_log", "getGameTotal: start ");
            new RankApi().getGameTotal(deviceInfo.getDevice_id(), deviceInfo.getProjectId(), AccountHelper.getUserId(),
                    SyncController.getInstance().getFirmwareVersionName(), new BaseRequest.ResultListener() {
                        @Override
                        public <T> void onError(T t) {
                            if (callback != null) {
                                callback.getWebError();
                            }
                        }

                        @Override
                        public <T> void onSuccess(T t) {
                            // A null result ends here with no callback. A response without game
                            // data still overwrites the cached catalogue with an empty list.
                            if (t != null) {
                                GameTotalResponse t1 = (GameTotalResponse) t;
                                List<SkinPushData> webGames = new ArrayList<>();
                                if (t1 != null && t1.getData2() != null &&
                                        t1.getData2().size() > 0) {

                                    for (GameTotalResponse.GameData2 data : t1.getData2()) {
                                        SkinPushData androidTip = new SkinPushData();
                                        androidTip.setType(data.getGameId());
                                        // The card url is the picture of the first skin; a game
                                        // without skins keeps a null url.
                                        if (data.getGameSkins() != null && data.getGameSkins().size() > 0)

                                            androidTip.setUrl(((GameSkin) data.getGameSkins().get(0)).getSkinPic());
                                        androidTip.setGameSkins(data.getGameSkins());
                                        androidTip.setDescription(data.getDescription());
                                        androidTip.setDownloadData(data.getDownloadData());
                                        androidTip.setPicUrl(data.getPicUrl());
                                        androidTip.setGameName(data.getGameName());
                                        webGames.add(androidTip);

                                    }
                                }
                                saveWebGames(webGames);
                                // The watch slots are read only after the new catalogue is saved,
                                // so the notifyDataLoaded at the end of loadWatchConfig merges
                                // against the new catalogue.
                                loadWatchConfig();

                                Log.d("test_log", "getGameTotal: end ");
                            }

                        }
                    });
        }
    }

    public void loadWatchConfig() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Returns with no callback when the connected watch is not type two or does
                    // not support extended game skins.
                    if (!SyncController.getInstance().isTypeTwo() || !SyncController.getInstance().isExtGameSkinSupported()) {
                        return;
                    }
                    List<GameSpace2> workGames = null;

                    Log.d("test_log", "getWatchGameConfig: start ");
                    // blockingGet waits for the watch's reply, which is why this runs on its own
                    // thread. Any failure here, a null reply included, ends in getDeviceInfoError.
                    workGames = (List) AppComponent.getInstance().getSdk().getConnection().getSettings()
                            .requestGamePushInfo().blockingGet();
                    List<GameSpace> spaces = new ArrayList<>();
                    for (GameSpace2 g : workGames) {
                        GameSpace space = new GameSpace();
                        space.setGameType(g.getGameType());
                        space.setSpaceSize(g.getSpaceSize());
                        space.setBinFlag(g.getBinFlag());
                        space.setSkinNum(g.getSkinNum());
                        spaces.add(space);
                    }
                    // The watch's answer replaces all stored slots, including changes made by
                    // updateGameSpace or saveInstalledSkin.
                    saveSpaces(spaces);
                    notifyDataLoaded();

                    Log.d("test_log", "getWatchGameConfig: end ");
                } catch (Exception e) {

                    e.printStackTrace();
                    if (callback != null) {
                        callback.getDeviceInfoError();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }


    public final void saveSpaces(List<GameSpace> androidGames) {
        String json = new Gson().toJson(androidGames);
        PrefsUtils.putString(HitFitApplication.getInstance(), "GAME_TYPE2", json);
    }

    public final void saveWebGames(List<SkinPushData> webGames) {
        String json = new Gson().toJson(webGames);
        SpUtils.putString(HitFitApplication.getInstance(), "game_data_web", json);
    }

    public void setCallback(StoreCallback callback) {
        this.callback = callback;
    }
}
