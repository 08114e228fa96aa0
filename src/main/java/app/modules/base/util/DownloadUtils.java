package app.modules.base.util;

import android.os.Handler;
import android.util.Log;

import app.core.base.util.FileDownloader;
import app.dial.DialRepository;

import java.io.IOException;

/** Blocking file download for the dial test screen; call it off the main thread. */
public class DownloadUtils {
    /**
     * Saves url to savePath, then sends handler DialRepository.MSG_DOWNLOADED with arg1 1, or -1
     * when the download failed.
     */
    public static void download(String url, String savePath, Handler handler) {
        int result = 1;
        try {
            FileDownloader.downloadFile(url, savePath, handler);
        } catch (IOException e) {
            Log.w("DownloadUtils", "download failed: " + url, e);
            result = -1;
        }
        handler.sendMessage(handler.obtainMessage(DialRepository.MSG_DOWNLOADED, result, 0));
    }
}
