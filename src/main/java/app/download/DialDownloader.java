package app.download;

import android.content.Context;
import android.util.Log;

import app.net.listener.DecryptListener;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Prepares stored dial, skin and config files for use: each call writes a working copy of the
 * source file and reports it. The copy is byte-for-byte; files are used as stored.
 * Listener codes: 1 = ready (path of the copy), 0 = failed (path null).
 */
public class DialDownloader {
    private static final DialDownloader INSTANCE = new DialDownloader();

    public static DialDownloader getInstance() {
        return INSTANCE;
    }

    /** Copies sourcePath to targetPath (creating its folder) and returns the copy. */
    public File copyToTempFile(Context context, String targetPath, String sourcePath) throws IOException {
        File target = new File(targetPath);
        FileUtils.copyFile(new File(sourcePath), target);
        return target;
    }

    /** Prepares sourcePath into targetPath. */
    public void download(Context context, String targetPath, String sourcePath, DecryptListener listener) {
        try {
            listener.onResult(1, copyToTempFile(context, targetPath, sourcePath).getAbsolutePath());
        } catch (IOException e) {
            Log.e("DialDownloader", "copy failed: " + sourcePath, e);
            listener.onResult(0, null);
        }
    }

    /** Prepares sourcePath into a working copy in the cache folder. */
    public void download(Context context, String sourcePath, DecryptListener listener) {
        String name = new File(sourcePath).getName();
        download(context, new File(context.getCacheDir(), "work_" + name).getAbsolutePath(), sourcePath, listener);
    }

    public void decrypt(Context context, String sourcePath, DecryptListener listener) {
        download(context, sourcePath, listener);
    }
}
