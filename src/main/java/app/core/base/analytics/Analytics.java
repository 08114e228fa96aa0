package app.core.base.analytics;

import android.util.Log;

import app.common.foundation.log.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * App event log: each line goes to logcat and to an in-memory buffer of the latest lines, which
 * {@link #fetchFile} writes out for the feedback upload. logEvent, trackEvent and onEvent are the
 * same call as {@link #log}.
 */
public class Analytics {
    private static final int MAX_CHARS = 2 * 1024 * 1024;
    private static final Analytics INSTANCE = new Analytics();

    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private int chars;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void log(EventType type, String tag, String message) {
        Log.d(tag, type + " " + message);
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + type + " " + tag + " " + message + "\n";
        synchronized (lines) {
            lines.addLast(line);
            chars += line.length();
            while (chars > MAX_CHARS && lines.size() > 1) {
                chars -= lines.removeFirst().length();
            }
        }
    }

    public void logEvent(EventType type, String tag, String message) {
        log(type, tag, message);
    }

    public void trackEvent(EventType type, String tag, String message) {
        log(type, tag, message);
    }

    public void onEvent(EventType type, String tag, String message) {
        log(type, tag, message);
    }

    /**
     * Writes the newest lines, at most maxBytes of them, to file (creating its folder) and hands the
     * file to the callback. On a write error the callback still runs; the file may then not exist.
     */
    public void fetchFile(File file, long maxBytes, FileCallback callback) {
        ArrayDeque<String> tail = new ArrayDeque<>();
        synchronized (lines) {
            long size = 0;
            for (Iterator<String> it = lines.descendingIterator(); it.hasNext(); ) {
                String line = it.next();
                size += line.getBytes(StandardCharsets.UTF_8).length;
                if (size > maxBytes) {
                    break;
                }
                tail.addFirst(line);
            }
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.join("", tail).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("Analytics", "fetchFile", e);
        }
        if (callback != null) {
            callback.onFileReady(file);
        }
    }
}
