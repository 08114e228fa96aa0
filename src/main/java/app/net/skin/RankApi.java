/*
 * Thin client for ranking, game-list and match endpoints. Each method asks the AppConfig singleton
 * for a service proxy bound to a path and calls the matching proxy method with its arguments. It
 * then hands that call to the inherited execute, together with the caller's listener and the
 * response class to decode into. Every method returns void, so results reach only the listener.
 * getGameTotal is the only method that inspects an argument, and startSoloGame is the only one
 * that uses createPrimaryApi instead of createDefaultApi.
 */
package app.net.skin;

import android.text.TextUtils;

import app.net.AppConfig;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.fit.net.api.rank.bean.AddPointResponse;
import app.net.rank.model.GameListResponse;
import com.watch.net.api.game.bean.GameTotalResponse;
import app.fit.net.api.rank.bean.MainResponse;
import app.fit.net.api.rank.bean.OpenBoxResponse;
import app.fit.net.api.rank.bean.RankData;
import app.net.rank.model.RankUploadRequest;
import app.fit.net.api.rank.bean.SoloGameRequest;
import app.fit.net.api.rank.bean.SoloGameResponse;

public class RankApi extends BaseRequest {

    /**
     * Sends likeId alone; the reply decodes as the bare BaseResponse.
     */
    public void addLike(int likeId,ResultListener listener){
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/rank/addLike")
                .addLike(likeId));
    }

    public void cancelPk(int pkId,ResultListener listener){
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/rank/pkCancel")
                .cancelPk(pkId));
    }

    public void downloadGame(int gameId,ResultListener listener){
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/GameRank/gameDownload")
                .downloadGame(gameId));
    }

    /**
     * The reply decodes as AddPointResponse, unlike addLike and cancelPk, which get the bare
     * BaseResponse.
     */
    public void addPoint(int pkId,ResultListener listener){
        execute(listener, AddPointResponse.class, AppConfig.getInstance().createDefaultApi("/rank/addPoint")
                .addPoint(pkId));
    }

    /**
     * Hits /GameRank/getLocal with a salt. getLocalRankByArea below hits /rank/getLocal with xml
     * and ipAddress instead, though both decode into RankData.
     */
    public void getLocalRank(int userId,String salt, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/GameRank/getLocal")
                .getGameLocalRank(userId,salt));
    }

    public void getRank(int gameId, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/GameRank/get")
                .getGameRank(gameId));
    }

    /**
     * The /GameRank counterpart of getWeekLocalRank2: this one sends a salt, and that one sends an
     * xml string.
     */
    public void getWeekLocalRank(int userId,String salt, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/GameRank/getWeekLocal")
                .getGameWeekLocalRank(userId,salt));
    }
    public void getWeekRank(int userId, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/GameRank/getWeek")
                .getGameWeekRank(userId));
    }

    public void getGameTotal(int pageNo, int pageSize, int type, String xml, ResultListener listener){
        // TextUtils.isEmpty treats both null and "" as empty, so either sends only the three
        // paging ints. Any other xml goes through getGameTotalWithFirmware. Both branches use the
        // same /GameRank/getGameTotal2 path and decode GameTotalResponse.
        if (TextUtils.isEmpty(xml)){
            execute(listener, GameTotalResponse.class, AppConfig.getInstance().createDefaultApi("/GameRank/getGameTotal2")
                    .getGameTotal(pageNo,pageSize,type));
        }else{
            execute(listener, GameTotalResponse.class, AppConfig.getInstance().createDefaultApi("/GameRank/getGameTotal2")
                    .getGameTotalWithFirmware(pageNo,pageSize,type,xml));
        }
    }

    public void getMain(int gameId, ResultListener listener){
        execute(listener, MainResponse.class, AppConfig.getInstance().createDefaultApi("/rank/getMain")
                .getRankMain(gameId));
    }
    public void getLocalRankByArea(int userId,String xml,String ipAddress, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/rank/getLocal")
                .getLocalRank(userId,xml,ipAddress));
    }

    public void getRankByKey(int gameId,String xml, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/rank/get")
                .getRank(gameId,xml));
    }

    /**
     * The parameter order pageNo, xml, pageSize, text is passed on unchanged, so callers must not
     * swap the two ints.
     */
    public void getGameList(int pageNo,String xml,int pageSize,String text, ResultListener listener){
        execute(listener, GameListResponse.class, AppConfig.getInstance().createDefaultApi("/GameRank/getGameList2")
                .getGameList(pageNo,xml,pageSize,text));
    }

    public void getWeekLocalRank2(int userId,String xml, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/rank/getWeekLocal2")
                .getWeekLocalRank(userId,xml));
    }
    public void getWeekRank2(int userId, ResultListener listener){
        execute(listener, RankData.class, AppConfig.getInstance().createDefaultApi("/rank/getWeek2")
                .getWeekRank(userId));
    }


    public void openBox(int userId, int id, ResultListener listener){
        execute(listener, OpenBoxResponse.class, AppConfig.getInstance().createDefaultApi("/rank/openBox")
                .openBox(userId,id));
    }

    /**
     * The whole RankUploadRequest goes as the single argument, and the reply decodes as the bare
     * BaseResponse.
     */
    public void uploadData(RankUploadRequest data, ResultListener listener){
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/rank/uploadData")
                .uploadRankData(data));
    }

    /**
     * battleId goes to createPrimaryApi along with the path, not into the request; the
     * SoloGameRequest is the call's only argument.
     */
    public void startSoloGame(int battleId, SoloGameRequest request, ResultListener listener){
        execute(listener, SoloGameResponse.class, AppConfig.getInstance().createPrimaryApi(battleId,"/rank/startSoloGame")
                        .startSoloGame(request));
    }
}
