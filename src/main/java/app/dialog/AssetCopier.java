package app.dialog;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies bundled assets (a file or a whole folder) to the device storage. */
public class AssetCopier {
    private final AssetManager assets;

    public AssetCopier(Context context) {
        this.assets = context.getAssets();
    }

    /**
     * Copies assetPath to destPath. A folder is copied with everything in it, destPath being the
     * new folder; a file is written to destPath, replacing what was there.
     */
    public void copy(String assetPath, String destPath) throws IOException {
        String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(assetPath + "/" + child, destPath + "/" + child);
            }
            return;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
