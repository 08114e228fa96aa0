package app.habit.ui.update;

import android.content.Context;
import android.util.Log;

import app.download.cache.Downloader;
import app.habit.ui.download.DownloadCallback;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

/**
 * Downloads one firmware or UI package at a time. Progress goes to the callback in percent;
 * 101 means finished, after which getFilePath is the file, or null when the download failed.
 */
public class UpdateDownloader {
    public static final int FINISHED = 101;

    private static UpdateDownloader instance;

    private File directory;
    private String name;
    private String filePath;
    private DownloadCallback callback;
    private Disposable task;

    public static synchronized UpdateDownloader getInstance() {
        if (instance == null) {
            instance = new UpdateDownloader();
        }
        return instance;
    }

    /** File name the package is saved under. */
    public void setName(String name) {
        this.name = name;
    }

    /** directory null means filesDir/update. */
    public void init(Context context, File directory) {
        this.directory = directory != null ? directory : new File(context.getFilesDir(), "update");
    }

    public void setCallBack(DownloadCallback callback) {
        this.callback = callback;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Starts downloading url, stopping a download still running; progress arrives off the main thread. */
    public void download(String url) {
        if (task != null) {
            task.dispose();
        }
        filePath = null;
        task = Downloader.factory.create(directory, 0).download(url, null, true)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (result.getValue() == null) {
                        report(result.getProgress());
                    } else {
                        File file = result.getValue();
                        File named = name != null ? new File(directory, name) : null;
                        filePath = (name != null && file.renameTo(named) ? named : file).getAbsolutePath();
                        report(FINISHED);
                    }
                }, e -> {
                    Log.w("UpdateDownloader", "download failed: " + url, e);
                    report(FINISHED);
                });
    }

    private void report(int progress) {
        if (callback != null) {
            callback.onDownloadCallBack(progress);
        }
    }
}
