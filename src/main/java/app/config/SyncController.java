/*
 * Lazily created singleton that moves data between the app's stored user, goal, alarm and settings
 * records and the watch, which it reaches through the device controller held by AppComponent.
 * startSync runs a whole sync on a new thread in this order: an update check, command 0, the
 * optional push page and watch-alarm switch, beginSync and commitSync, then syncDeviceData
 * (weather, settings, step goal), and finally an alarm pull when module bit 2 is set. The update
 * check asks the watch for its UI version and then sends two server requests whose callbacks write
 * the shared public flags, and clearUpdateState resets those flags. refreshSettings and
 * resetWatchSettings wipe the stored watch state and unbind the device. Most other methods derive
 * an SDK type or a feature from the active device and its catalogue entry.
 */
package app.config;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.WristbandConfig;

import device.sync.BitUtils;
import device.sync.DeviceInfoManager;
import device.model.DeviceWebInfo;
import device.model.FeatureType;
import app.prefs.PrefKeys;
import app.lib.ble.config.model.BandConfig;
import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.data.entity.DailyStepRecord;
import app.data.model.DeviceInfo;
import app.data.entity.Goal;
import app.data.entity.Sleep;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.home.PayManager;
import app.rank.cache.RankCacheManager;
import device.settings.DeviceSettingsManager;
import device.settings.model.ChildLockEntity;
import device.settings.model.ContactEntity;
import device.settings.model.DeviceSettingEntity;
import device.settings.model.DisturbEntity;
import device.settings.model.DrinkEntity;
import device.settings.model.GameLockEntity;
import device.settings.model.HandWashEntity;
import device.settings.model.SedentaryEntity;
import app.testconfig.TestSettings;
import app.watchface.share.ShareBase;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.DialogManager;

