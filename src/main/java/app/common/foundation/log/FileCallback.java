package app.common.foundation.log;

import java.io.File;

/** Receives the log file written by Analytics.fetchFile. */
public interface FileCallback {
    void onFileReady(File file);
}
