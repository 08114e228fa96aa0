/*
 * Runs one download attempt for each subscription. It checks the target directory and the free
 * space, reuses a cached file when allowed, and otherwise hands the emitter to the Downloader's
 * fetchFile. Each failed check ends the stream through tryOnError and returns, so nothing else is
 * emitted.
 */
package app.download.cache;

import app.util.SingleUtils;

import com.pritezo.fitcloud.sdk.util.download.FileDownloadException;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class DownloadSubscriber implements ObservableOnSubscribe<DownloadResult<File>> {

    public final Downloader downloader;

    public final String url;

    public final String md5;

    public final boolean force;

    public DownloadSubscriber(String url, String md5, Downloader downloader, boolean force) {
        this.url = url;
        this.md5 = md5;
        this.downloader = downloader;
        this.force = force;
    }

    @Override
    public void subscribe(@NotNull ObservableEmitter<DownloadResult<File>> emitter) {
        Timber.i("start download:" + url + " md5:" + md5);
        if (downloader.getDirectory() == null) {
            emitter.tryOnError(new FileDownloadException(0, null, null));
            return;
        }
        if (!downloader.getDirectory().exists()) {
            if (!downloader.getDirectory().mkdirs()) {
                emitter.tryOnError(new FileDownloadException(2, null, null));
                return;
            }
        }
        if (!SingleUtils.hasFreeSpace(downloader.getDirectory(), downloader.getTotalSize())) {
            emitter.tryOnError(new FileDownloadException(1, null, null));
            return;
        }
        File file = new File(downloader.getDirectory(), downloader.buildFileName(url));
        // A cached file is reused only when force is false, no md5 is given and the file is larger
        // than 128 KiB. For example, a 100 KiB file is fetched again, and when an md5 is given
        // every existing file goes to fetchFile.
        if (!force && file.exists()) {
            if ((md5 == null || md5.length() == 0) && file.length() > 1024 * 128) {
                emitter.onNext(new DownloadResult<>(100, file));
                emitter.onComplete();
                return;
            }
        }
        downloader.fetchFile(emitter, file, url, md5);
    }
}
