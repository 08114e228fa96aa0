package app.habit.ui.download;

/** Progress of a file download, in percent. */
public interface DownloadCallback {
    void onDownloadCallBack(int progress);
}
