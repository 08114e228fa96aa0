// Stand-in for the skin-support library's SkinAppCompatDelegateImpl: only the members this app calls.
package androidx.appcompat.app;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The plain AppCompat delegate, kept once per activity (getDelegate() is called many times and
 * must always return the same delegate) until its onDestroy. Skinned views apply the user theme
 * themselves.
 */
public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private final Activity activity;

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate holds its activity, so the weak map alone would never let go of either.
        synchronized (DELEGATES) {
            DELEGATES.remove(activity);
        }
    }

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (DELEGATES) {
            AppCompatDelegate delegate = DELEGATES.get(activity);
            if (delegate == null) {
                delegate = new SkinAppCompatDelegateImpl(activity, callback);
                DELEGATES.put(activity, delegate);
            }
            return delegate;
        }
    }
}
