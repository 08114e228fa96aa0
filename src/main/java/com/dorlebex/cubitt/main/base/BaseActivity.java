/*
 * Base activity that the app's screens extend. onCreate sets up a shared skin-aware root layout,
 * locks portrait, makes the status bar transparent and picks light or dark status bar icons from
 * the skin background colour, then registers with EventBus and the application's activity list;
 * onDestroy undoes all of this. Subclasses inflate their screen into rootLayout through
 * addContentView and override the empty hooks (syncProgress, syncOver, runTimeOut, onElegant) to
 * react to bus events and loading timeouts. A single LoadingDialog is shared by the show and
 * dismiss methods, which cancel each other's delayed runnables on the inherited handler.
 */
package com.dorlebex.cubitt.main.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.NetWorkHelpActivity;
import com.dorlebex.cubitt.dial.DialPushDialogActivity;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;

import app.dialog.DialogManager;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.data.db.DataManager;
import app.config.SyncController;
import app.core.lib.monitor.activity.ActivityMonitor;
import app.data.model.UserInfo;
import device.ui.dialog.LoadingDialog;
import app.event.MessageEvent;
import app.core.lib.event.elegant.ElegantEvent;
import app.dial3.DownloadStateEvent;
import app.dial3.dfu.DfuState;
import app.net.model.BaseResponse;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class BaseActivity extends DialPushDialogActivity implements SkinCompatSupportable {
    /**
     * Set to this in onCreate; showNetWorkErrorDialog passes it to DialogManager from inside a
     * posted Runnable.
     */
    public Context activityContext;
    /**
     * Holds the layout inflated by addContentView. It is null before that call and again after
     * onDestroy, so findViewByIds needs it set; checkView lets callers test this first.
     */
    public View view;
    /**
     * Filled in onCreate with the fully qualified class name of the concrete subclass.
     */
    public String TAG;
    public FirebaseAnalytics firebaseAnalytics;
    public boolean skipPortraitLock;
    /**
     * Millisecond stamps from onCreate and onDestroy. endTime is written only in onDestroy, so
     * until then it stays 0 in sendFirebaseTime.
     */
    public long startTime;
    public long endTime;
    /**
     * Created lazily on the first showLoadingDialog call and reused by later calls; onDestroy
     * dismisses it and drops the reference.
     */
    private LoadingDialog loadingDialog;

    /**
     * 加载Background layout
     */
    public RelativeLayout rootLayout;
    /**
     * Looked up from activity_base in onCreate; setBgDrawable gives it a transparent drawable so
     * the root colour shows through.
     */
    public ImageView backgroundImage;

    // 读取系统属性 qemu.hw.mainkeys，用于覆盖导航栏配置
    public static String getNavBarOverride() {
        // Reads the property through reflection because SystemProperties is a hidden platform
        // class. Any failure is swallowed, and below API 19 the lookup is skipped; both cases
        // return null.
        int sdkInt = Build.VERSION.SDK_INT;
        String value = null;
        if (sdkInt >= 19) {
            try {
                Method declaredMethod = Class.forName("android.os.SystemProperties")
                        .getDeclaredMethod("get", String.class);
                declaredMethod.setAccessible(true);
                value = (String) declaredMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {}
        }
        return value;
    }

    /**
     * Returns a height in pixels from the framework dimen, or 0 when hasNavBar says there is no
     * bar or the dimen is not found.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavBar(context)) {
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        }
        return 0;
    }

    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = true;
        if (identifier != 0) {
            boolean configValue = resources.getBoolean(identifier);
            String override = getNavBarOverride();
            if ("1".equals(override)) {
                hasNavBar = false;
            } else if (!"0".equals(override)) {
                hasNavBar = configValue;
            }
            return hasNavBar;
        }
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    // 皮肤切换
    @Override
    public void applySkin() {
        updateStatusBarColor();
    }


    public void addContentView(int layout){
        // Inflated with no parent, so the view has no layout params until addView gives it
        // RelativeLayout defaults, which are then widened to MATCH_PARENT. Must run after onCreate
        // has found rootLayout; if the layout has no skin_root_layout, the view is inflated but
        // never attached.
        view = LayoutInflater.from(this).inflate(layout, null, false);
        if(rootLayout != null){
            rootLayout.addView(view);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            relativeParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            relativeParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(relativeParams);
        }
    }

    public boolean checkView(){
        return view != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base must be set before the findViewById lookups below, and setBgDrawable
        // relies on both of them.
        setContentView(R.layout.activity_base);
        activityContext = this;
        activityRun = true;
        HitFitApplication.getInstance().addActivity(this);
        rootLayout = findViewById(R.id.skin_root_layout);
        backgroundImage = findViewById(R.id.iv_background);
        ImageView linearLayout = findViewById(R.id.background);
        setBgDrawable();
        startTime = System.currentTimeMillis();
        // Portrait is locked unless skipPortraitLock is already true at this point; it defaults to
        // false.
        if(!skipPortraitLock) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setSystemUiVisibility replaces the whole flag set, so setBlackStateBar, called last,
        // decides the final flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setTransparentStatusBar();
        TAG = getClass().getName();
        // onResume registers too; the guard avoids the exception EventBus throws when a subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setBlackStateBar();
        // Created only when absent; onDestroy clears it, and the sendFirebase methods skip logging
        // while it is null.
        if(firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void setBgDrawable() {
        // Only rootLayout is checked; backgroundImage is assumed to be found whenever rootLayout
        // is.
        if (rootLayout == null) return;
        int bgColor = SkinCompatResources.getColor(this, R.color.color_bg);
        rootLayout.setBackgroundColor(bgColor);
        Drawable drawable = SkinCompatResources.getDrawable(this, R.color.transparent);
        backgroundImage.setImageDrawable(drawable);
    }

    @Override
    public void onDestroy() {
        // Removing timeOutRunnable stops runTimeOut from firing after destroy. Dismissing the
        // loading dialog before the window goes away avoids a leaked window.
        super.onDestroy();
        activityRun = false;
        endTime = System.currentTimeMillis();
        HitFitApplication.getInstance().removeActivity(this);
        view = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(timeOutRunnable);
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        DialogManager.getInstance().dismissAll();
        if (firebaseAnalytics != null) firebaseAnalytics = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(MessageEvent messageEvent) {
        if (messageEvent.getType() == 1) {
            syncOver(messageEvent.getType());
        } else if (messageEvent.getType() == 3) {
            if (messageEvent.getValue() != 0) {
                syncProgress(messageEvent.getValue());
            }
        }
        if(messageEvent.getType() == 1112){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(DateUtil.hasElapsedSince(1000L)){
                        Log.d("sample_test", "run:  DIAL_PUSH_PERMISSION");
                        PermissionUtils.requestPermission(BaseActivity.this,
                                (OnPermissionResult) success -> {

                                    Log.d("sample_test", "run:  DIAL_PUSH_PERMISSION " + success);
                                });
                    }

                }
            });

        }
    }
    public void syncProgress(int o) {

    }


    /**
     * True from onResume until onStop, not onPause, so it stays true while the activity is visible
     * but paused.
     */
    public boolean activityResume;
    @Override
    public void onResume() {
        super.onResume();
        activityResume = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ActivityMonitor.getInstance().attach(this);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        activityResume = false;
    }

    public void syncOver(int o) {

    }

    /**
     * On API 23 and above the layout draws under a fully transparent status bar. On 19 to 22 only
     * the translucent flag is set. Below 19 nothing changes.
     */
    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    public void runTimeOut() {

    }


    /**
     * Posted by showLoadingDialog with its timeout. If it fires, the dialog is closed and the
     * runTimeOut hook runs; dismissLoadDialog removes it first.
     */
    public Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            runTimeOut();
        }
    };

    /**
     * Posted by dismissLoadDialog one second late; showLoadingDialog removes it so a dialog
     * reopened within that second stays up.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Dismissal waits 1000 ms. For example, dismiss at t=0 and show again at t=0.5 s:
     * dismissRunnable is removed, the dialog remains, and a fresh timeout is queued.
     */
    public void dismissLoadDialog() {
        try {
            handler.removeCallbacks(timeOutRunnable);
            handler.postDelayed(dismissRunnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public <T extends View> T findViewByIds(int i){
        // Searches only the view inflated by addContentView, not the rest of activity_base.
        return view.findViewById(i);
    }


    /**
     * Sends a message with given what value.
     *
     * @param what    Message type.
     * @param handler Handler to send.
     */
    public void sendMessage(int what, Object object, Handler handler) {
        // Message.obtain takes a message from the platform pool instead of allocating a new one
        // each time.
        Message message = Message.obtain();
        message.what = what;
        message.obj = object;
        handler.sendMessage(message);
    }


    @Override
    public AppCompatDelegate getDelegate() {
        // The skin-support delegate makes inflated views follow skin changes; applySkin is the
        // callback for those changes.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public Resources getResources() {
        // Every call resets a fresh Configuration to defaults and applies it. setToDefaults sets
        // fontScale to 1, so text size does not follow the system font-size setting.
        Resources resources = super.getResources();
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public final void updateStatusBarColor() {
    }


    // 根据bg颜色，决定状态栏的色值
    public void setBlackStateBar() {
        // Light backgrounds get dark status bar icons, but only on API 23 and above, where
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists. Dark backgrounds get the same flags without it.
        int backGroundColor = SkinCompatResources.getColor(this, R.color.color_bg);
        boolean isBackLightColor = isLightColor(backGroundColor);
        if (isBackLightColor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public boolean isLightColor(int color) {
        // Perceived brightness with the 0.299/0.587/0.114 weights. White gives darkness 0 and
        // counts as light. Pure red gives 1 - 76.2/255 ≈ 0.70 and counts as dark. Gray 128 gives ≈
        // 0.498 and just counts as light.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.5;
    }


    /**
     * The caller's bundle, or a new one when null, gets user_id, gender ("1" when getGender is
     * true, else "2") and birth added. Nothing is logged without a current user, a webId or
     * firebaseAnalytics. Exceptions, such as a null birthday, are printed and dropped.
     */
    public void sendFirebase(String action, Bundle bundle) {
        try {
            if (bundle == null) bundle = new Bundle();
            UserInfo userInfo = DataManager.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (userInfo.getWebId() == null) return;
                bundle.putString("user_id", userInfo.getWebId());
                bundle.putString("gender", userInfo.getGender() ? "1" : "2");
                bundle.putString("birth", userInfo.getBirthday().toString());
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.setUserId(userInfo.getWebId());
                    firebaseAnalytics.logEvent(action, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same user fields and early exits as the bundle overload, but always builds its own bundle.
     */
    public void sendFirebase(String action) {
        try {
            UserInfo userInfo = DataManager.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (userInfo.getWebId() == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userInfo.getWebId());
                bundle.putString("gender", userInfo.getGender() ? "1" : "2");
                bundle.putString("birth", userInfo.getBirthday().toString());
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.setUserId(userInfo.getWebId());
                    firebaseAnalytics.logEvent(action, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds start_time, end_time and stay = endTime - startTime; with start 1000 and end 6000, stay
     * is 5000 ms.
     */
    public void sendFirebaseTime(String action) {
        try {
            UserInfo userInfo = DataManager.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (userInfo.getWebId() == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userInfo.getWebId());
                bundle.putString("gender", userInfo.getGender() ? "1" : "2");
                bundle.putString("birth", userInfo.getBirthday().toString());
                bundle.putLong("start_time",startTime);
                bundle.putLong("end_time",endTime);
                bundle.putLong("stay", (endTime-startTime));
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.setUserId(userInfo.getWebId());
                    firebaseAnalytics.logEvent(action, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the bound device's Bluetooth id, MAC (as text via String.valueOf), name and firmware
     * version from SyncController to the user fields.
     */
    public void sendFirebaseByDevice(String action) {
        try {
            UserInfo userInfo = DataManager.getInstance().getCurrentUser();
            if (userInfo != null) {
                if (userInfo.getWebId() == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userInfo.getWebId());
                bundle.putString("gender", userInfo.getGender() ? "1" : "2");
                bundle.putString("birth", userInfo.getBirthday().toString());
                bundle.putString("bluetoothId", SyncController.getInstance().getDeviceIdByName(SyncController.getInstance().getDeviceName()));
                bundle.putString("deviceMac", String.valueOf(SyncController.getInstance().getBoundDeviceId()));
                bundle.putString("deviceName", SyncController.getInstance().getDeviceName());
                bundle.putString("firmware", SyncController.getInstance().getFirmwareVersion());
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.setUserId(userInfo.getWebId());
                    firebaseAnalytics.logEvent(action, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows loading dialog.
     */
    public void showLoadingDialog() {
        // Skipped unless the inherited activityRun flag is set, which onCreate turns on and
        // onDestroy turns off. Each call posts another 30 s timeout without removing earlier ones.
        // dismissLoadDialog's removeCallbacks clears every queued copy.
        if (activityRun) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.setCancelable(false);
                handler.removeCallbacks(dismissRunnable);
                loadingDialog.show();
                handler.postDelayed(timeOutRunnable, 30 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows loading dialog.
     */
    public void showLoadingDialog(int timeOut) {
        // Same as the no-argument version, but timeOut is the delay in milliseconds before
        // timeOutRunnable fires.
        if (activityRun) {
            try {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.setCancelable(false);
                handler.removeCallbacks(dismissRunnable);
                loadingDialog.show();
                handler.postDelayed(timeOutRunnable, timeOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示网络错误的Dialog
     */
    public void showNetWorkErrorDialog() {
        // Posted to handler; every DialogManager dialog is closed first so only this one remains.
        // The callback is set on the shared DialogManager after showing, so the last callback
        // registered handles the buttons; confirming opens NetWorkHelpActivity.
        if (activityRun) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogManager.getInstance().dismissAll();
                    DialogManager.getInstance().showConfirmDialog(activityContext, getString(R.string.dialog_network_title), getString(R.string.uploadErrorView_btn), getString(R.string.network_error_wirelessNetwork));
                    DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            DialogManager.getInstance().dismissAll();
                            jumpNetWorkHelpActivity();
                        }

                        @Override
                        public void onCancel() {
                            DialogManager.getInstance().dismissAll();
                        }
                    });
                }
            });
        }
    }

    /**
     * 跳转的连接网络得Activity
     */
    public void jumpNetWorkHelpActivity() {
        Intent intent = new Intent(this, NetWorkHelpActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the response's message, or the network error dialog when there is none.
     */
    public <T> void showRequestFailDialog(T t) {
        // The argument is cast to BaseResponse without a check, so any other non-null type throws
        // ClassCastException. A null argument or a blank message falls back to the network error
        // dialog.
        if (t != null) {
            BaseResponse response = (BaseResponse) t;
            if (!CommonUtil.isBlank(response.getMsg())) {
                DialogManager.getInstance().showSingleActionDialog(this, response.getMsg());
            } else {
                showNetWorkErrorDialog();
            }
        } else {
            showNetWorkErrorDialog();
        }

    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(ElegantEvent elegantEvent) {
        onElegant(elegantEvent.getType(), elegantEvent.getData());
    }

    public void onElegant(int type, Object data) {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(DownloadStateEvent downloadState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadState.getState() == DfuState.SHOW_DIALOG) {
                    if (!activityAct) {
                        return;
                    }
                    showDialog();


                } else {
                    changeDialogUI(downloadState);
                }
            }
        });
    }


}
