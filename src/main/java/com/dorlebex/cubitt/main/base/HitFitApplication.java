package com.dorlebex.cubitt.main.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.cubitt.common.db.GreenDaoUpGradeHelper;
import com.dorlebex.cubitt.main.service.MainService;
import com.facebook.FacebookSdk;
import com.google.firebase.messaging.FirebaseMessaging;

import app.config.SyncController;
import app.config2.ApiConfig;
import app.theme.ThemeManager;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import skin.support.SkinCompatManager;

/**
 * Process singleton. Starts what no screen starts: the endpoint config, the skin, the watch SDK
 * and MainService, and keeps the lists of live screens.
 */
public class HitFitApplication extends Application {
    private static final String TAG = "HitFitApplication";
    private static HitFitApplication instance;

    /** Every created BaseActivity, in creation order. */
    private final List<Activity> activities = new ArrayList<>();
    /** Screens of a multi-step flow that finishFlowActivities closes together. */
    private final List<Activity> flowActivities = new ArrayList<>();
    /** True until the first reconnect attempt, so MainService's poll reconnects once at start. */
    private boolean firstConnect = true;
    private GreenDaoUpGradeHelper helper;
    private Database db;

    public static HitFitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fills LoginSession, which every request reads.
        ApiConfig.getInstance().init(this);
        SkinCompatManager.withoutActivity(this);
        // The social sign-in SDK; the theme pickers also keep their files in its cache folder.
        FacebookSdk.sdkInitialize(this);
        ThemeManager.getInstance().applyTheme();
        startMainService();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addFlowActivity(Activity activity) {
        flowActivities.add(activity);
    }

    public void removeFlowActivity(Activity activity) {
        flowActivities.remove(activity);
    }

    /** Finishes every screen added with addFlowActivity and forgets them. */
    public void finishFlowActivities() {
        for (Activity activity : new ArrayList<>(flowActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        flowActivities.clear();
    }

    /** Screen width in pixels. */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The greenDAO open helper for "dorlebex.db"; made on first use. */
    public GreenDaoUpGradeHelper getHelper() {
        if (helper == null) {
            helper = new GreenDaoUpGradeHelper(this, "dorlebex.db", null);
        }
        return helper;
    }

    /** The writable database of getHelper(); opened on first use. */
    public Database getDb() {
        if (db == null) {
            db = getHelper().getWritableDb();
        }
        return db;
    }

    /**
     * Subscribes to the push topic of the bound watch model (its server device id). Does nothing
     * while the model is unknown or when Firebase is not initialised in this process.
     */
    public void setFirebaseTopic() {
        SyncController controller = SyncController.getInstance();
        String deviceId = controller.getDeviceIdByName(controller.getDeviceName());
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            return;
        }
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(deviceId);
        } catch (IllegalStateException e) {
            Log.w(TAG, "setFirebaseTopic: Firebase not initialised", e);
        }
    }

    /** Stops MainService and starts it again when the notification bar switch is on. */
    public void reStartMainService() {
        stopService(new Intent(this, MainService.class));
        startMainService();
    }

    /**
     * MainService runs in the foreground with its notification, so it runs only while the
     * notification bar switch (pref SERVICE_START_STATE, on by default) is on.
     */
    private void startMainService() {
        if (!PrefsUtils.getBoolean(this, "SERVICE_START_STATE", true)) {
            return;
        }
        Intent intent = new Intent(this, MainService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (RuntimeException e) {
            // Android 12+ refuses foreground starts from the background.
            Log.w(TAG, "startMainService: not allowed now", e);
        }
    }

    public boolean isFirstConnect() {
        return firstConnect;
    }

    public void setFirstConnect(boolean firstConnect) {
        this.firstConnect = firstConnect;
    }
}
