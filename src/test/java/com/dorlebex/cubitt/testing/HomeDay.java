package com.dorlebex.cubitt.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.entity.HeartRate;
import app.data.entity.Sleep;
import app.data.entity.Stress;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import device.sync.DeviceInfoManager;

/** The home and help tests' day of records, as a sync leaves them in the database, and what a screen shows. */
public final class HomeDay {
    private HomeDay() {
    }

    /**
     * Nora signed in (account nora@example.com, web id "10" and the digits of userId) with the watch
     * bound and in Bluetooth range, the home screen's guides seen, no dialog left over from another screen.
     */
    public static UserInfo signedIn(String userId, String mac, String name) {
        TestPhone.bluetoothOn(mac, name);
        TestPhone.productListKnown();
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setWebId("10" + userId.replaceAll("\\D", ""));
        user.setAccount("nora@example.com");
        user.setLastName("Nora");
        user.setHeight(170);
        user.setWeight(60);
        user.setBirthday(new GregorianCalendar(1995, 5, 1).getTime());
        TestPhone.signedInWithWatch(user, mac, name);
        PrefsUtils.putInt(RuntimeEnvironment.getApplication(), "OPERATION_GUIDE_MAIN", 1);
        PrefsUtils.putInt(RuntimeEnvironment.getApplication(), "OPERATION_GUIDE_MAIN2", 1);
        DialogManager.setMultiDialog(DialogManager.getInstance(), null);
        return user;
    }

    /** A user's tap on view, past the 800 ms the screens wait between two taps. */
    public static void tap(View view) {
        DateUtil.lastRefreshMillis = 0;
        view.performClick();
    }

    /** The day's activity totals (distance in metres) for the user. */
    public static void activity(String userId, String date, int steps, float kcal, int metres) {
        DailyStepRecord day = new DailyStepRecord();
        day.setUserId(userId);
        day.setDate(date);
        day.setTotalSteps(steps);
        day.setTotalCalorie(kcal);
        day.setTotalDistance(metres);
        DataManager.getInstance().saveDailySteps(day);
    }

    /** A heart rate and a stress reading at 08:00, and a night of sleepMinutes, on date. */
    public static void vitals(String userId, String date, int bpm, int stress, int sleepMinutes) {
        HeartRate rate = new HeartRate();
        rate.setUserId(userId);
        rate.setDate(date + " 08:00:00");
        rate.setSecondsOfTime(8 * 3600);
        rate.setHeartRate(bpm);
        DataManager.getInstance().saveHeartRate(rate);
        Stress level = new Stress();
        level.setUserId(userId);
        level.setDate(date + " 08:00:00");
        level.setSecondsOfTime(8 * 3600);
        level.setStress(stress);
        DataManager.getInstance().saveStress(level);
        Sleep night = new Sleep();
        night.setUserId(userId);
        night.setDate(date);
        night.setTotalTime(sleepMinutes);
        DataManager.getInstance().saveSleep(night);
    }

    /**
     * The catalogue entry of the "W1" watch (id 3 of device 7) with the app module mask fs2, fetched
     * from the cloud as the scan screen does, and the web pages of its config in use as after the
     * next start.
     */
    public static void catalogue(CloudStub cloud, long fs2) throws InterruptedException {
        Map<String, Object> ble = new HashMap<>();
        ble.put("id", 3);
        ble.put("n", "W1");
        Map<String, Object> device = new HashMap<>();
        device.put("id", 7);
        device.put("sdkId", 1);
        device.put("fs2", fs2);
        device.put("ble", Collections.singletonList(ble));
        cloud.devices.add(device);
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.putString(app, "SAVE_BLE_MSG1", "");
        DeviceInfoManager.getInstance().requestDeviceInfo(app);
        if (!TestPhone.await(() -> PrefsUtils.getString(app, "SAVE_BLE_MSG1", "").contains("webCfg"))) {
            throw new AssertionError("no catalogue from the cloud");
        }
        ApiConfig.getInstance().init(app);
    }

    /** The texts of the shown text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The screens a test opened, destroyed after it, so none stays on the event bus. */
    public static final class Screens extends ExternalResource {
        private final List<ActivityController<?>> opened = new ArrayList<>();

        public <T extends Activity> T start(Class<T> screen, Intent intent) {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            opened.add(controller);
            return controller.get();
        }

        @Override
        protected void after() {
            for (ActivityController<?> screen : opened) screen.destroy();
        }
    }
}
