package g.fit.app.dialog;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Developer tool: copies the app database to the app's external files folder ("backup"), where it
 * can be pulled off the phone for inspection.
 */
public class FileCopyHelper {
    public static final String DB_NAME = "dorlebex.db";
    public Context context;

    public FileCopyHelper(Context context) {
        this.context = context;
    }

    /** Copies the database; failures are only logged. */
    public void copy() {
        File source = context.getDatabasePath(DB_NAME);
        File dir = context.getExternalFilesDir("backup");
        if (!source.exists() || dir == null) {
            return;
        }
        dir.mkdirs();
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, DB_NAME))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
