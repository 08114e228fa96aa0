// Stand-in for the skin-support library's SkinCompatManager: loads or restores the user theme and notifies observers.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import skin.support.content.res.SkinCompatUserThemeManager;
import skin.support.widget.SkinCompatSupportable;

/**
 * The "skin" is the set of overrides in SkinCompatUserThemeManager. Observers are the created
 * activities that implement SkinCompatSupportable plus any added by hand; loading a skin also
 * repaints the skinnable views of every open activity.
 */
public final class SkinCompatManager {
    private static SkinCompatManager instance;
    private final List<SkinCompatSupportable> observers = new CopyOnWriteArrayList<>();
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    public static synchronized SkinCompatManager withoutActivity(Application application) {
        if (instance == null) {
            instance = new SkinCompatManager();
            application.registerActivityLifecycleCallbacks(instance.new ActivityTracker());
        }
        return instance;
    }

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) {
            instance = new SkinCompatManager();
        }
        return instance;
    }

    public void addObserver(SkinCompatSupportable observer) {
        observers.add(observer);
    }

    public void deleteObserver(SkinCompatSupportable observer) {
        observers.remove(observer);
    }

    /** Applies the overrides added so far to every observer and to the skinnable views of the open activities. */
    public void loadSkin() {
        for (SkinCompatSupportable observer : observers) {
            observer.applySkin();
        }
        for (Activity activity : activities) {
            if (activity.getWindow() != null && activity.getWindow().peekDecorView() != null) {
                applyViews(activity.getWindow().peekDecorView());
            }
        }
    }

    private static void applyViews(View view) {
        if (view instanceof SkinCompatSupportable) ((SkinCompatSupportable) view).applySkin();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyViews(group.getChildAt(i));
        }
    }

    /** Drops every override and lets the observers return to the app's own resources. */
    public void restoreDefaultTheme() {
        SkinCompatUserThemeManager.get().clearColors();
        SkinCompatUserThemeManager.get().clearDrawables();
        loadSkin();
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            if (activity instanceof SkinCompatSupportable) addObserver((SkinCompatSupportable) activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (activity instanceof SkinCompatSupportable) deleteObserver((SkinCompatSupportable) activity);
        }

        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityResumed(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }
}
