package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import device.info.DeviceInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit client on its own OkHttp client, using one timeout for connect, read and write
 * and Gson for conversion. An interceptor stamps every request with identity headers.
 */
public class RetrofitFactory {
    public static Retrofit createRetrofit(String baseUrl, long timeout, String userId, long timeMillis, String auth) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // time and auth are captured when the client is built, while appId and appVer
                    // are read from the singletons on each request, so they follow later changes.
                    Request.Builder builder = chain.request().newBuilder()
                            .addHeader("Content-Type", "application/json")
                            .addHeader("appId", String.valueOf(LoginSession.getInstance().getAccountId()))
                            .addHeader("appVer", AppConfig.getInstance().getAppVersion())
                            .addHeader("PhoneName", DeviceInfo.getDeviceModel())
                            .addHeader("phoneSystem", DeviceInfo.getAndroidVersion())
                            .addHeader("time", String.valueOf(timeMillis))
                            .addHeader("auth", auth);
                    // The check reads AppConfig's current user id but sends the userId captured at
                    // build time; an empty current id sends "0" instead.
                    if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
                        builder.addHeader("userId", userId);
                    } else {
                        builder.addHeader("userId", "0");
                    }
                    return chain.proceed(builder.build());
                })
                .build();

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies on the main thread, as Retrofit does by itself only on a Dalvik VM.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
