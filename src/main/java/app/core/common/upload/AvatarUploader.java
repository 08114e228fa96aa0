package app.core.common.upload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import app.config2.ApiConfig;
import app.net.request.BaseRequest.ResultListener;
import app.upload.threading.MainThreadExecutor;
import cloud.ixretro.CredentialApi;
import cloud.ixretro.model.CredentialResponse;
import cloud.ixretro.model.TempCredentials;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file (avatar, feedback photo or log) to the app's cloud file store and reports its URL
 * on the main thread. prepare and init are the same call; upload(name, path, context) prepares and
 * starts in one go, with the listener set afterwards through setListener.
 * The store takes the file as object BUCKET/time_name, put with the temporary key that file/getKey
 * gives for the bucket (key id and session token in the query); the object's address is its URL.
 */
public class AvatarUploader {
    public static final String BUCKET = "app-files";
    private final Executor mainThread = new MainThreadExecutor();
    private String fileName;
    private String filePath;
    private AvatarUploadListener listener;

    public void prepare(String fileName, String filePath, Context context) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public void init(String fileName, String filePath, Context context) {
        prepare(fileName, filePath, context);
    }

    public void setListener(AvatarUploadListener listener) {
        this.listener = listener;
    }

    public void upload(AvatarUploadListener listener) {
        setListener(listener);
        start();
    }

    public void upload(String fileName, String filePath, Context context) {
        prepare(fileName, filePath, context);
        start();
    }

    /** The store's address: this machine's stand-in when the gateway is pointed here (cubitt.gateway). */
    public static String storeUrl() {
        String gateway = ApiConfig.gateway();
        return gateway != null ? gateway + "store/" : "https://store.vendor.example/";
    }

    /** Every outcome reaches the listener on a later main-loop turn, so one set right after the call gets it. */
    private void start() {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            failed("no such file: " + fileName);
            return;
        }
        new CredentialApi().fetchCredentials(BUCKET, new ResultListener() {
            @Override
            public <T> void onSuccess(T response) {
                TempCredentials key = ((CredentialResponse) response).getData2();
                if (key == null || key.getCredentials() == null) {
                    failed("no upload key");
                } else {
                    put(file, key.getCredentials());
                }
            }

            @Override
            public <T> void onError(T response) {
                failed("no upload key");
            }
        });
    }

    private void put(File file, TempCredentials.Credentials key) {
        HttpUrl object = HttpUrl.get(storeUrl()).newBuilder().addPathSegment(BUCKET)
                .addPathSegment(System.currentTimeMillis() + "_" + fileName).build();
        HttpUrl signed = object.newBuilder().addQueryParameter("q-ak", key.getTmpSecretId())
                .addQueryParameter("x-cos-security-token", key.getSessionToken()).build();
        Request request = new Request.Builder().url(signed)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    mainThread.execute(() -> {
                        if (listener != null) listener.onUploadSuccess(object.toString());
                    });
                } else {
                    failed("store refused " + fileName + ": " + response.code());
                }
            }
        });
    }

    private void failed(String message) {
        mainThread.execute(() -> {
            if (listener != null) listener.onUploadFailed(message);
        });
    }
}
