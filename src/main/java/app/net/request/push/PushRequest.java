package app.net.request.push;

import app.net.AppConfig;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.net.service.model.BluetoothDevice2;
import app.net.service.model.DialResponse;
import app.net.service.model.HistoryAddResponse;
import app.net.service.model.MainWatchfaceResponse;
import app.net.service.model.ReminderListResponse;
import app.watchface.model.AiWatchfaceResponse;
import app.watchface.model.LikeListResponse;
import app.watchface.model.LikeRequest;
import com.wearable.service.net.market.model.WatchRankResponse;

/**
 * Watch face store calls. modelId is the watch model id of the bound device (DeviceWebInfo
 * device_id / SyncController.getDeviceNumber()). getDialInfo and requestDialInfo are the same call.
 */
public class PushRequest extends BaseRequest {

    /** Store front page; the listener gets a MainWatchfaceResponse. */
    public void loadShopList(int modelId, int productId, int lang, ResultListener listener) {
        execute(listener, MainWatchfaceResponse.class,
                AppConfig.getInstance().createDefaultApi("/watchface/getMain4").getMainWatchface(modelId, productId, lang));
    }

    /** One face; the listener gets a DialResponse. */
    public void requestDialInfo(int styleId, int modelId, ResultListener listener) {
        execute(listener, DialResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/getItem2").getItem(styleId, modelId));
    }

    public void getDialInfo(int styleId, int modelId, ResultListener listener) {
        requestDialInfo(styleId, modelId, listener);
    }

    public void addLike(LikeRequest request, ResultListener listener) {
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/like2").likeWatchface(request));
    }

    public void removeLike(LikeRequest request, ResultListener listener) {
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/unlike2").unlikeWatchface(request));
    }

    /**
     * Removes a face from the user's purchased list. The server has no separate call for this;
     * it goes through unlike2 like {@link #removeLike}.
     */
    public void removePurchasedStyle(LikeRequest request, ResultListener listener) {
        removeLike(request, listener);
    }

    /** Liked faces; the listener gets a LikeListResponse. */
    public void fetchLikedDials(int modelId, ResultListener listener) {
        execute(listener, LikeListResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/likeList2").getLikeList(modelId));
    }

    /** Purchased faces; the listener gets a LikeListResponse. */
    public void fetchPurchasedDials(int modelId, ResultListener listener) {
        execute(listener, LikeListResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/buyList").getBuyList(modelId));
    }

    /** Faces pushed to this watch before; the listener gets a ReminderListResponse. */
    public void fetchHistoryDials(int bluetoothId, String bluetoothName, String macAddr, ResultListener listener) {
        execute(listener, ReminderListResponse.class,
                AppConfig.getInstance().createDefaultApi("/watchface/getHistoryList").getHistoryList(bluetoothId, bluetoothName, macAddr));
    }

    /**
     * Records a face pushed to this watch; the listener gets a HistoryAddResponse whose data id is
     * the new history id.
     */
    public void addDialHistory(int bluetoothId, int classifyId, int styleId, int itemId, String bluetoothName,
                               String macAddr, ResultListener listener) {
        BluetoothDevice2 device = new BluetoothDevice2();
        device.setBluetoothId(bluetoothId);
        device.setClassifyId(classifyId);
        device.setStyleId(styleId);
        device.setItemId(itemId);
        device.setBluetoothName(bluetoothName);
        device.setMacAddr(macAddr);
        execute(listener, HistoryAddResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/addHistory").addWatchHistory(device));
    }

    public void deleteHistoryDial(int historyId, ResultListener listener) {
        execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/delHistory").deleteHistory(historyId));
    }

    /**
     * AI face styles for a screen, the nearest to a picture's colour (hue 0-360, saturation and
     * brightness 0-100) first; the listener gets an AiWatchfaceResponse.
     */
    public void fetchAiDials(int chipId, int screenId, int sdkId, int hue, int saturation, int brightness,
                             ResultListener listener) {
        execute(listener, AiWatchfaceResponse.class, AppConfig.getInstance().createDefaultApi("/watchface/getAiWatchface")
                .getAiWatchface(chipId, screenId, sdkId, hue, saturation, brightness));
    }

    /** Face ranking of a watch model; the listener gets a WatchRankResponse. */
    public void fetchWatchRank(int modelId, String projectId, ResultListener listener) {
        execute(listener, WatchRankResponse.class,
                AppConfig.getInstance().createDefaultApi("/watchface/getWatchRank").getWatchRank(modelId, projectId));
    }
}
