package app.core.base.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking download of a URL into a file; call it off the main thread.
 */
public class FileDownloader {
    /** what of the message sent when the file is complete. */
    public static final int MSG_DONE = 1;

    /**
     * Writes the body to savePath (parent folders are made), then sends handler one MSG_DONE
     * message with the path as obj. Throws on a network error or a non-2xx reply.
     */
    public static void downloadFile(String url, String savePath, Handler handler) throws IOException {
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        Message msg = Message.obtain();
        msg.what = MSG_DONE;
        msg.obj = savePath;
        handler.sendMessage(msg);
    }
}
