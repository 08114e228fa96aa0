/*
 * Abstract base for caching file downloads. download wraps a DownloadSubscriber in
 * Observable.create, so nothing runs until subscription, and each subscriber starts its own
 * attempt. Subclasses implement fetchFile and can use writeStream to copy a stream into the target
 * with progress events, while buildFileName gives each url a stable name in the directory. Factory
 * returns OkHttpDownloader when okhttp3.OkHttpClient can be loaded, and UrlConnectionDownloader
 * otherwise.
 */
package app.download.cache;

import app.net.AppConfig;

import com.pritezo.fitcloud.sdk.util.download.FileDownloadException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Downloader {

    @NotNull
    public static final Factory factory = new Factory();

    @Nullable
    public final File directory;

    /**
     * DownloadSubscriber uses this field for the free-space check, while writeStream takes its own
     * totalSize argument instead.
     */
    public final long totalSize;

    /**
     * Fixed file extension; when null the extension is taken from the url.
     */
    @Nullable
    public String extension;

    public Downloader(@Nullable File directory, long totalSize) {
        this.directory = directory;
        this.totalSize = totalSize;
    }

    @NotNull
    public final Observable<DownloadResult<File>> download(@NotNull String url, @Nullable String md5, boolean force) {
        return Observable.create(new DownloadSubscriber(url, md5, this, force));
    }

    public abstract void fetchFile(@NotNull ObservableEmitter<DownloadResult<File>> emitter, @NotNull File toFile, @NotNull String url, @Nullable String md5);


    public final long getTotalSize() {
        return totalSize;
    }

    @Nullable
    public final File getDirectory() {
        return directory;
    }

    @NotNull
    public final String buildFileName(@NotNull String url) {
        // The name is the MD5 hex of the url plus an extension. With no dot found, the extension
        // is empty.
        String ext = extension;
        if (ext == null) {
            // Only the text after the last slash is searched, or the whole url if there is no
            // slash. So for a url ending in "/fw/a.b.bin" the extension is ".bin", and dots
            // earlier in the url never count.
            String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
            int extensionIndex = filename.lastIndexOf(".");
            if (extensionIndex != -1) {
                ext = filename.substring(extensionIndex, filename.length());
            } else {
                ext = "";
            }
        }
        return AppConfig.md5Hex(url) + ext;
    }

    public final void writeStream(@NotNull ObservableEmitter<DownloadResult<File>> emitter, @NotNull InputStream input, @NotNull File file, long totalSize) throws IOException {
        // Writing to a ".tmp" sibling and renaming it at the end keeps a partly written body from
        // sitting under the final cached name.
        File tempFile = new File(file.getAbsolutePath() + ".tmp");
        try (FileOutputStream output = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[4 * 1024];
            int read;
            long cumulativeSize = 0;
            // MIN_VALUE can never equal a computed progress, so the first chunk always emits an
            // event.
            int lastProgress = Integer.MIN_VALUE;
            while ((read = input.read(buffer)) != -1) {
                if (emitter.isDisposed()) {
                    return;
                }
                cumulativeSize += read;
                // With totalSize 10000, 4096 bytes give 40 and 8192 give 81, while 10000 give 100,
                // which is clamped to 99, so 100 arrives only with the file. A totalSize of 0
                // gives Infinity, which casts to Integer.MAX_VALUE and then becomes 99, and a
                // negative totalSize gives -1.
                int progress = (int) ((cumulativeSize / (float) totalSize) * 100);

                if (progress < 0) {
                    progress = -1;
                } else if (progress >= 100) {
                    progress = 99;
                }

                if (lastProgress != progress) {
                    emitter.onNext(new DownloadResult<>(progress));
                    lastProgress = progress;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            // A failed rename ends the stream with code 0 and "rename fail". IOExceptions
            // propagate to the caller instead, and try-with-resources closes the output either
            // way.
            if (tempFile.renameTo(file)) {
                emitter.onNext(new DownloadResult<>(100, file));
                emitter.onComplete();
            } else {
                FileDownloadException exception = new FileDownloadException(0, "rename fail", null);
                emitter.tryOnError(exception);
            }
        }
    }

    public static final class Factory {

        @NotNull
        public Downloader create(@Nullable File directory, long totalSize) {
            try {
                Class.forName("okhttp3.OkHttpClient");
                return new OkHttpDownloader(directory, totalSize);
            } catch (Exception e) {
                return new UrlConnectionDownloader(directory, totalSize);
            }
        }

    }

}
