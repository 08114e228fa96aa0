package app.core.lib.monitor.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen most recently brought to the front (BaseActivity attaches itself in
 * onResume) without keeping it alive.
 */
public class ActivityMonitor {
    private static ActivityMonitor instance;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static synchronized ActivityMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityMonitor();
        }
        return instance;
    }

    public void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
