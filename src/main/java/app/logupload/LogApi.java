/*
 * Sends log-related requests: fetching the log configuration, posting feedback and uploading log
 * metadata. Each method asks AppConfig for an API bound to one endpoint path and calls one service
 * method on it. It then hands the resulting call to the inherited execute, along with the response
 * class to decode into and the listener that receives the result. uploadLogData alone assembles
 * its own payload, turning every field into a plain-text multipart part.
 */
package app.logupload;

import android.content.Context;

import app.net.AppConfig;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import device.info.DeviceInfo;
import app.logupload.model.FeedbackRequest;
import app.logupload.model.LogConfigResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogApi extends BaseRequest {
    public void getLogConfig(String type, ResultListener resultListener){
        // The reply is decoded as LogConfigResponse, whose getData2 or isData then reads the
        // payload.
        execute(resultListener, LogConfigResponse.class, AppConfig.getInstance().createDefaultApi("/common/getSDKLogConfig").getSdkLogConfig(1));
    }
    public void sendFeedback(FeedbackRequest request, ResultListener resultListener){
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/common/feedback").sendFeedback(request));
    }
    public void uploadLogData(Context context, String userid, String bluetooth, String macAddr, String firmVer, String uiVer, int logConfigId, int logPointId, String url, ResultListener resultListener){
        // Double-brace initialization: an anonymous HashMap subclass whose instance initializer
        // fills each part as text/plain, with logConfigId converted through String.valueOf and the
        // app version read through the context.
        Map<String, RequestBody> dataMap = new HashMap<String, RequestBody>() {{
            put("bluetooth", RequestBody.create(MediaType.parse("text/plain"), bluetooth));
            put("logConfigId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(logConfigId)));
            put("macAddr", RequestBody.create(MediaType.parse("text/plain"), macAddr));
            put("appVer", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo.getAppVersion(context)));
            put("phoneName", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo.getDeviceModel()));
            put("App_name", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo.getAppName()));
            put("uiVer", RequestBody.create(MediaType.parse("text/plain"), uiVer));
            put("phoneSystem", RequestBody.create(MediaType.parse("text/plain"), DeviceInfo.getAndroidVersion()));
            put("firmVer", RequestBody.create(MediaType.parse("text/plain"), firmVer));
            put("logUrl", RequestBody.create(MediaType.parse("text/plain"), url));
        }};
        // Zero means no id, so the part is left out; for example logPointId 7 adds watchfaceId
        // "7", while 0 sends only the ten fixed parts.
        if(logPointId != 0){
            dataMap.put("watchfaceId", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(logPointId)));
        }
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/data/add").uploadDataParts(dataMap));
    }
}