import com.google.gson.Gson;
import app.net.request.BaseRequest.ResultListener;
import app.devicefeatures.GpsLocationSource;
import app.net.AppConfig;
import app.net.service.ServiceRequest;
import app.net.service.model.Firmware3Info;
import app.net.service.model.Firmware3Response;
import app.net.service.model.FirmwareInfo;
import app.net.service.model.FirmwareResponse;
import sdk.bean.setting.DeviceSettings;
import device.settings.model.NotificationSwitchEntity;
import sdk.bean.setting.ReminderConfig;
import sdk.bean.setting.StepGoal;
import sdk.bean.setting.WeatherInfo;
import sdk.callback.ChangeListener;
import app.base.AppComponent;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import sdk.util.BleCommandManager;
import sdk.util.Storage;
import sdk.watch.data.bean.AlarmItem;
import app.device.model.ContactItem;
import sdk.watch.data.bean.PushWatchPage;
import com.garmetor.wristband2.bean.DialUiInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class SyncController {
    /**
     * Created by the first getInstance call and then reused; the field is public, so any code can
     * also replace it.
     */
    public static SyncController instance;
    /**
     * Monitor object for syncAlarms: it is held while stored alarms are read and the watch query
     * is issued, so two pulls do not run that part at the same time.
     */
    public String alarmLock = "lock_alarm";
    /**
     * Filled by whichever server check finds an update; read through getUpdateInfo and set back to
     * null by clearUpdateState.
     */
    public FirmwareInfo updateInfo;
    /**
     * Caches the last resolveDeviceType result; 3 is the value that method falls back to when no
     * case matches.
     */
    public int deviceType = 3;
    /**
     * Set to true by startSync's worker thread and to false by stopSync.
     */
    public boolean syncing = false;
    /**
     * When true, the next syncDeviceData on an SDK type 4 device stamps and pushes the app's goal
     * instead of comparing it with the watch's, and then clears the flag.
     */
    public boolean pendingAlarmSync = false;
    /**
     * Set by checkFirmwareVersion when the server's firmware version matches the watch; while
     * true, checkUiVersion returns at once.
     */
    public boolean firmwareChecked;
    /**
     * Set by a successful reply from either server check; while true, checkUiVersion does not
     * start another check.
     */
    public boolean appVersionChecked = false;
    /**
     * Set when either check finds an update; while true, checkUiVersion returns at once.
     */
    public boolean updateAvailable = false;
    /**
     * Acts as a "check may start" token: checkUiVersion clears it before it starts and sets it
     * again on the failure paths, so a later sync can retry.
     */
    public boolean uiVersionCheckNeeded = true;

    /**
     * Creates the instance the first time it is called; there is no locking around the null test.
     */
    public static SyncController getInstance() {
        if (instance == null) {
            instance = new SyncController();
        }
        return instance;
    }

    /**
     * Has no body; notifySyncDone calls it at the end of a sync that included alarms.
     */
    public final void onSyncDone() {
    }


    /**
     * Stores the watch's push page list and total count only when nothing is stored under
     * myPushWatchPositionValue yet; resetWatchSettings writes null there, so the next sync fetches
     * the page again. Any exception is printed and swallowed.
     */
    public void cachePushSettings() {
        try {
            Object obj = PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
            if (obj == null) {
                PushWatchPage pushWatchPage = AppComponent.getComponent().getDeviceController().getPushWatchPage();
                if (pushWatchPage != null) {
                    PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue, pushWatchPage.getList());
                    // The total goes under its own key, separate from the list.
                    PrefsUtils.putInt(HitFitApplication.getInstance(), "MY_PUSH_WATCH_POSITION_COUNT", pushWatchPage.getTotal());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The passed DeviceSettings is filled in first and stored in AppComponent, then each reminder
     * is pushed on its own, and applySettings sends the same object last. Example: a phone on a
     * 12-hour clock gives timeFormat 1 and a 24-hour clock gives 0; a right-handed setting
     * (isLeftHand false) gives wearHand 1.
     */
    public void syncSettings(DeviceSettings deviceSettings) {
        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
        deviceSettings.setTimeFormat(!DateFormat.is24HourFormat(HitFitApplication.getInstance()) ? 1 : 0);
        deviceSettings.setWearHand(!settings.isLeftHand() ? 1 : 0);
        AppComponent.getComponent().setDeviceSettings(deviceSettings);
        syncDrinkReminder(settings.getDrinkEntity());
        syncLeftHand(settings.isLeftHand());
        // Each of these three pushes needs the device to have a catalogue entry and the matching
        // bit set in the other feature mask; without the entry they are skipped.
        if (getDeviceWebInfo() != null && BitUtils.isOtherMaskBitSet(FeatureType.CHILD_LOCK.value())) {
            syncChildLock(settings.getChildLockEntity());
        }
        if (getDeviceWebInfo() != null && BitUtils.isOtherMaskBitSet(FeatureType.HAND_WASHING_SETTING.value())) {
            syncHandWash(settings.getHandWashEntity());
        }
        if (getDeviceWebInfo() != null && BitUtils.isOtherMaskBitSet(FeatureType.GAME_LOCK.value())) {
            syncGameLock(settings.getGameLockEntity());
        }
        // The heart-rate, sedentary, notification and contact pushes run for every device,
        // whatever its features.
        syncHeartRate(settings.isHeartRateOpen());
        syncLunchBreak(settings.getSedentaryEntity());
        syncNotifications(settings);
        syncContacts(settings);
        // Runs after the individual pushes, with the object already holding the time format and
        // wear hand set above.
        AppComponent.getComponent().getDeviceController().applySettings(deviceSettings);
    }

    /**
     * Runs when the watch answers a fetchSettings request. It resets the stored watch state and
     * reports (0, true) to the listener, whatever code and data the watch returned.
     */
    private void notifyResetResult(ChangeListener listener, int code, Object data) {
        resetWatchSettings();
        if (listener != null) {
            listener.onResult(0, true);
        }
    }

    /**
     * True only when DataManager has an active device record; it says nothing about the Bluetooth
     * link.
     */
    public boolean hasBoundDevice() {
        return DataManager.getInstance().getActiveDevice() != null;
    }

    /**
     * The service reconnects only to a bound watch, and not while a firmware or dial transfer
     * holds the link (UPDATE_FIRMWARE / DIAL_UPDATE).
     */
    public boolean isAutoReconnect() {
        return hasBoundDevice() && !hasPendingUpdate();
    }

    /**
     * Rebuilds the device settings (updateBoundDevice) and the reconnect profile in AppComponent
     * from the active device and the current user. Without a user, height and weight stay 0.
     */
    public void initBand() {
        // updateBoundDevice runs first; through connectDevice it also sets AppComponent's device
        // type from the catalogue SDK id.
        updateBoundDevice();
        BandConfig band = new BandConfig();
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        // Without an active device, the id, user and name stay unset in the BandConfig.
        if (activeDevice != null) {
            band.setDeviceId(activeDevice.getDeviceId());
            band.setUserId(activeDevice.getUserId());
            band.setDeviceName(activeDevice.getDeviceName());
        }
        UserInfo user = DataManager.getInstance().getCurrentUser();
        if (user != null) {
            band.setHeight(user.getHeight());
            band.setWeight(user.getWeight());
            if (user.getBirthday() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(user.getBirthday());
                // Calendar months start at 0, so a birthday of 15 March 1990 gives day 15, month 2
                // + 1 = 3 and year 1990.
                band.setBirthDay(cal.get(Calendar.DAY_OF_MONTH));
                band.setBirthMonth(cal.get(Calendar.MONTH) + 1);
                band.setBirthYear(cal.get(Calendar.YEAR));
            }
        }
        // Replaces the whole BandConfig, so fields not set above keep BandConfig's defaults.
        AppComponent.getComponent().setBandConfig(band);
    }

    /** Stops a running data sync, e.g. before a transfer or on sign-out. */
    public void stopSync() {
        // The flag is cleared before the controller is told to cancel.
        syncing = false;
        AppComponent.getComponent().getDeviceController().cancelSync();
    }

    /**
     * The whole sequence runs on a new plain thread, so the caller returns at once and every
     * device controller call below is made off the main thread. Steps run strictly in order, and
     * none waits for the watch to reply unless the controller call itself blocks.
     */
    public void startSync(boolean needSyncAlarms) {
        new Thread(new Runnable() {
            public void run() {
                // Returns quickly: it either exits at its gate or hands the work to its own
                // thread.
                checkUiVersion();
                BleCommandManager.getInstance().sendCommand(0);
                Analytics.getInstance().log(EventType.SYNC_DATA, "startSync", " ****** ");
                syncing = true;
                Log.d("BLEController", "CMD_SYNC_START");
                // Only a sync that includes alarms caches the push page and sends the watch-alarm
                // switch, and it does so before beginSync.
                if (needSyncAlarms) {
                    cachePushSettings();
                    syncWatchAlarm();
                }
                AppComponent.getComponent().getDeviceController().beginSync();
                AppComponent.getComponent().getDeviceController().commitSync();
                // Pushes weather, settings and the goal after the controller's sync has been
                // committed.
                syncDeviceData();
                if (needSyncAlarms) {
                    notifySyncDone(SyncController.this);
                    // Devices in the catalogue whose module lacks bit 2 get their stored type 0
                    // alarms pushed to them.
                    if (getDeviceWebInfo() != null && !BitUtils.hasBit2Set(getDeviceModule())) {
                        syncActivityRecords();
                    }
                }
                // This alarm pull runs whether or not needSyncAlarms was passed; syncAlarms makes
                // its own thread and checks its own preconditions.
                if (getDeviceWebInfo() != null && BitUtils.hasBit2Set(getDeviceModule())) {
                    syncAlarms(null);
                }
            }
        }).start();
    }

    /**
     * Both flags live in preferences, so they survive restarts; in this class only
     * saveDialUpdateFlag writes one of them (DIAL_UPDATE).
     */
    public boolean hasPendingUpdate() {
        return PrefsUtils.getBoolean(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", false)
                || PrefsUtils.getBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
    }

    /**
     * 检查设备是否支持游戏 true 支持，不支持
     */
    public boolean hasGameScore() {
        // Looks only at the other feature mask, and each call is logged to analytics.
        boolean z = BitUtils.isOtherMaskBitSet(FeatureType.WATCH_GAME.value());
        Analytics.getInstance().log(EventType.CONNECT, "tag", "hasGameScore: " + z);
        return z;
    }

    public FirmwareInfo getUpdateInfo() {
        return updateInfo;
    }

    public void saveDialUpdateFlag(boolean needed) {
        // Writes the flag that hasPendingUpdate, canSync and isAutoReconnect read.
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", needed);
        System.currentTimeMillis();
    }

    /**
     * Builds settings from the user and goal, adds the active device's id, user and name, and sets
     * the device type through connectDevice. The result is stored in AppComponent even when no
     * device is active.
     */
    public void updateBoundDevice() {
        DeviceSettings deviceSettings = buildDeviceUserInfo();
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        if (activeDevice != null) {
            deviceSettings.setDeviceId(activeDevice.getDeviceId());
            deviceSettings.setUserId(activeDevice.getUserId());
            deviceSettings.setDeviceName(activeDevice.getDeviceName());
            connectDevice(deviceSettings.getDeviceName());
        }
        AppComponent.getComponent().setDeviceSettings(deviceSettings);
    }

    /**
     * Builds a fresh DeviceSettings from the current user, or from createDefaultUser when none is
     * stored. A missing birthday becomes today's date. Without a goal the defaults are 8000 steps,
     * 250000 for kcals and 500000 for distance, and an update time of 0 becomes the current time.
     */
    public DeviceSettings buildDeviceUserInfo() {
        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            currentUser = createDefaultUser();
        }
        DeviceSettings build = new DeviceSettings();
        build.setUserId(currentUser.getUserId());
        // With no birthday stored, the year, month and day sent are today's.
        Date birthday = currentUser.getBirthday() == null ? new Date() : currentUser.getBirthday();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(birthday.getTime());
        build.setYear(instance.get(Calendar.YEAR));
        build.setMonth(instance.get(Calendar.MONTH) + 1);
        build.setDay(instance.get(Calendar.DAY_OF_MONTH));
        build.setWeight(currentUser.getWeight());
        build.setHeight(currentUser.getHeight());
        build.setMetricUnit(currentUser.getMetricUnit());
        // This distance is used only when no goal is stored; a stored goal replaces it below.
        double distance = 500000.0;
        Goal currentGoal = DataManager.getInstance().getCurrentGoal();
        long j;
        int i;
        int m;
        if (currentGoal != null) {
            i = currentGoal.getDayStep();
            m = currentGoal.getDayKcals();
            distance = currentGoal.getDayDistance();
            j = currentGoal.getUpdateTime();
        } else {
            j = 0;
            i = 8000;
            m = 250000;
        }
        // A stored goal whose update time is 0 is also given the current time.
        if (j == 0) {
            j = System.currentTimeMillis();
        }
        // The distance is cast to int, so a fractional value such as 5000.9 becomes 5000.
        build.setStepGoal(new StepGoal(i, m, (int) distance, j));
        return build;
    }

    /**
     * Returns a user object that is not saved anywhere. Calendar month 0 is January, so the
     * birthday is 1 January 2000; set(year, month, day) leaves the hour fields at the current
     * time. The user id is whatever id DataManager reports as current.
     */
    public static UserInfo createDefaultUser() {
        UserInfo user = new UserInfo();
        user.setExerciseType(3);
        user.setFirstName(PrefKeys.tourist);
        user.setGender(true);
        Calendar instance = Calendar.getInstance();
        instance.set(2000, 0, 1);
        user.setBirthday(instance.getTime());
        user.setWeight(70.0f);
        user.setHeight(170.0f);
        user.setUserId(DataManager.getInstance().getCurrentUserId());
        return user;
    }

    /**
     * When the test switch is on and a non-blank test project id is set, that id wins; otherwise
     * the active device's project id is returned as a string, or "" without a device.
     */
    public String getProjectId() {
        if (TestSettings.getInstance().isTestSwitchOn()) {
            String testBleProjectId = TestSettings.getInstance().getTestBleProjectId();
            if (!CommonUtil.isBlank(testBleProjectId)) {
                return testBleProjectId;
            }
        }
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        // Concatenating with "" turns the project id into its string form.
        return activeDevice != null ? activeDevice.getProjectId() + "" : "";
    }

    public String getFirmwareVersion() {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        // Unlike getFirmwareVersionName, this ignores the test override.
        return activeDevice != null ? activeDevice.getFirmwareVersion() : "";

    }

    /**
     * Same test-override rule as getProjectId, applied to the firmware version.
     */
    public String getFirmwareVersionName() {
        if (TestSettings.getInstance().isTestSwitchOn()) {
            String testBleFirm = TestSettings.getInstance().getTestBleFirm();
            if (!CommonUtil.isBlank(testBleFirm)) {
                return testBleFirm;
            }
        }
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        return activeDevice != null ? activeDevice.getFirmwareVersion() + "" : "";
    }

    public boolean canSync() {
        // The log call runs resolveDeviceType as well, so deviceType is written twice per call.
        Log.d("vendor1", "run: " + resolveDeviceType() + " --- " + hasPendingUpdate());
        // resolveDeviceType gives 2 only when there is an active device and the connection state
        // is neither 1 nor 2. Example: a bound watch in state 0 with no pending transfer returns
        // true.
        return resolveDeviceType() == 2 && !hasPendingUpdate();
    }

    public boolean isConnected() {
        // Reports the controller's bound state, not DataManager's record; hasBoundDevice checks
        // the record.
        return AppComponent.getComponent().getDeviceController().isBound();
    }

    public boolean isUpdateAvailableValue() {
        return updateAvailable;
    }

    /**
     * Forwards the controller's result code and response unchanged; with a null listener the
     * result is dropped.
     */
    public void fetchMedals(ChangeListener listener) {
        AppComponent.getComponent().getDeviceController().fetchMedals((code, apiResponse) -> {
            if (listener != null) {
                listener.onResult(code, apiResponse);
            }
        });
    }


    public boolean claimReadWindow() {
        // Passes the controller's answer through unchanged.
        return AppComponent.getComponent().getDeviceController().claimReadWindow();
    }

    /**
     * Acts only in connection state 2. It deletes today's step and sleep records, resets the
     * controller, then after 2000 ms calls refreshSettings(null) on the main thread, which wipes
     * the stored watch state and unbinds. Any exception is printed and swallowed.
     */
    public void resetAndRestart() {
        try {
            if (isTypeTwo()) {
                clearSleepData();
                AppComponent.getComponent().getDeviceController().reset();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshSettings(null);
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes today's daily step record and today's sleep record for the current user, each with
     * its segments. Nothing happens without a user, and a missing record is skipped.
     */
    public void clearSleepData() {
        try {
            UserInfo user = DataManager.getInstance().getCurrentUser();
            if (user == null) {
                return;
            }
            DailyStepRecord findDailySteps = DataManager.getInstance().findDailySteps(user.getUserId(), DateUtil.getTodayString());
            if (findDailySteps != null) {
                DataManager.getInstance().deleteDailySteps(findDailySteps);
                // The record's id was read into the local object before deletion, so its segments
                // can still be found afterwards.
                DataManager.getInstance().deleteDailyStepsSegments(findDailySteps.getId());
            }
            Sleep findSleep = DataManager.getInstance().findSleep(user.getUserId(), DateUtil.getTodayString());
            if (findSleep != null) {
                DataManager.getInstance().deleteSleep(findSleep);
                DataManager.getInstance().deleteSleepSegments(findSleep.getSleepId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for the update check. It returns when a check already succeeded, found an
     * update, matched firmware, or is running. The synchronized test-and-clear keeps two
     * concurrent callers from both starting one. Each failure path sets uiVersionCheckNeeded back
     * to true, so the next sync retries.
     */
    public void checkUiVersion() {
        synchronized (this) {
            if (appVersionChecked || !uiVersionCheckNeeded || updateAvailable || firmwareChecked) {
                return;
            }
            uiVersionCheckNeeded = false;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Example: when the connection state is not 2, the token is put back and the
                    // check ends without any request.
                    if (!getInstance().isTypeTwo()) {
                        uiVersionCheckNeeded = true;
                        return;
                    }
                    DeviceWebInfo deviceWebInfo = getInstance().getDeviceWebInfo();
                    if (deviceWebInfo == null) {
                        uiVersionCheckNeeded = true;
                        return;
                    }
                    // Cleared again here because the failure paths above may have set it in the
                    // meantime.
                    uiVersionCheckNeeded = false;
                    // Code 1 means the watch returned a DialUiInfo; any other code puts the token
                    // back.
                    AppComponent.getComponent().getDeviceController().queryUiVersion(new ChangeListener() {
                        public void onResult(int i, Object obj) {
                            if (i == 1) {
                                DialUiInfo uiVersion = (DialUiInfo) obj;
                                // The version string joins the padded UI number and the UI serial
                                // with a dash.
                                String padTwoLong = DateUtil.padTwoLong(uiVersion.getUiNum()) + "-" + uiVersion.getUiSerial();
                                // Stored as CURRENT_UI_VERSION before the server requests go out.
                                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_UI_VERSION", padTwoLong);
                                // Both requests are sent without waiting for each other. When both
                                // find an update, the one that answers last decides updateInfo.
                                checkAppVersionFor(SyncController.this, padTwoLong, deviceWebInfo);
                                checkFirmwareVersionFor(SyncController.this, padTwoLong, deviceWebInfo);
                                return;
                            }
                            uiVersionCheckNeeded = true;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    uiVersionCheckNeeded = true;
                }
            }
        }).start();
    }

    /**
     * Static forwarder called from startSync's anonymous thread.
     */
    public static void notifySyncDone(SyncController controller) {
        controller.onSyncDone();
    }

    /**
     * Static forwarder used by checkUiVersion's callback.
     */
    public static void checkAppVersionFor(SyncController controller, String version, DeviceWebInfo deviceWebInfo) {
        controller.checkAppVersion(version, deviceWebInfo);
    }

    /**
     * Asks the server for firmware records for the catalogue id and UI version. The first entry
     * counts as an update when its minVer, parsed as an integer, is greater than the watch app
     * version. Example: minVer "12" and watch app "10" give 12 > 10, so updateInfo is set and an
     * event is posted. Parse and other errors are swallowed.
     */
    public final void checkAppVersion(String version, DeviceWebInfo deviceWebInfo) {
        new ServiceRequest().loadFirmware(Integer.valueOf(deviceWebInfo.getId()), version, new ResultListener() {
            @Override
            public <T> void onError(T t) {
                // A failed request hands the token back so a later sync can retry.
                uiVersionCheckNeeded = true;
                if (t != null) {
                    Log.v("DEV_TEST", "bean =" + t.toString());
                }
            }

            @Override
            public <T> void onSuccess(T t) {
                boolean z = true;
                // Any successful reply marks the app check as done, even without an update, so
                // checkUiVersion stays closed until clearUpdateState runs.
                uiVersionCheckNeeded = true;
                appVersionChecked = z;
                FirmwareResponse firmwareResponse = (FirmwareResponse) t;
                try {
                    String wristbandVersion = WristbandApplication.getWristbandManager(AppComponent.getComponent().getContext()).getWristbandConfig().getWristbandVersion().getApp();
                    if (firmwareResponse != null) {
                        List<FirmwareInfo> data2 = firmwareResponse.getData2();
                        if (data2 != null && data2.size() > 0
                                && Integer.valueOf(data2.get(0).getMinVer()) > Integer.parseInt(wristbandVersion)) {
                            updateInfo = data2.get(0);
                            updateAvailable = z;
                            // Subscribers to ShareBase on the default EventBus are told that an
                            // update was found.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShareBase());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static void checkFirmwareVersionFor(SyncController controller, String version, DeviceWebInfo deviceWebInfo) {
        controller.checkFirmwareVersion(version, deviceWebInfo);
    }

    /**
     * Asks the V3 endpoint with the same id and version. It records an update only when the first
     * entry's firmVer equals the watch app version after parsing it as an integer, and its type is
     * 1. The FirmwareInfo it builds uses firmVer for both the latest and the minimum version and
     * has an empty detail.
     */
    public final void checkFirmwareVersion(String str, DeviceWebInfo deviceWebInfo) {
        new ServiceRequest().loadFirmwareV3(
                Integer.valueOf(deviceWebInfo.getId()),
                str,
                new ResultListener() {
                    @Override
                    public <T> void onSuccess(T t) {
                        // Set on every successful reply, matching or not.
                        appVersionChecked = true;
                        Firmware3Response firmware3Response = (Firmware3Response) t;
                        if (firmware3Response != null) {
                            try {
                                List<Firmware3Info> data2 = firmware3Response.getData2();
                                if (data2 != null && data2.size() > 0) {
                                    Firmware3Info firmware3Info = data2.get(0);
                                    String firmVer = firmware3Info.getFirmVer();
                                    int type = firmware3Info.getType();
                                    String app = WristbandApplication.getWristbandManager(AppComponent.getComponent().getContext()).getWristbandConfig().getWristbandVersion().getApp();
                                    // The integer round trip drops leading zeros: a watch app
                                    // value of "007" is compared as "7".
                                    if (firmVer != null && firmVer.equals(String.valueOf(Integer.parseInt(app)))) {
                                        // Set on any version match, even when the type is not 1;
                                        // that alone keeps checkUiVersion from running again.
                                        firmwareChecked = true;
                                        if (type == 1) {
                                            FirmwareInfo firmwareInfo = new FirmwareInfo();
                                            firmwareInfo.setMd5(firmware3Info.getMd5());
                                            firmwareInfo.setUrl(firmware3Info.getUrl());
                                            firmwareInfo.setDetail("");
                                            firmwareInfo.setId(firmware3Info.getId());
                                            firmwareInfo.setLatestVer(firmware3Info.getFirmVer());
                                            firmwareInfo.setMinVer(firmware3Info.getFirmVer());
                                            updateInfo = firmwareInfo;
                                            updateAvailable = true;
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new ShareBase());
                                        }
                                    }
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }

                    @Override
                    public <T> void onError(T t) {
                        // Only logs; unlike the app-version error path, it leaves
                        // uiVersionCheckNeeded as it was.
                        if (t != null) {
                            Log.v("DEV_TEST", "bean =" + t.toString());
                        }

                    }
                });
    }

    /**
     * Clears the skin_config value and the update flags first. With SDK type 4 and connection
     * state 2 it waits for the watch's settings reply before resetting and reporting (0, true);
     * otherwise it resets at once and reports (0, false). isSdkType4 is also true when no device
     * is bound.
     */
    public void refreshSettings(ChangeListener listener) {
        Storage.putString(HitFitApplication.getInstance(), "skin_config", "");
        clearUpdateState();
        if (isSdkType4() && isTypeTwo()) {
            AppComponent.getComponent().getDeviceController().fetchSettings((code, obj) -> notifyResetResult(listener, code, obj));
        } else {
            resetWatchSettings();
            if (listener != null) {
                listener.onResult(0, false);
            }
        }
    }

    /**
     * Wipes the stored watch state: preference flags, the pay token, the push page and the
     * settings manager. It keeps AppComponent's DeviceSettings object but overwrites its device
     * id, removes the OS bond, stops the controller, unbinds every device of the current user in
     * the database and clears the rank cache.
     */
    public final void resetWatchSettings() {
        PrefsUtils.putInt(HitFitApplication.getInstance(), "WATCH_COLOR_INDEX", 0);
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "FIRST_DEVICE_DIY", true);
        PayManager.getInstance().setPayToken(HitFitApplication.getInstance(), "");
        DeviceSettings deviceSettings = AppComponent.getComponent().getDeviceSettings();
        if (deviceSettings != null) {
            // Only the id is replaced; the other fields of the object stay as they were.
            deviceSettings.setDeviceId("00:00:00:00:00:00");
        }
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "SHOW_MODULES", true);
        PrefsUtils.putInt(HitFitApplication.getInstance(), "hasGameScore1", 0);
        PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue, null);
        DeviceSettingsManager.getInstance().setSettings(null);
        AppComponent.getComponent().setDeviceSettings(deviceSettings);
        // Must run before unbindAllDevices, because it reads the active device record to find the
        // address whose OS bond it removes.
        unbindCurrentDevice();
        String activeUserId = DataManager.getInstance().getCurrentUserId();
        AppComponent.getComponent().getDeviceController().stop();
        DataManager.getInstance().unbindAllDevices(activeUserId);
        RankCacheManager.getInstance().clearCache();
    }


    public final void unbindCurrentDevice() {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        if (activeDevice != null) {
            removeBondByAddress(activeDevice.getDeviceId());
        }

    }

    /**
     * Returns the catalogue device_id, or 0 when there is no catalogue entry; each
     * getDeviceWebInfo call is a separate lookup.
     */
    public int getDeviceNumber() {
        if (getDeviceWebInfo() == null) {
            return 0;
        }
        return getDeviceWebInfo().getDevice_id();
    }

    public void fetchHabits(ChangeListener listener) {
        // Forwards the code and data unchanged; a null listener drops them.
        AppComponent.getComponent().getDeviceController().fetchHabits((code, obj) -> {
            if (listener != null) {
                listener.onResult(code, obj);
            }
        });
    }

    public boolean isDeviceReady() {
        return AppComponent.getComponent().getDeviceController().isReady();
    }

    /**
     * Opens no connection: it looks the name up in the device catalogue and sets AppComponent's
     * device type to the entry's SDK id. An unknown name returns false and leaves the type
     * unchanged.
     */
    public boolean connectDevice(String deviceName) {
        DeviceWebInfo deviceWebInfo = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), deviceName);
        if (deviceWebInfo != null) {
            int sdkId = deviceWebInfo.getSdkId();
            AppComponent.getComponent().setDeviceType(sdkId);
            return true;
        }
        return false;
    }

    /**
     * Maps the link to a type: connection state 2 gives 1, state 1 gives 4, any other state with
     * an active device gives 2, and the rest gives 3. The result is also kept in deviceType.
     */
    public int resolveDeviceType() {
        deviceType = 3;
        if (isTypeTwo()) {
            deviceType = 1;
        } else if (isTypeOne()) {
            deviceType = 4;
        } else if (DataManager.getInstance().getActiveDevice() != null) {
            deviceType = 2;
        }
        return deviceType;
    }

    public boolean isTypeTwo() {
        // True only while the controller's connection state is 2; most watch-side operations in
        // this class require it.
        return AppComponent.getComponent().getDeviceController().getConnectionState() == 2;
    }

    public boolean isTypeOne() {
        return AppComponent.getComponent().getDeviceController().getConnectionState() == 1;
    }

    /**
     * Changes AppComponent's DeviceSettings object in place and returns it, or returns null when
     * none is stored. Without a goal it uses 8000 steps, 250 kcals and 500000 distance. With a
     * user it copies height, weight and units; a missing birthday leaves the calendar at now, so
     * today's date is sent.
     */
    public final DeviceSettings getCurrentDeviceSettings() {
        DeviceSettings deviceSettings = AppComponent.getComponent().getDeviceSettings();
        if (deviceSettings != null) {
            Goal currentGoal = DataManager.getInstance().getCurrentGoal();
            if (currentGoal == null) {
                deviceSettings.setStepGoal(new StepGoal(8000, 250, 500000));
            } else {
                deviceSettings.setStepGoal(new StepGoal(currentGoal.getDayStep(), currentGoal.getDayKcals(), currentGoal.getDayDistance()));
            }
            UserInfo currentUser = DataManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                deviceSettings.setHeight(currentUser.getHeight());
                deviceSettings.setWeight(currentUser.getWeight());
                deviceSettings.setTempUnit(currentUser.getTempUnit());
                deviceSettings.setMetricUnit(currentUser.getMetricUnit());
                Calendar instance = Calendar.getInstance();
                if (currentUser.getBirthday() != null) {
                    instance.setTimeInMillis(currentUser.getBirthday().getTime());
                }
                deviceSettings.setDay(instance.get(Calendar.DAY_OF_MONTH));
                deviceSettings.setMonth(instance.get(Calendar.MONTH) + 1);
                deviceSettings.setYear(instance.get(Calendar.YEAR));
            }
        }
        return deviceSettings;
    }

    /**
     * True when AppComponent's device type is 1 or the catalogue entry's SDK id is 1. Either
     * source is enough, so they can disagree: type 4 in AppComponent with catalogue id 1 makes
     * both isSdkType1 and isSdkType4 true.
     */
    public boolean isSdkType1() {
        if (hasBoundDevice()) {
            DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
            if (activeDevice != null) {
                DeviceWebInfo itemWith = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), activeDevice.getDeviceName());
                if (AppComponent.getComponent().getDeviceType() == 1 || (itemWith != null && itemWith.getSdkId() == 1)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Same two-source test as isSdkType1, for the value 2.
     */
    public boolean isSdkType2() {
        if (hasBoundDevice()) {
            DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
            if (activeDevice != null) {
                DeviceWebInfo itemWith = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), activeDevice.getDeviceName());
                if (AppComponent.getComponent().getDeviceType() == 2 || (itemWith != null && itemWith.getSdkId() == 2)) {
                    return true;
                }
                return false;
            }
        }

        return false;
    }

    /**
     * Same two-source test, for the value 3.
     */
    public boolean isSdkType3() {
        if (hasBoundDevice()) {
            DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
            if (activeDevice != null) {
                DeviceWebInfo itemWith = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), activeDevice.getDeviceName());
                if (AppComponent.getComponent().getDeviceType() == 3 || (itemWith != null && itemWith.getSdkId() == 3)) {
                    return true;
                }
                return false;
            }
        }

        return false;
    }

    /**
     * Same two-source test for 4, except that it returns true when no device is bound. Callers
     * such as syncDeviceData and refreshSettings therefore take the type 4 branch when there is no
     * device.
     */
    public boolean isSdkType4() {
        if (hasBoundDevice()) {
            DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
            if (activeDevice != null) {
                DeviceWebInfo itemWith = DeviceInfoManager.getInstance().findDeviceWebInfo(
                        HitFitApplication.getInstance(),
                        activeDevice.getDeviceName()
                );
                if (AppComponent.getComponent().getDeviceType() == 4 || itemWith != null && itemWith.getSdkId() == 4) {
                    return true;
                }
                return false;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same two-source test for 5; false without a bound device.
     */
    public boolean isSdkType5() {
        if (hasBoundDevice()) {
            DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
            if (activeDevice != null) {
                DeviceWebInfo itemWith = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), activeDevice.getDeviceName());
                if (AppComponent.getComponent().getDeviceType() == 5 || (itemWith != null && itemWith.getSdkId() == 5)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Devices of SDK types other than 4 get a fixed side menu instead of one from the feature
     * mask. Which type has which menu is inferred, not documented. Basic: alarm, DND, heart rate
     * and gesture only.
     */
    public boolean isBasicSettingsDevice() {
        return isSdkType1();
    }

    /** Do-not-disturb has an on/off switch in the menu. */
    public boolean hasDndSwitch() {
        return isSdkType2();
    }

    /** Sedentary and drink reminders without an interval setting. */
    public boolean usesNoIntervalReminders() {
        return isSdkType3();
    }

    /** Sedentary reminder without a time range. */
    public boolean usesNoTimeSedentary() {
        return isSdkType5();
    }

    /** The watch keeps a contact list (extended contacts in its version info). */
    public boolean supportsContacts() {
        return AppComponent.getComponent().getDeviceController().supportsContacts();
    }

    /** Medals are stored per catalogued device (MedalManager.getUserKey), so one must be bound. */
    public boolean supportsMedal() {
        return getDeviceWebInfo() != null;
    }

    /** The side-menu panel needs the watch link ready, not only a bound controller. */
    public boolean shouldShowPanel() {
        return isDeviceReady();
    }

    public boolean isFirmwareChecked() {
        return firmwareChecked;
    }

    public boolean isNewAlarmSupported() {
        // True when the controller reports new-alarm support, or when the catalogue's other mask
        // has the NEW_ALARM bit.
        return AppComponent.getComponent().getDeviceController().supportsNewAlarm()
                || getDeviceWebInfo() != null && BitUtils.isOtherMaskBitSet(FeatureType.NEW_ALARM.value());
    }

    public String getDeviceName() {
        // Returns "" rather than null when no device is active.
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        if (activeDevice != null) {
            return activeDevice.getDeviceName();
        }
        return "";
    }

    /** Makes the watch ring or vibrate. */
    public void findWatch() {
        AppComponent.getComponent().getDeviceController().findWatch();
    }

    public void stopDevice() {
        // Stops the controller; unlike resetWatchSettings, it leaves stored records and bonds
        // alone.
        AppComponent.getComponent().getDeviceController().stop();
    }

    public void disconnectDevice() {
        // Asks the controller to disconnect, with no state changes here.
        AppComponent.getComponent().getDeviceController().disconnect();
    }

    /**
     * Compares goals on a background thread. When the watch's goal update time is more than 1000
     * ms newer than the stored one, the watch's goal is saved; otherwise the app's goal is pushed
     * from the main thread. Example: stored 10000 and watch 10500 is not more than 11000, so the
     * app pushes its own goal.
     */
    public final void syncGoal() {
        Log.d("TAG", "syncGetGoal: ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                StepGoal stepGoal = AppComponent.getComponent().getDeviceController().getStepGoal();
                Goal goal = DataManager.getInstance().getCurrentGoal();
                // The 1000 ms margin means times that differ only slightly count as equal, and the
                // app's goal wins.
                if (stepGoal != null && stepGoal.getUpdateTime() > goal.getUpdateTime() + 1000) {
                    goal.setUpdateTime(stepGoal.getUpdateTime());
                    goal.setDayDistance(stepGoal.getDistance());
                    goal.setDayStep(stepGoal.getStep());
                    goal.setDayKcals(stepGoal.getKcals());
                    DataManager.getInstance().saveGoal(goal);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pushDayGoal();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Pushes weather, settings and the daily goal to the device.
     */
    public void syncDeviceData() {
       // Weather and settings go out only when AppComponent holds settings; the goal step below
       // runs either way.
       DeviceSettings deviceSettings= getCurrentDeviceSettings();
       if (deviceSettings!=null){
           sendWeatherData();
           syncSettings(deviceSettings);
       }

       // Non-type-4 devices always get the app's goal. Type 4 devices get a freshly stamped app
       // goal when an alarm sync is pending or NEW_ALARM is set, and otherwise go through
       // syncGoal's comparison.
       if (!isSdkType4()){
           pushDayGoal();
       }else {
           if (pendingAlarmSync||BitUtils.isOtherMaskBitSet(FeatureType.NEW_ALARM.value())){
               pendingAlarmSync=false;
               saveAndSyncGoal();
           }else {
               syncGoal();
           }
       }
    }

    /**
     * Pushes the stored goal with its stored update time, so the watch does not see it as newer;
     * nothing is sent without a goal.
     */
    public void pushDayGoal() {
        Goal currentGoal = DataManager.getInstance().getCurrentGoal();
        if (currentGoal != null) {
            StepGoal stepGoal=new StepGoal(currentGoal.getDayStep(),currentGoal.getDayKcals(),currentGoal.getDayDistance(),currentGoal.getUpdateTime());
            AppComponent.getComponent().getDeviceController().setStepGoal(stepGoal);
        }
    }

    /**
     * Tells the controller to connect to the active device's address, upper-cased. Exceptions are
     * printed and swallowed.
     */
    public void sendDeviceId() {
        try {
            DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
            if (activeDevice != null && activeDevice.getDeviceId() != null) {
                AppComponent.getComponent().getDeviceController().connectTo(activeDevice.getDeviceId().toUpperCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the catalogue id for the name, or "0" when the name is not in the catalogue.
     */
    public String getDeviceIdByName(String name) {
        DeviceWebInfo deviceWebInfo = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), name);
        if (deviceWebInfo != null) {
            return deviceWebInfo.getId();
        }
        return "0";
    }

    /**
     * getBondedDevices needs Bluetooth permission on recent Android versions. removeBond is not
     * public API and is called by reflection. Addresses are matched ignoring case.
     */
    @SuppressLint("MissingPermission")
    public void removeBondByAddress(String address) {
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on hardware without Bluetooth, and then nothing is
            // done.
            if (defaultAdapter != null) {
                Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    if (bluetoothDevice.getAddress() != null) {
                        if (bluetoothDevice.getAddress().equalsIgnoreCase(address)) {
                            try {
                                // A failure on one device is logged, and the loop goes on to the
                                // other bonded devices.
                                bluetoothDevice.getClass().getMethod("removeBond").invoke(bluetoothDevice);
                            } catch (Exception e) {
                                Log.e("TAG", e.getMessage());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the stored alarms of the given type to the watch: type 1 goes through setAlarmList
     * and any other type through setAlarms. Each alarm is converted by convertAlarm. Nothing is
     * sent without an active device.
     */
    public void syncAlarmsByType(int type) {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        if (activeDevice != null) {
            isNewAlarmSupported();
            List<Alarm> list = DataManager.getInstance().fetchAlarmsByReminderTime(activeDevice.getDeviceId(), type);
            List<ReminderConfig> arrayList = new ArrayList<>();
            for (Alarm convertAlarm : list) {
                arrayList.add(convertAlarm(convertAlarm));
            }
            if (type == 1) {
                AppComponent.getComponent().getDeviceController().setAlarmList(arrayList);
            } else {
                AppComponent.getComponent().getDeviceController().setAlarms(arrayList);
            }
        }
    }

    /**
     * Pulls alarms from the watch into the database on a new thread. It needs connection state 2,
     * AppComponent device type 4 and a ready device; otherwise it reports (0, ""). On a reply with
     * code 1 it deletes the stored type 1 alarms and saves one record per watch alarm, then
     * reports (1, "").
     */
    public void syncAlarms(ChangeListener listener) {
        new Thread(new Runnable() {
            public void run() {
                synchronized (alarmLock) {
                    try {
                        // Gives "" when no device is active, and alarms are then looked up and
                        // saved under "".
                        String deviceId = getInstance().getBoundDeviceId();
                        String activeUserId = DataManager.getInstance().getCurrentUserId();
                        // Read before the query, so the alarms deleted are those stored when the
                        // pull began.
                        List<Alarm> currentAlarmTypeOne = DataManager.getInstance().fetchAlarmsByReminderTime(deviceId, 1);
                        if (!isTypeTwo() || AppComponent.getComponent().getDeviceType() != 4 || !isDeviceReady()) {
                            if (listener != null) {
                                listener.onResult(0, "");
                                return;
                            }
                            return;
                        }
                        AppComponent.getComponent().getDeviceController().queryAlarms(new ChangeListener() {
                            @Override
                            public void onResult(int i, Object obj) {
                                if (i == 1) {
                                    List<AlarmItem> list = (List<AlarmItem>) obj;
                                    // An empty watch list only deletes the stored alarms.
                                    if (list != null && list.size() == 0) {
                                        if (currentAlarmTypeOne != null && currentAlarmTypeOne.size() > 0) {
                                            for (Alarm deleteAlarm : currentAlarmTypeOne) {
                                                DataManager.getInstance().deleteAlarm(deleteAlarm.getAlarmId());
                                            }
                                        }
                                    } else {
                                        for (Alarm deleteAlarm2 : currentAlarmTypeOne) {
                                            DataManager.getInstance().deleteAlarm(deleteAlarm2.getAlarmId());
                                        }
                                        for (AlarmItem alarmItem : list) {
                                            Log.d("devtag**", "run: label:" + alarmItem.getLabel() + " --- type:" + alarmItem.getType() + " -- : " + alarmItem.getHour() + " : " + alarmItem.getMinute() + " --- " + alarmItem.isEnabled() + "  ---  " + alarmItem.getRepeat());
                                            // The repeat mask is written in binary and left-padded
                                            // to 7 characters. Example: repeat 5 gives "101",
                                            // which becomes "0000101".
                                            String bin = Integer.toBinaryString(alarmItem.getRepeat());
                                            int buling = bin.length();

                                            // Padding only adds characters; a mask of 128 or more
                                            // gives more than 7 characters, which then all go
                                            // through the loop below.
                                            for (int j = 0; j + buling < 7; j++) {
                                                bin = "0" + bin;
                                            }
                                            // keep the first bit, reverse the order of the remaining day bits
                                            char[] chars = bin.toCharArray();
                                            StringBuilder sb = new StringBuilder();
                                            // Example: "0000101" keeps '0', then takes indices 6,
                                            // 5, 4, 3, 2, 1 and gives "0101000".
                                            for (int k = 0; k < chars.length; k++) {
                                                if (k == 0) {
                                                    sb.append(chars[k]);
                                                } else {
                                                    sb.append(chars[chars.length - k]);
                                                }
                                            }
                                            // Each saved alarm takes the watch's enabled flag,
                                            // label and type, the reordered repeat string and the
                                            // current time twice.
                                            Alarm alarm = new Alarm(
                                                    activeUserId,
                                                    deviceId,
                                                    "",
                                                    0L,
                                                    1,
                                                    alarmItem.isEnabled(),
                                                    sb.toString(),
                                                    alarmItem.getLabel(),
                                                    "",
                                                    System.currentTimeMillis(),
                                                    System.currentTimeMillis(),
                                                    0L,
                                                    alarmItem.getType()
                                            );
                                            // Stored as seconds since midnight: 07:30 gives 3600 ×
                                            // 7 + 30 × 60 = 27000.
                                            alarm.setReminderTime((((long) (3600 * alarmItem.getHour())) + ((long) (alarmItem.getMinute() * 60))));
                                            DataManager.getInstance().saveAlarm(alarm);
                                        }
                                    }
                                    if (listener != null) {
                                        listener.onResult(1, "");
                                    }
                                } else if (listener != null) {
                                    listener.onResult(0, "");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onResult(0, "");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Turns a stored alarm into a ReminderConfig. The seconds are divided by 60 to give minutes,
     * so 27000 becomes 450 and leftover seconds are dropped. The repeat string is copied
     * unchanged, so alarms saved by syncAlarms go back in their reordered form.
     */
    public final ReminderConfig convertAlarm(Alarm alarm) {
        ReminderConfig config = new ReminderConfig();
        config.setRepeat(alarm.getRepeat());
        config.setReminderMinutes(alarm.getReminderTime() / 60);
        config.setOpen(alarm.getStatus());
        config.setMessage(alarm.getMessage());
        config.setMessageType(alarm.getMessageType());
        return config;
    }

    public void syncLeftHand(boolean isLeft) {
        // Sends the stored wear-hand choice straight to the controller.
        AppComponent.getComponent().getDeviceController().setLeftHand(isLeft);
    }

    public void syncHeartRate(boolean z) {
        // Sends the heart-rate switch to the controller.
        AppComponent.getComponent().getDeviceController().setHeartRateEnabled(z);
    }

    /**
     * Copies the drink reminder's interval, start, end and on/off state into a fresh
     * ReminderConfig and sends it.
     */
    public void syncDrinkReminder(DrinkEntity drinkEntity) {
        ReminderConfig rc = new ReminderConfig();
        rc.setInterval(drinkEntity.getIntervals());
        rc.setStart(drinkEntity.getStart());
        rc.setEnd(drinkEntity.getEnd());
        rc.setOpen(drinkEntity.isOpen());
        AppComponent.getComponent().getDeviceController().setDrink(rc);
    }

    /**
     * Sends the sedentary reminder, including the lunch-break flag; syncSettings calls it for
     * every device.
     */
    public void syncLunchBreak(SedentaryEntity sedentaryEntity) {
        ReminderConfig rc = new ReminderConfig();
        rc.setInterval(sedentaryEntity.getInterval());
        rc.setStart(sedentaryEntity.getStartTime());
        rc.setEnd(sedentaryEntity.getEndTime());
        rc.setOpen(sedentaryEntity.isOpen());
        rc.setLunchBreak(sedentaryEntity.isLunchBreak());
        AppComponent.getComponent().getDeviceController().setSedentary(rc);
    }

    /**
     * Sends the do-not-disturb start, end and on/off state with no interval; syncSettings does not
     * call it.
     */
    public void syncRangeSetting(DisturbEntity disturbEntity) {
        //range
        ReminderConfig rc = new ReminderConfig();
        rc.setStart(disturbEntity.getStart());
        rc.setEnd(disturbEntity.getEnd());
        rc.setOpen(disturbEntity.isOpen());
        AppComponent.getComponent().getDeviceController().setRangeSetting(rc);
    }

    /**
     * Sent only through syncSettings when the HAND_WASHING_SETTING bit is set.
     */
    public void syncHandWash(HandWashEntity handWashEntity) {
        //HandWashing
        ReminderConfig rc = new ReminderConfig();
        rc.setStart(handWashEntity.getStart());
        rc.setEnd(handWashEntity.getEnd());
        rc.setOpen(handWashEntity.isOpen());
        rc.setInterval(handWashEntity.getIntervals());
        AppComponent.getComponent().getDeviceController().setHandWash(rc);
    }

    public void syncWatchAlarm() {
        DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettings();
        // The stored switch is inverted: with isSwitchWatchAlarm true, the watch alarm is sent as
        // disabled.
        AppComponent.getComponent().getDeviceController().setWatchAlarmEnabled(!entity.isSwitchWatchAlarm());
    }

    /**
     * Uses the stored password when the lock is on or a password is stored; a closed lock with a
     * blank password gets a fixed six-digit fallback. The lock is sent only when the chosen
     * password is exactly 6 characters. Example: an open lock with "1234" sends nothing.
     */
    public void syncChildLock(ChildLockEntity childLockEntity) {
        String newPwd;
        if (childLockEntity.isOpen() || !CommonUtil.isBlank(childLockEntity.getPwd())) {
            newPwd = childLockEntity.getPwd();
        } else {
            newPwd = "000000";
        }
        if (newPwd.length() == 6) {
            AppComponent.getComponent().getDeviceController().setChildLock(childLockEntity.isOpen(), newPwd);
        }
    }

    /**
     * Same password rule as syncChildLock, with the lock's start and end times sent as well.
     */
    public void syncGameLock(GameLockEntity gameLockEntity) {
        String newPwd;
        if (gameLockEntity.isOpen() || !CommonUtil.isBlank(gameLockEntity.getPwd())) {
            newPwd = gameLockEntity.getPwd();
        } else {
            newPwd = "000000";
        }

        if (newPwd.length() == 6) {
            AppComponent.getComponent().getDeviceController().setGameLock(gameLockEntity.isOpen(), newPwd, gameLockEntity.getStart(), gameLockEntity.getEnd());
        }
    }


    /**
     * Returns the fixed value 4992 when no device is bound, the catalogue module when the bound
     * device has an entry, and 0 otherwise. startSync tests bit 2 of this value.
     */
    public long getDeviceModule() {
        if (!SyncController.getInstance().hasBoundDevice()) {
            return 4992;
        }
        DeviceWebInfo deviceWebInfo = getDeviceWebInfo();
        if (deviceWebInfo != null) {
            return deviceWebInfo.getModule();
        }
        return 0;
    }

    public long getAppModule() {
        // Returns 0 when the device has no catalogue entry or none is active.
        DeviceWebInfo deviceWebInfo = getDeviceWebInfo();
        if (deviceWebInfo != null) {
            return deviceWebInfo.getAppModule();
        }
        return 0;
    }

    public String getBoundDeviceId() {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        // Returns "" rather than null without an active device.
        return activeDevice != null ? activeDevice.getDeviceId() : "";
    }

    /**
     * Looks the active device's name up in the catalogue; null when no device is active or the
     * name is unknown. Many feature checks rely on this lookup.
     */
    public DeviceWebInfo getDeviceWebInfo() {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        if (activeDevice != null) {
            return DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), activeDevice.getDeviceName());
        }
        return null;
    }

    /**
     * Chooses the message by the pending-transfer flag and shows it in a single-action dialog.
     */
    public void showSyncToast(Context context) {
        if (getInstance().hasPendingUpdate()) {
            DialogManager.getInstance().showSingleActionDialog(context, context.getString(R.string.device_not_found));
        } else {
            DialogManager.getInstance().showSingleActionDialog(context, context.getString(R.string.not_pay));
        }
    }

    /**
     * Stamps the goal with the current time and saves it before pushing, so the watch receives it
     * as the newest goal.
     */
    public void saveAndSyncGoal() {
        Goal currentGoal = DataManager.getInstance().getCurrentGoal();
        if (currentGoal != null) {
            currentGoal.setUpdateTime(System.currentTimeMillis());
            DataManager.getInstance().saveGoal(currentGoal);
            StepGoal stepGoal=new StepGoal(currentGoal.getDayStep(),currentGoal.getDayKcals(),currentGoal.getDayDistance(),currentGoal.getUpdateTime());
            AppComponent.getComponent().getDeviceController().setStepGoal(stepGoal);
        }
    }

    /**
     * For device type 5 it only checks for a user and reads the clock format, sending nothing. For
     * other types it sends a Gson copy of the notification switches with the heart-rate, unit and
     * hand settings, stores that copy in AppComponent, then sends gesture control. Nothing is sent
     * without a user.
     */
    public void syncNotifications(DeviceSettingEntity deviceSettingEntity) {
        if (AppComponent.getComponent().getDeviceType() == 5) {
            UserInfo currentUser = DataManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                return;
            }
            DateFormat.is24HourFormat(HitFitApplication.getInstance());
        } else {
            UserInfo currentUser2 = DataManager.getInstance().getCurrentUser();
            if (currentUser2 == null) {
                return;
            }
            boolean enableAmPmMode = true;
            if (DateFormat.is24HourFormat(HitFitApplication.getInstance())) {
                enableAmPmMode = false;
            }
            try {
                // The settings entity is round-tripped through Gson (toJson, then fromJson) into a
                // copy. A JsonSyntaxException skips both the push and storing the
                // switch, but gesture control below is still sent.
                NotificationSwitchEntity weatherItem = new Gson().fromJson(
                        new Gson().toJson(deviceSettingEntity.getNotificationSwitchEntity()), NotificationSwitchEntity.class
                );
                AppComponent.getComponent().getDeviceController().applyNotifications(
                        weatherItem,
                        deviceSettingEntity.isHeartRateOpen(),
                        currentUser2.getTempUnit() == 1,
                        currentUser2.getMetricUnit() == 1,
                        deviceSettingEntity.isLeftHand(),
                        enableAmPmMode ? 0 : 1,
                        false
                );
                AppComponent.getComponent().setNotificationSwitch(weatherItem);
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
            // Sent even after a JsonSyntaxException, but not when no user is stored.
            AppComponent.getComponent().getDeviceController().setGestureControl(deviceSettingEntity.isGestureControl());
        }
    }

    /**
     * Resets the four update-check fields; uiVersionCheckNeeded is left as it is.
     */
    public void clearUpdateState() {
        updateInfo = null;
        firmwareChecked = false;
        updateAvailable = false;
        appVersionChecked = false;
    }

    public void setPendingAlarmSync(boolean pending) {
        // Read and cleared by syncDeviceData on SDK type 4 devices.
        pendingAlarmSync = pending;
    }

    /**
     * Asks the cloud for the forecast at the phone's last known position (as GPS assist has it) and keeps it in
     * WEATHER_DATA, then sends what WEATHER_DATA holds; without a position or a forecast the stored one goes.
     */
    public void sendWeatherData() {
        // subscribeOn moves both the location request and the blocking execute() call onto an IO
        // thread. Whether the lookup works, fails or errors, sendStoredWeather still runs.
        new GpsLocationSource().requestGpsLocation().subscribeOn(Schedulers.io()).subscribe(place -> {
            try {
                if (place.get() != null) {
                    List<WeatherInfo> days = AppConfig.getInstance().createSecondaryApi(20L, "/weather/forecastV7")
                            .getWeather(place.get().lng, place.get().lat).execute().body().getDays();
                    // An empty forecast leaves the previous WEATHER_DATA in place.
                    if (!days.isEmpty()) {
                        // The days are copied into an ArrayList before they are stored.
                        PrefsUtils.putObject(HitFitApplication.getInstance(), "WEATHER_DATA", new ArrayList<>(days));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendStoredWeather();
        }, error -> sendStoredWeather());
    }

    /**
     * Reads WEATHER_DATA, copies each record field by field into a new WeatherInfo and sends the
     * list only when it has entries. The JSON of the list is logged first. Nothing is sent when
     * nothing is stored.
     */
    private void sendStoredWeather() {
        List<WeatherInfo> list = (List<WeatherInfo>) PrefsUtils
                .getObject(HitFitApplication.getInstance(), "WEATHER_DATA");
        List<WeatherInfo> newList = new ArrayList<>();
        if (list != null) {
            for (WeatherInfo record : list) {
                WeatherInfo info = new WeatherInfo();
                info.setCity(record.getCity());
                info.setCityId(record.getCityId());
                info.setDate(record.getDate());
                info.setMaxTemp(record.getMaxTemp());
                info.setMinTemp(record.getMinTemp());
                info.setNowTemp(record.getNowTemp());
                info.setPress(record.getPress());
                info.setWeatherCode(record.getWeatherCode());
                info.setWeek(record.getWeek());
                newList.add(info);
            }
            try {
                if (newList.size() > 0) {
                    Analytics.getInstance().log(EventType.WEATHER,
                            "weather",
                            "send " + new Gson().toJson(newList)
                    );
                    AppComponent.getComponent().getDeviceController().setWeatherList(newList);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 是否支持扩展游戏皮肤
     */
    public boolean isExtGameSkinSupported() {
        WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager(AppComponent.getComponent().getContext()).getWristbandConfig();
        // Returns false when the wristband manager has no config.
        return wristbandConfig != null && wristbandConfig.getWristbandVersion().isExtGameSkin();
    }

    /**
     * Sends the stored type 0 alarms of the bound device to the watch.
     */
    public void syncActivityRecords() {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        if (activeDevice != null) {
            // Type 0 is what separates these alarms from the type 1 alarms that syncAlarms pulls
            // and replaces.
            List<Alarm> list = DataManager.getInstance().fetchAlarmsByReminderTime(activeDevice.getDeviceId(), 0);
            List<ReminderConfig> arrayList = new ArrayList<>();
            for (Alarm convertAlarm : list) {
                arrayList.add(convertAlarm(convertAlarm));
            }
            AppComponent.getComponent().getDeviceController().setAlarms(arrayList);
        }
    }


    /**
     * Runs only while the controller is bound. Each stored contact's number and name are copied
     * into a ContactItem; when there are no contacts, an empty list is still sent. Any exception
     * is printed and swallowed.
     */
    public void syncContacts(DeviceSettingEntity entity) {
        try {
            if (AppComponent.getComponent().getDeviceController().isBound()) {
                List<ContactEntity.Contact> contacts = entity.getContactEntity().getContacts();
                List<ContactItem> list = new ArrayList<>();
                if (contacts != null && contacts.size() > 0) {
                    for (ContactEntity.Contact contact : contacts) {
                        ContactItem item = new ContactItem();
                        item.setNumber(contact.getNumber());
                        item.setName(contact.getName());
                        list.add(item);
                    }
                }
                AppComponent.getComponent().getDeviceController().setContactsList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
