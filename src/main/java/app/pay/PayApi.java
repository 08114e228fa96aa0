/*
 * Posts payment records and point exchanges, each to its own endpoint through the inherited
 * execute, and decodes the replies as BaseResponse. Before sending, a non-null request is
 * serialized with Gson and logged at debug level.
 */
package app.pay;

import android.util.Log;

import app.net.AppConfig;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.net.pay.model.AddPayRequest;
import app.net.pay.model.ExchangeRequest;
import com.google.gson.Gson;

public class PayApi extends BaseRequest {

    //添加支付记录
    public void addPay(AddPayRequest request, ResultListener resultListener){
        // The check guards only the logging; a null request is still passed on to the service
        // call.
        if (request != null) {
            Log.d("网络请求", "postPayAdd: "+new Gson().toJson(request));
        }
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/pay/add").addPay(request));
    }

    //兑换
    public void exchangePoints(ExchangeRequest request, ResultListener resultListener){
        if (request != null) {
            // Uses the same log tag and postPayAdd label as addPay.
            Log.d("网络请求", "postPayAdd: "+new Gson().toJson(request));
        }
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/pay/exchange").exchangePay(request));
    }

}
