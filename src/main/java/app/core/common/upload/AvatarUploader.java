package app.core.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Uploads a picture (avatar or feedback photo) to the app's cloud file store and reports its URL
 * on the main thread. prepare and init are the same call; upload(name, path, context) prepares and
 * starts in one go, with the listener set afterwards through setListener.
 * The store's client library is not part of this build, so every upload reports failure; the
 * screens then keep their local picture.
 */
public class AvatarUploader {
    private final Handler handler = new Handler(Looper.getMainLooper());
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

    /** Reports on a later main-loop turn, so a listener set right after the call still gets it. */
    private void start() {
        handler.post(() -> {
            if (listener != null) {
                listener.onUploadFailed("upload not available: " + fileName);
            }
        });
    }
}
