package app.pay;

import android.util.Log;

import app.net.AppConfig;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.core.net.request.pay.model.AddPayRequest;
import app.core.net.request.pay.model.ExchangeRequest;
import g.e.d.e_2;

public class PayApi extends BaseRequest {

    //添加支付记录
    public void addPay(AddPayRequest request, ResultListener resultListener){
        if (request != null) {
            Log.d("网络请求", "postPayAdd: "+new e_2().r(request));
        }
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/pay/add").postPayAdd(request));
    }

    //兑换
    public void exchangePoints(ExchangeRequest request, ResultListener resultListener){
        if (request != null) {
            Log.d("网络请求", "postPayAdd: "+new e_2().r(request));
        }
        execute(resultListener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/pay/exchange").postPayExchange(request));
    }

}
