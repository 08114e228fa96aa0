/*
 * Fetches the game list for the bound device, caches it through RankCacheManager, then signals
 * RankListener.onDone. When no device is bound, nothing is requested and the listener is never
 * called.
 */
package app.rank.fetch;

import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.dialog.AccountHelper;
import app.net.request.BaseRequest;
import app.net.skin.RankApi;
import app.net.rank.model.GameListResponse;
import app.rank.cache.RankCacheManager;
import app.ranking.sync.RankListener;

public class RankLoader {
    public void loadRankList(RankListener listener) {
        DeviceWebInfo boundDevice = SyncController.getInstance().getDeviceWebInfo();
        if (boundDevice != null) {
            RankApi api = new RankApi();
            api.getGameList(boundDevice.getDevice_id(), String.valueOf(boundDevice.getProjectId()), AccountHelper.getAccountId(), SyncController.getInstance().getFirmwareVersionName(), new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T data) {
                    if (data != null) {
                        GameListResponse gameListResponse = (GameListResponse) data;
                        // Copies getData2 into the parse data before caching, so the stored JSON
                        // carries it. A null success payload skips both the caching and the
                        // callback.
                        gameListResponse.setParseData(gameListResponse.getData2());
                        RankCacheManager.getInstance().saveGameType(gameListResponse);
                        if (listener != null) {
                            listener.onDone();
                        }
                    }
                }

                @Override
                public <T> void onError(T data) {
                    // On a request error the cached list stands in: onDone fires only when a
                    // previously saved game list can be read back.
                    GameListResponse gameListResponse = RankCacheManager.getInstance().loadGameType();
                    if (gameListResponse != null) {
                        if (listener != null) {
                            listener.onDone();
                        }
                    }
                }
            });
        }
    }
}
