package app.download.cache;

import com.pritezo.fitcloud.sdk.util.download.FileDownloadException;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloader that fetches over HttpURLConnection, used when OkHttp is not present. */
final class UrlConnectionDownloader extends Downloader {

    UrlConnectionDownloader(File directory, long totalSize) {
        super(directory, totalSize);
    }

    @Override
    public void fetchFile(ObservableEmitter<DownloadResult<File>> emitter, File toFile, String url, String md5) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                emitter.tryOnError(new FileDownloadException(3, "http " + code, null));
                return;
            }
            long size = connection.getContentLengthLong() > 0 ? connection.getContentLengthLong() : getTotalSize();
            try (InputStream input = connection.getInputStream()) {
                writeStream(emitter, input, toFile, size);
            }
        } catch (Exception e) {
            emitter.tryOnError(new FileDownloadException(3, e.getMessage(), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
