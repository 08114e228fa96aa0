package app.download.cache;

import com.pritezo.fitcloud.sdk.util.download.FileDownloadException;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloader that fetches over OkHttp. */
final class OkHttpDownloader extends Downloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    OkHttpDownloader(File directory, long totalSize) {
        super(directory, totalSize);
    }

    @Override
    public void fetchFile(ObservableEmitter<DownloadResult<File>> emitter, File toFile, String url, String md5) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                emitter.tryOnError(new FileDownloadException(3, "http " + response.code(), null));
                return;
            }
            long size = body.contentLength() > 0 ? body.contentLength() : getTotalSize();
            writeStream(emitter, body.byteStream(), toFile, size);
        } catch (Exception e) {
            emitter.tryOnError(new FileDownloadException(3, e.getMessage(), e));
        }
    }
}
