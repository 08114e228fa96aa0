/*
 * Keeps app-wide settings in one lazily created instance and builds ApiService clients from them.
 * Each create method stamps the current time, hashes path, time, user id and device id with
 * md5Hex, and passes both to RetrofitFactory with a base URL from LoginSession's active account;
 * the methods differ only in that URL getter and the timeout. Because the user id and hash are
 * fixed when a client is built, updateUser must run before creating the client that should carry
 * the new id.
 */
package app.net;

import android.content.Context;

import app.net.identity.DeviceIdProvider;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.security.MessageDigest;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class AppConfig {

    public Context context;
    public static AppConfig instance;
    public String userId = "0";
    public String appVersion = "1.0.0";
    public String productName = "Demo Band";

    /**
     * Returns the digest as 32 lowercase hex characters, high nibble first; the mask after >>> 4
     * drops the sign bits of a negative byte, so 0xAB (-85) gives 'a' then 'b'. getBytes uses the
     * platform charset, and any exception, including a null val, yields null.
     */
    public static String md5Hex(String val) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = val.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(btInput);
            byte[] md1 = md.digest();
            int j = md1.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md1[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the shared instance on first call; values set later through the setters are seen by
     * every caller of getInstance.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getProductName() {
        return productName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * With a body present it is cast to clazz, wrapped by Primitives.wrap so int.class casts as
     * Integer; a mismatched type throws ClassCastException. Otherwise the error body text is
     * parsed as JSON into clazz, and a missing or unparsable error body gives null.
     */
    public <T> T parseResponse(Response response, Class<T> clazz) {
        if (response.body() != null) {
            return Primitives.wrap(clazz).cast(response.body());
        } else {
            try {
                String body = response.errorBody().string();
                Gson gson = new Gson();
                return gson.fromJson(body, clazz);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Hashes the path argument, the time, this.userId and the device id. For example, "7", 1000,
     * "0" and "abc" hash "710000abc". The same timeMillis goes into the time header, and both stay
     * fixed for every call made through this ApiService.
     */
    public ApiService createPrimaryApi(long timeout, String path) {
        long timeMillis = System.currentTimeMillis();
        String pathTime = path + timeMillis;
        String authSource = pathTime + this.userId + new DeviceIdProvider().getDeviceId();
        String md5Result = md5Hex(authSource);

        Retrofit retrofit = RetrofitFactory.createRetrofit(LoginSession.getInstance().getActiveAccount().getVersion(), timeout, this.userId, timeMillis, md5Result);

        return retrofit.create(ApiService.class);
    }

    /**
     * Same hash and base URL as createPrimaryApi, with the timeout fixed at 20 seconds.
     */
    public ApiService createDefaultApi(String path) {
        long timeMillis = System.currentTimeMillis();
        String authSource = path + timeMillis + this.userId + new DeviceIdProvider().getDeviceId();
        String md5Result = md5Hex(authSource);

        Retrofit retrofit = RetrofitFactory.createRetrofit(LoginSession.getInstance().getActiveAccount().getVersion(), 20, this.userId, timeMillis, md5Result);

        return retrofit.create(ApiService.class);
    }

    public ApiService createSecondaryApi(long timeout, String path) {
        long timeMillis = System.currentTimeMillis();
        String pathTime = path + timeMillis;
        String authSource = pathTime + this.userId + new DeviceIdProvider().getDeviceId();
        String md5Result = md5Hex(authSource);

        // Base URL comes from getLocation of the active account rather than getVersion.
        Retrofit retrofit = RetrofitFactory.createRetrofit(LoginSession.getInstance().getActiveAccount().getLocation(), timeout, this.userId, timeMillis, md5Result);

        return retrofit.create(ApiService.class);
    }

    public ApiService createTertiaryApi(long timeout, String path) {
        long timeMillis = System.currentTimeMillis();
        String pathTime = path + timeMillis;
        String authSource = pathTime + this.userId + new DeviceIdProvider().getDeviceId();
        String md5Result = md5Hex(authSource);

        Retrofit retrofit = RetrofitFactory.createRetrofit(LoginSession.getInstance().getActiveAccount().getMessage(), timeout, this.userId, timeMillis, md5Result);

        return retrofit.create(ApiService.class);
    }

    /**
     * Builds exactly as createTertiaryApi does, on the getMessage base URL.
     */
    public ApiService createQuaternaryApi(long timeout, String path) {
        long timeMillis = System.currentTimeMillis();
        String pathTime = path + timeMillis;
        String authSource = pathTime + this.userId + new DeviceIdProvider().getDeviceId();
        String md5Result = md5Hex(authSource);

        Retrofit retrofit = RetrofitFactory.createRetrofit(LoginSession.getInstance().getActiveAccount().getMessage(), timeout, this.userId, timeMillis, md5Result);

        return retrofit.create(ApiService.class);
    }


    /**
     * Makes a new OkHttpClient for each call and enqueues it, so callback runs on an OkHttp worker
     * thread, and none of RetrofitFactory's headers are added.
     */
    public void postJson(String url, String json, Callback callback) {
        MediaType JSON = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setWaitTime(long time) {

    }

    /**
     * Prefixing with "" turns null into "null", so a null or "null" userId, or one equal to the
     * current id, leaves userId as is; appVersion is assigned in every case, even to null.
     */
    public void updateUser(String userId, String appVersion) {
        if (!("" + userId).equals("" + this.userId) && !("" + userId).equals("null")){
            this.userId = userId;
        }
        this.appVersion = appVersion;
    }
}
