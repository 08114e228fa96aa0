/*
 * Base for the request classes. execute sends a Retrofit call either straight to enqueue or first
 * through RequestDeduplicator, and only POST calls skip that step. The enqueue callback logs the
 * exchange, updates NetworkChecker, parses the reply with AppConfig and tells the listener the
 * outcome. It also passes the outcome, with a success flag, to RequestDeduplicator.dispatchResult.
 */
package app.net.request;

import android.util.Log;

import app.net.AppConfig;
import app.net.RequestDeduplicator;
import app.net.diagnose.NetworkChecker;
import app.net.model.BaseResponse;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseRequest {
    /**
     * Both methods are generic in the caller's chosen type, so the payload arrives unchecked.
     * onError gets null for transport failures and unparsable replies, and the BaseResponse for
     * server-reported errors.
     */
    public interface ResultListener {
        <T> void onSuccess(T response);

        <T> void onError(T response);
    }

    /**
     * 执行请求任务
     *
     * @param listener 回调监听
     * @param api      Retrofit请求
     * @param <T>      BaseResponse的子类
     */
    public <T extends BaseResponse> void execute(final ResultListener listener, final Class<T> clazz, Call<T> api) {
        // Only a request whose HTTP method is exactly POST bypasses deduplication; GET and every
        // other method is registered first.
        if (api.request().method().equals("POST")) {
            enqueue(listener, clazz, api, false);
        } else {
            // 判断是否执行相同请求task
            boolean similar = RequestDeduplicator.getInstance().registerRequest(api, listener);
            // When registerRequest returns true, this call is never enqueued, and the listener has
            // already been handed to the deduplicator.
            if (!similar) {
                enqueue(listener, clazz, api, false);
            }
        }
    }

    public <T extends BaseResponse> void enqueue(final ResultListener listener, final Class<T> clazz, final Call<T> api, boolean bla) {
        api.enqueue(new Callback<T>() {
            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.i(clazz.getSimpleName(), "网络请求发送：" + call.request().toString());
                Log.i(clazz.getSimpleName(), "网络请求失败：" + t.toString());
                Log.i("Tag2", "网络请求失败:" + t.toString());
                // A transport failure is counted by NetworkChecker, while any HTTP reply, even an
                // error status, resets its counters in onResponse.
                NetworkChecker.getInstance().onConnectionFailed();

                RequestDeduplicator.getInstance().dispatchResult(call, null, false);

                if (listener != null && t instanceof SocketTimeoutException) {
                    listener.onError(null);
                } else if (listener != null) {
                    listener.onError(null);
                }
            }

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                NetworkChecker.getInstance().resetCounters();
                Gson gson = new Gson();
                // For a non-2xx status Retrofit's body() is null, which Gson writes as the text
                // null in these logs.
                final String result = gson.toJson(response.body());
                Log.i(clazz.getSimpleName(), "网络请求发送：" + call.request().toString());
                Log.i(clazz.getSimpleName(), "网络请求回复：" + result);
                Log.i("Tag2", "网络请求发送:" + call.request().toString());
                Log.i("Tag2", "网络请求回复:" + clazz.getSimpleName() + ": onSuccess: " + result);
                if (listener != null) {
                    final BaseResponse data = AppConfig.getInstance().parseResponse(response, clazz);
                    // A null parse result is reported to the listener as an error without payload,
                    // and the deduplicator is told of the failure too.
                    if (data == null) {
                        listener.onError(null);
                        RequestDeduplicator.getInstance().dispatchResult(call, null, false);
                        return;
                    }
                    // Success needs both a code whose text form is "0" and a non-null msg. For
                    // example, code 0 with msg null takes the error branch.
                    if (String.valueOf(data.getCode()).equals("0") && data.getMsg() != null) {
                        listener.onSuccess(data);
                        RequestDeduplicator.getInstance().dispatchResult(call, data, true);
                    } else { // Server error message
                        listener.onError(data);
                        RequestDeduplicator.getInstance().dispatchResult(call, data, false);
                        NetworkChecker.getInstance().onServerMessage(data);
                    }
                }
            }
        });
    }
}
