/*
 * Builds one Retrofit call per device-service endpoint and passes it, with the reply class Gson
 * should produce, to the inherited execute. execute deduplicates non-POST calls and delivers
 * results to the listener. Most methods use AppConfig's default API factory with a path string.
 * loadAppInfo instead uses the secondary factory and sends the account id that LoginSession holds
 * when it is called.
 */
package app.net.service;

import app.net.AppConfig;
import app.net.LoginSession;
import app.net.request.BaseRequest;
import app.synolio.SynoLioResponse;
import app.net.service.model.AlarmListResponse;
import app.net.service.model.Firmware3Response;
import app.net.service.model.FirmwareResponse;
import app.net.service.model.NewWatchfaceResponse;
import app.net.service.model.PayListResponse;
import app.net.service.model.ProductInfoResponse;

import retrofit2.Call;

public class ServiceRequest extends BaseRequest {
    /**
     * classifyId is passed straight to the API method with no range check here.
     */
    public void loadNewWatchface(int classifyId, ResultListener listener) {
        Call<NewWatchfaceResponse> call = AppConfig.getInstance().createDefaultApi("/watchface/getNewWatchface").getNewWatchface(classifyId);
        execute(listener, NewWatchfaceResponse.class, call);
    }

    public void loadAlarmList(ResultListener listener) {
        Call<AlarmListResponse> call = AppConfig.getInstance().createDefaultApi("/alarm/list").getAlarmList();

        execute(listener, AlarmListResponse.class, call);
    }

    /**
     * 获取应用信息
     */
    public void loadAppInfo(ResultListener listener) {
        // The account id is read once, when the call is built, so a later change in LoginSession
        // does not affect this request.
        Call<ProductInfoResponse> call = AppConfig.getInstance().createSecondaryApi(20L, "/app/getInfo").getAppInfo(LoginSession.getInstance().getAccountId());

        execute(listener, ProductInfoResponse.class, call);
    }

    /**
     * 获取固件
     */
    public void loadFirmware(int pid, String bleMac, ResultListener listener) {
        Call<FirmwareResponse> call = AppConfig.getInstance().createDefaultApi("/common/firmware").getFirmwareInfo(pid, bleMac);

        execute(listener, FirmwareResponse.class, call);
    }

    /**
     * Takes the same arguments as loadFirmware but uses a different path and reply class, whose
     * getData2 yields Firmware3Info entries rather than FirmwareInfo.
     */
    public void loadFirmwareV3(int pid, String bleMac, ResultListener listener) {
        Call<Firmware3Response> call = AppConfig.getInstance().createDefaultApi("/common/firmware3").getFirmware(pid, bleMac);

        execute(listener, Firmware3Response.class, call);
    }

    public void loadPayList(int order, ResultListener listener) {
        Call<PayListResponse> call = AppConfig.getInstance().createDefaultApi("/pay/getList").getPayList(order);

        execute(listener, PayListResponse.class, call);
    }

    /** The skins of a watch model; the reply parses as SynoLioResponse. */
    public void loadSkinList(int deviceId, int bluetoothId, ResultListener listener) {
        Call<SynoLioResponse> call = AppConfig.getInstance().createDefaultApi("/skin/getList").getSkinList(deviceId, bluetoothId);
        execute(listener, SynoLioResponse.class, call);
    }
}
