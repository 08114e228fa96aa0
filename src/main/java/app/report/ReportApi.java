/*
 * Builds one report as a map of caller-supplied fields plus app and device details, and posts it
 * to the report endpoint through the inherited execute, decoding the reply as BaseResponse.
 */
package app.report;

import android.content.Context;

import app.net.AppConfig;
import app.net.LoginSession;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import device.info.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class ReportApi extends BaseRequest {

    public void addReport(Context context,String userId,String detail,String email, String oper,String page,ResultListener resultListener){
        // Anonymous HashMap subclass filled in its initializer, with Object values: the five
        // caller arguments go in as Strings, while appId and the device entries keep whatever
        // types their getters return. The context is used only to read the app version.
        Map<String, Object> params = new HashMap<String, Object>() {{
                put("detail", detail);
                put("email", email);
                put("oper", oper);
                put("page", page);
                put("userId", userId);
                put("appId", LoginSession.getInstance().getAccountId());
                put("appVer", DeviceInfo.getAppVersion(context));
                put("phoneName", DeviceInfo.getDeviceModel());
                put("App_name", DeviceInfo.getAppName());
                put("phoneSystem", DeviceInfo.getAndroidVersion());

        }};
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/common/reportAdd").reportAdd(params));
    }

}
