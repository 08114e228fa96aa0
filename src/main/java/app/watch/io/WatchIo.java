/*
 * Connects the app's watch interface to two device layers: a wristband manager looked up on each
 * call from the current SDK instance, and that SDK connection's settings and stored device info.
 * Setters turn app records into device config objects, often by editing the cached config in
 * place, then send them as RxJava completables whose outcome is only logged. Getters mostly block
 * on one request and answer through a ChangeListener code or a return value. Many calls first
 * check a numeric feature id on the stored device info or a flag on the wristband version. The
 * only state held here is the connect timestamp and the retry counter, which the connect methods
 * share.
 */
package app.watch.io;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.DialUiInfo;
import com.garmetor.wristband2.bean.ExerciseTarget;
import com.garmetor.wristband2.bean.GameRankingTrend;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HandWashingReminderConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.config.WomenHealthyConfig;
import com.garmetor.wristband2.bean.data.GameData;
import com.garmetor.wristband2.bean.weather.WeatherForecast;
import com.garmetor.wristband2.bean.weather.WeatherToday;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.base.AppComponent;
import app.fit.core.base.device.IWatchIo;
import sdk.callback.ChangeListener;
import app.fit.core.model.device.CycleRecord;
import fc.model.peripheral.ExerciseGoal;
import app.fit.core.model.device.MenstruationInfo;
import device.settings.model.NotificationSwitchEntity;
import app.device.model.UserProfile;
import sdk.bean.setting.WeatherInfo;
import app.fit.core.util.DigitFormatter;
import app.fit.core.util.WeatherCodes;
import app.device.model.ContactItem;
import app.net.space.GameTrend;
import app.fit.core.watch.wristband.bean.GameRecord;
import sdk.watch.data.bean.AlarmItem;
import app.fit.core.watch.wristband.bean.SportRecord;
import app.device.model.dial.DialInfo;
import app.fit.core.watch.wristband.bean.WatchHabit;
import app.device.habit.DeviceHabit;
import sdk.model.MedalRecord;
import app.fit.core.watch.wristband.bean.WorkoutSummary;
import app.fit.core.watch.wristband.manager.WatchSyncManager;
import app.device.command.DeviceSettings;
import app.device.model.TimedEntry;
import app.device.model.TimedRecordSet;
import app.platform.sdk.core.connector.model.message.dial.DialEntry;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The class keeps no device state beyond the two connect fields. Each method looks up the SDK
 * instance and the wristband manager again through AppComponent, so every call acts on whatever
 * device is current at that moment.
 */
public class WatchIo implements IWatchIo {
    /**
     * Stamped by claimConnectWindow each time a connect attempt is allowed.
     */
    public long lastConnectTime;
    /**
     * Counts connectByAddress calls since connectDevice last reset it to zero. It is read and
     * written through getAttemptCount and setAttemptCount, and nothing here compares it against a
     * limit.
     */
    public int attemptCount = 0;

    /**
     * Sends the camera switch to the wristband and only logs the outcome; the caller gets no
     * result.
     */
    @Override
    public void setCameraEnabled(boolean open) {
        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "m1" + "\t" + open);
        // No observeOn is applied, so both logging callbacks run on whichever thread the manager
        // completes on.
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).
                setCameraStatus(open).
                subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setCameraStatus");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setCameraStatus");

                    }
                });
    }

    /**
     * Reads the extended contacts flag from the cached wristband config. A null config gives
     * false, and so does any exception on the way, such as a missing SDK instance or version.
     */
    @Override
    public  boolean  supportsContacts( ){
        try {
            if(WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig()!=null){
                return WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getWristbandVersion().isExtContacts();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when there is no SDK instance, when feature 284 is absent, or when the request
     * throws, so callers must expect null as well as a summary.
     */
    @Override
    public WorkoutSummary getWorkoutSummary() {
        try {
            if(AppComponent.getInstance().getSdk()!=null){
                DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
                if(AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(284)){
                    // blockingGet holds the calling thread until the device answers or the request
                    // fails. A failure lands in the catch below and the method returns null.
                    DialInfo dialInfo = deviceSettings.requestDialInfo().blockingGet();
                    List<DialEntry> entries = dialInfo.entries;
                    List<Byte> have_exercise = new ArrayList<>();
                    for(int i=0;i<entries.size();i++){
                        // An entry counts only when originalId is non-zero and size is positive. Total
                        // still reports every entry, so total minus list size gives the entries
                        // that did not count.
                        if(entries.get(i).originalId!=0 && entries.get(i).size>0){
                           // Example: with five entries of which two pass the test, the summary
                           // gets total 5 and a list holding those two preset numbers.
                           have_exercise.add(entries.get(i).presetNum);
                        }
                    }
                    WorkoutSummary summary = new WorkoutSummary();
                    summary.setTotal(entries.size());
                    summary.setList(have_exercise);
                    return  summary;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void connectDevice(BluetoothDevice device) {
        // Returns early only when another connect happened within the last 10 seconds.
        if (!claimConnectWindow()) {
            return;
        }
        // A claimed window resets the retry counter, so later connectByAddress calls count from
        // zero again.
        attemptCount = 0;
        Log.d("dorlebex_dfu", "connectSelectedDevice: ");
        UserProfile profile = AppComponent.getInstance().getUserProfile();
        // Without a stored profile the connect call sends the fixed values 20, 170 and 68 in the
        // age, height and weight positions. Otherwise it sends the profile's own three values in
        // the same positions.
        if (profile == null) {
            AppComponent.getInstance().getSdk().getConnection().connect(device, "2", true, true, 20, 170, 68);
        } else
            AppComponent.getInstance().getSdk().getConnection().connect(device, "2", true, true, profile.getAge(), profile.getHeight(), profile.getWeight());

    }

    /**
     * When there is no SDK instance, neither branch below runs and the callback is never called.
     */
    @Override
    public void fetchHabits(ChangeListener callback) {
        if (AppComponent.getInstance().getSdk() != null) {
            try {
                // Feature 296 decides between a real device read and an empty list with code 0.
                if (AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(296)) {
                    // Blocks until the device returns its habits. Any failure here or in the copy
                    // loop goes to the catch, which reports code 0 with an empty list.
                    List<FcHabit> list = AppComponent.getInstance().getSdk().getConnection().getSettings().requestHabits().blockingGet();
                    List<WatchHabit> habits = new ArrayList<>();
                    if (list != null) {
                        for (FcHabit habit : list) {
                            WatchHabit watchHabit = new DeviceHabit(); // as HabitStore.syncFromDevice reads them
                            watchHabit.setRemindDuration(habit.getRemindDuration());
                            watchHabit.setTaskDays(habit.getTaskDays());
                            watchHabit.setRemindAdvance(habit.getRemindAdvance());
                            watchHabit.setState(habit.getState());
                            // The device's duration is stored as the category. toHabits maps
                            // category back to duration, so a read followed by a write leaves the
                            // value where it was.
                            watchHabit.setCategory(habit.getDuration());
                            watchHabit.setRepeat(habit.getRepeat());
                            watchHabit.setType(habit.getType());
                            watchHabit.setReachGoalDays(habit.getReachGoalDays());
                            watchHabit.setMaxReachGoalDays(habit.getMaxReachGoalDays());
                            watchHabit.setAssociatedFunction(habit.getAssociatedFunction());
                            watchHabit.setLatestAchieveGoalDay(habit.getLatestAchieveGoalDay());
                            watchHabit.setLatestAchieveGoalMonth(habit.getLatestAchieveGoalMonth());
                            watchHabit.setAchieveGoalRepeat(habit.getAchieveGoalRepeat());
                            // A habit with no start time keeps the default start time of the new
                            // DeviceHabit instead of failing on null.
                            if (habit.getStartTime() != null) {
                                watchHabit.setStartTime(habit.getStartTime().getTime());
                            }
                            watchHabit.setId(habit.getHabitId());
                            watchHabit.setName(habit.getName());
                            habits.add(watchHabit);
                        }
                    }
                    // Code 1 means the device was read, even when it holds no habits and the list
                    // is empty.
                    if (callback != null)
                        callback.onResult(1, habits);
                } else {
                    if (callback != null)
                        callback.onResult(0, new ArrayList<WatchHabit>());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onResult(0, new ArrayList<WatchHabit>());
            }
        }

    }

    /** Blocks; code 1 with the watch's medals as a list of MedalRecord, or -1 with null when they cannot be read. */
    public void fetchMedals(ChangeListener callback) {
        List<MedalRecord> medals;
        try {
            medals = AppComponent.getInstance().getSdk().getConnection().getSettings().requestMedals().blockingGet();
        } catch (Exception e) {
            callback.onResult(-1, null);
            return;
        }
        callback.onResult(1, medals);
    }

    @Override
    public void sendWeather(List<WeatherInfo> data) {

        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "send weather 1");
        // One timestamp is taken before any checks. The extended call later sends it as the
        // weather time, and the log prints the same value.
        long time = System.currentTimeMillis();

        // Nothing is sent for a null or empty list. Nothing is sent either when the first entry is
        // not for the current day.
        if ((data != null) && (data.size() > 0)) {
            WeatherInfo weather = data.get(0);
            // Today's date is formatted as yyyy-MM-dd and compared as a string, so the first
            // entry's date must use exactly that pattern to match. The list is read as today
            // first, followed by later days.
            String today = DigitFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
            if (weather.getDate().equals(today)) {
                // Devices whose version reports extended forecast get today plus a forecast list.
                // Otherwise, including when the config is null, the older single-day call in the
                // else branch is used.
                WristbandConfig config = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
                if (config != null && config.getWristbandVersion().isExtWeatherForecast()) {
                    WeatherToday watchWeatherToday = new WeatherToday();
                    watchWeatherToday.setLowTemperature(weather.getMinTemp());
                    watchWeatherToday.setHighTemperature(weather.getMaxTemp());
                    // The app's weather code is translated through the WeatherCodes mapping and
                    // cast to Integer before it reaches the device.
                    watchWeatherToday.setWeatherCode((Integer) WeatherCodes.getMapping().get(weather.getWeatherCode()));
                    watchWeatherToday.setCurrentTemperature(weather.getNowTemp());
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", watchWeatherToday.getCurrentTemperature()
                            + " " + time
                            + " " + weather.getCity()
                            + " " + config.getWristbandVersion().isWeatherEnabled());
                    List<WeatherForecast> watchWeatherForecastList = new ArrayList<>();
                    // Starts at index 1 because index 0 already became today. A list of four
                    // entries therefore gives three forecast days.
                    for (int i = 1; i < data.size(); i++) {
                        WeatherForecast watchWeatherForecast = new WeatherForecast();
                        watchWeatherForecast.setLowTemperature(data.get(i).getMinTemp());
                        watchWeatherForecast.setHighTemperature(data.get(i).getMaxTemp());
                        watchWeatherForecast.setWeatherCode((Integer) WeatherCodes.getMapping().get(data.get(i).getWeatherCode()));
                        watchWeatherForecastList.add(watchWeatherForecast);
                    }
                    for (WeatherForecast w : watchWeatherForecastList) {
                        Analytics.getInstance().log(EventType.WEATHER, "HTWatchIO", w.getHighTemperature()
                                + " " + w.getLowTemperature()
                                + " " + w.getWeatherCode());
                    }

                    // Sends the city, the timestamp taken at the start, today's values and the
                    // forecasts in one call. No observeOn is applied, so the logging runs on the
                    // manager's completion thread.
                    WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setWeather(
                            weather.getCity(),
                            time,
                            watchWeatherToday,
                            watchWeatherForecastList).subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.WEATHER, "HTWatchIO", "run: success setWeather_11111");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.WEATHER, "HTWatchIO", "run: fail setWeather");
                        }
                    });
                } else {
                    // Fallback path: only the first entry's current, minimum and maximum
                    // temperatures, its mapped weather code and the city are sent. Any later days
                    // are dropped.
                    WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setWeather(
                            weather.getNowTemp(),
                            weather.getMinTemp(),
                            weather.getMaxTemp(),
                            (Integer) WeatherCodes.getMapping().get(weather.getWeatherCode()),
                            weather.getCity()).subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setWeather");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.WEATHER, "HTWatchIO", "run: fail setWeather");

                        }
                    });

                }
                // Logged once either branch has subscribed, which is before the device has
                // replied.
                Analytics.getInstance().log(EventType.WEATHER, "HTWatchIO", "send weather 2");

            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void setHabits(List<WatchHabit> data) {
        if (AppComponent.getInstance().getSdk() != null) {
            // Without feature 296 the habits are not sent and nothing is logged.
            if (AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(296)) {
                DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
                // toHabits turns a null list into an empty one, so a null argument still sends an
                // empty habit list to a device that supports habits.
                List<FcHabit> habits = toHabits(data);
                deviceSettings.setHabits(habits).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setHabit");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setHabit");
                    }
                });

            }

        }

    }

    @Override
    public void setHealthyEnabled(boolean enabled) {
        WristbandConfig config = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        // With no cached config the request is dropped without logging.
        if (config == null) {
            return;
        }
        // Edits the HealthyConfig held by the cached config and sends that same object back. The
        // range 0 to 1439 covers the whole day in minutes, since 23 times 60 plus 59 is 1439.
        HealthyConfig healthyConfig = config.getHealthyConfig();
        healthyConfig.setEnable(enabled);
        healthyConfig.setStart(0);
        healthyConfig.setEnd(1439);
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setHealthyConfig(healthyConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success healthyConfig")
                        , throwable -> Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail healthyConfig"));

    }

    @Override
    public void cancelSync() {
        WatchSyncManager.getInstance().cancelSync();
    }

    @Override
    public void fetchDailyRecords(ChangeListener callback) {
        try {
            if (AppComponent.getInstance().getSdk() != null) {
                // Feature 517 gates the read. When it is absent, or there is no SDK instance, the
                // callback is never called.
                if (AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(517)) {
                    DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
                    // Blocking read of the timed records. A failure anywhere inside the try is
                    // reported as code -1 with a null payload.
                    TimedRecordSet report = deviceSettings.requestTimedRecords().blockingGet();
                    List<TimedEntry> list = report.entries;
                    List<SportRecord> records = new ArrayList<>();
                    if (list != null) {
                        for (TimedEntry record : list) {
                            SportRecord sportRecord = new SportRecord();
                            // Each entry's second value becomes the record value and its first
                            // value the record type, together with its time.
                            sportRecord.setValue(record.second);
                            sportRecord.setType(record.first);
                            sportRecord.setTime(record.time);
                            records.add(sportRecord);
                        }
                    }
                    // The report's id is kept as progress and passed as the callback code, in
                    // place of a fixed success code.
                    int progress = report.id;
                    if (callback != null)
                        callback.onResult(progress, records);
                }
            }
        } catch (Exception e) {
            if (callback != null)
                callback.onResult(-1, null);
        }

    }

    @Override
    @SuppressLint("CheckResult")
    public void syncTime() {
        // Calendar.MONTH counts from 0, so January reaches setTime as 0. The other fields go as
        // Calendar returns them, with the hour on the 24-hour clock.
        Calendar calendar = Calendar.getInstance();
        if (AppComponent.getInstance().getSdk() != null) {
            DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
            deviceSettings.setTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setTime");

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setTime");

                }
            });
        }
    }

    /**
     * Answers code 1 with a new DialUiInfo holding the device's UI number, style index and serial.
     * Any failure answers code 0.
     */
    @Override
    public void fetchDialInfo(ChangeListener callback) {
        try {
            // Blocking request; the three fields are copied into a fresh object rather than
            // handing the device's object to the callback.
            DialUiInfo info = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).requestDialUiInfo().blockingGet();
            DialUiInfo phoneInfo = new DialUiInfo();
            phoneInfo.setUiNum(info.getUiNum());
            phoneInfo.setStyleIndex(info.getStyleIndex());
            phoneInfo.setUiSerial(info.getUiSerial());
            if (callback != null) {
                callback.onResult(1, phoneInfo);
            }
        } catch (Exception e) {
            if (callback != null) {
                // On failure the payload is the string error, not a DialUiInfo, so the payload
                // type depends on the code.
                callback.onResult(0, "error");
            }
        }
    }

    @Override
    public void fetchAlarms(ChangeListener callback) {
        try {
            DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
            deviceSettings.requestAlarms();
            // The alarms come from the blocking schedule request. Each schedule's task days become
            // the alarm type, and a null result still answers code 1 with an empty list.
            List<FcSchedule> alarmClocks = AppComponent.getInstance().getSdk().getConnection().getSettings().requestSchedules().blockingGet();
            List<AlarmItem> alarms = new ArrayList<>();
            if (alarmClocks!=null) {
                for (FcSchedule schedule : alarmClocks) {
                    AlarmItem info = new AlarmItem();
                    info.setEnabled(schedule.getEnable());
                    info.setHour(schedule.getHour());
                    info.setLabel(schedule.getLabel());
                    info.setMinute(schedule.getMinute());
                    info.setRepeat(schedule.getRepeat());
                    info.setType(schedule.getTaskDays());
                    alarms.add(info);
                }
            }
            if (callback != null) {
                callback.onResult(1, alarms);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(0, "error");
            }
        }
    }


    @Override
    public void setTurnWristLightingEnabled(boolean enabled) {
        // Returns without sending when there is no SDK instance or no cached config.
        if (AppComponent.getInstance().getSdk() == null || WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig() == null) {
            return;
        }
        // Like the healthy config, the cached turn-wrist config is edited in place and set to the
        // full day, 0 to 1439 minutes.
        TurnWristLightingConfig turnWristLightingConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getTurnWristLightingConfig();
        turnWristLightingConfig.setStart(0);
        turnWristLightingConfig.setEnd(1439);
        turnWristLightingConfig.setEnable(enabled);
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setTurnWristLightingConfig(turnWristLightingConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "success ");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "fail ");
                    }
                });
    }

    @Override
    public void setHandWashingReminder(CycleRecord record) {
        int startTime = record.getStartTime();
        int endTime = record.getEndTime();
        // Start and end both 0 means all day, so the end becomes 1439. This is written back into
        // the caller's record.
        if (startTime == 0 && endTime == 0) {
            record.setEndTime(1439);
        }
        startTime = record.getStartTime();
        endTime = record.getEndTime();
        boolean enable = record.isEnabled();
        // An end of 1440, which is 24:00, is clipped to 1439 only in the local copy; the record
        // keeps 1440.
        if (endTime == 1440) {
            endTime = 1439;
        }
        int interval = record.getInterval();
        HandWashingReminderConfig handWashingReminderConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getHandWashingReminderConfig();

        // A missing reminder config is replaced by a new one, so the comparison below runs against
        // that object's default values.
        if (handWashingReminderConfig == null) {
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "HandWashingConfig == null ");
            handWashingReminderConfig = new HandWashingReminderConfig();
        }

        // Sends only when enable, start, end or interval differ from the config. Example: a record
        // from 480 to 1200 with interval 60 against a config holding the same four values sends
        // nothing and logs same.
        if (handWashingReminderConfig.isEnable() != enable || handWashingReminderConfig.getStart() != startTime || handWashingReminderConfig.getEnd() != endTime || handWashingReminderConfig.getInterval() != interval) {
            handWashingReminderConfig.setEnable(enable);
            handWashingReminderConfig.setStart(startTime);
            handWashingReminderConfig.setEnd(endTime);
            handWashingReminderConfig.setInterval(interval);
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "setHandWashingTimeZone: " + endTime + " "
                    + startTime);
            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setHandWashingReminderConfig(handWashingReminderConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setHandWashingTimeZonee");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setHandWashingTimeZone");
                        }
                    });
        } else {
            Log.d("HTWatchIO", "setHandWashingTimeZone: same");
        }

    }

    @Override
    public void syncHistoryData() {
        WatchSyncManager.getInstance().syncHistoryData();
        Log.d("TAG", "syncHistoryData: ");
    }

    @Override
    public void setNotDisturb(CycleRecord record) {
        // Both rules here write back to the caller's record: a range of 0 to 0 and an end of 1440
        // both become an end of 1439.
        if (record.getEndTime() == 0 && record.getStartTime() == 0) {
            record.setEndTime(1439);
        }
        if (record.getEndTime() == 1440) {
            record.setEndTime(1439);
        }
        // Only devices whose version reports extended not-disturb support are configured. Others
        // get nothing, and nothing is logged.
        if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getWristbandVersion().isExtNotDisturb()) {
            NotDisturbConfig notDisturbConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getNotDisturbConfig();
            notDisturbConfig.setStart(record.getStartTime());
            notDisturbConfig.setEnd(record.getEndTime());
            // The record's enabled flag is sent as the all-day switch, along with start and end in
            // minutes of the day.
            notDisturbConfig.setEnableAllDay(record.isEnabled());
            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setNotDisturbConfig(notDisturbConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO setDoNotDisturbModeWithModel", "success ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO setDoNotDisturbModeWithModel", "fail ");
                        }
                    });
        }

    }

    @Override
    public void setGameRank(List<GameTrend> gameRanks) {
        List<GameRankingTrend> gameRankingTrendList = new ArrayList<>();
        // A null list leaves the mapped list empty, and so does an empty one. The size check below
        // then returns without contacting the device.
        if (gameRanks != null) {
            for (GameTrend gameRank : gameRanks) {
                GameRankingTrend gameRankingTrend = new GameRankingTrend();
                gameRankingTrend.setGameType(gameRank.getId());
                gameRankingTrend.setRanking(gameRank.getRank());
                gameRankingTrend.setTrend(gameRank.getTrend());
                gameRankingTrendList.add(gameRankingTrend);
            }
        }
        if (gameRankingTrendList.size() == 0) {
            return;
        }
        // The list is serialised with Gson only for the debug log.
        Log.d("HTWatchIO", "setGameRank: " + new com.google.gson.Gson().toJson(gameRankingTrendList));
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setGameRankingTrends(gameRankingTrendList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", " setGameRankingTrends success");
                        Log.d("HTWatchIO", " setGameRankingTrends success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "setGameRankingTrends fail");
                        Log.d("HTWatchIO", "setGameRankingTrends fail");
                    }
                });

    }

    @Override
    public void setAlarms(List<CycleRecord> records) {
        // buildAlarms parses each repeat string. A parse failure is not caught in this method and
        // reaches the caller before anything is sent.
        List<WristbandAlarm> alarms = buildAlarms(records);

        // Sent as the wristband manager's alarm list. setAlarmList further down sends records
        // through the SDK settings as schedules instead.
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setAlarmList(alarms).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setAlarmList");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setAlarmList");

            }
        });


    }

    @Override
    public int getConnectionState() {
        // The checks run in order: connected gives 2, connecting gives 1, and anything else gives
        // 3. A connected device is never reported as connecting.
        if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).isConnected()) {
            return 2;
        }
        if (WatchSyncManager.getInstance().isConnecting()) {
            return 1;
        }
        return 3;
    }

    @Override
    public void fetchGameScore(int gameId) {
        Log.d("ruken123", "getGameScore: " + gameId);
        // Runs on a new thread because the score request blocks. The result goes to the sync
        // manager's listener, not to a callback passed in.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    List<GameData> scores;
                    // Nothing is delivered when the config is null, when games are disabled, or
                    // when the scores come back null. Only a thrown exception produces the empty
                    // reply.
                    if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig() != null) {
                        if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getWristbandVersion().isGameEnabled()) {
                            scores = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).requestHighestGameRecords(gameId).blockingGet();

                            Log.d("ruken123", "run: " + new com.google.gson.Gson().toJson(scores));
                            if (scores != null) {
                                if (WatchSyncManager.getInstance().getListener() != null) {
                                    // The payload is JSON of the GameRecord list built by
                                    // toGameRecords, sent with code 4121.
                                    WatchSyncManager.getInstance().getListener().onResult(4121, new com.google.gson.Gson().toJson(toGameRecords(scores)));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WatchSyncManager.getInstance().getListener() != null) {
                        List<GameData> scores = new ArrayList<>();
                        // An error still answers with code 4121, carrying an empty JSON array, so
                        // the listener gets an empty result rather than nothing.
                        WatchSyncManager.getInstance().getListener().onResult(4121, new com.google.gson.Gson().toJson(toGameRecords(scores)));
                    }
                }
            }
        };
        new Thread(runnable).start();

    }

    @Override
    public void setAllowChangeSchedule(boolean enable) {
        // Whether the wristband may change schedules is only logged on success or failure; the
        // caller gets no result.
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setAllowWristbandChangeSchedule(enable).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setAllowWristbandChangeSchedule");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setAllowWristbandChangeSchedule");

                    }
                });
    }

    /**
     * Copies each game entry's type, duration, score, level and timestamp, keeping their order.
     * Null input gives an empty list.
     */
    public final List<GameRecord> toGameRecords(List<GameData> data) {
        List<GameRecord> gameRecordList = new ArrayList<>();
        if (data != null) {
            for (GameData gameData : data) {
                gameRecordList.add(new GameRecord(gameData.getType(),
                        gameData.getDuration(),
                        gameData.getScore(),
                        gameData.getLevel(),
                        gameData.getTimeStamp()));
            }
        }
        return gameRecordList;
    }

    /**
     * Builds one device schedule. The id goes both to the constructor and to setId, and the date
     * fields come from the record's timestamp.
     */
    public final FcSchedule buildSchedule(int id, CycleRecord record, byte repeat, int hour, int minute) {
        FcSchedule schedule = new FcSchedule(id);
        schedule.setId(id);
        schedule.setHour(hour);
        schedule.setMinute(minute);
        Calendar calendar = Calendar.getInstance();
        // The first setTimeInMillis is overwritten at once by the record's time, so the date is
        // always the record's and not today's.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeInMillis(record.getTimeMillis());
        schedule.setYear(calendar.get(Calendar.YEAR));
        // Calendar months run from 0, so 1 is added to give 1 to 12.
        schedule.setMonth(calendar.get(Calendar.MONTH) + 1);
        schedule.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        schedule.setEnable(record.isEnabled());
        schedule.setRepeat(repeat);
        // Only type 1 carries the user's label; every other type is sent with an empty label. The
        // type is also sent as the task days.
        if (record.getType() == 1) {
            schedule.setLabel(record.getLabel());
        } else {
            schedule.setLabel("");
        }
        schedule.setTaskDays(record.getType());
        return schedule;
    }

    // true when no connect attempt was made within the last 10 seconds
    public boolean claimConnectWindow() {
        // Math.abs means a stamp up to 10 seconds in the future also blocks. Example: last stamp
        // 100000 and now 105000 gives 5000, under 10000, so false. At 112000 the gap is 12000, so
        // the stamp moves to now and true is returned. The field starts at 0, so the first call
        // passes.
        if (Math.abs(lastConnectTime - System.currentTimeMillis()) < 10000) {
            return false;
        } else {
            lastConnectTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Second connect path: it has no 10-second window and does not reset the counter. It connects
     * only when the wristband manager is not already connected, and it takes the bind flag from
     * the sync manager instead of the fixed true used by connectDevice.
     */
    public void connectDeviceSecondary(BluetoothDevice device) {
        Log.d("dorlebex_dfu", "fc# connectSelectedDevice2: ");
        UserProfile profile = AppComponent.getInstance().getUserProfile();
        if (!WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).isConnected()) {
            if (profile == null) {
                AppComponent.getInstance().getSdk().getConnection().connect(device, "2", WatchSyncManager.getInstance().isBindMode(), true, 20, 170, 68);
            } else {
                AppComponent.getInstance().getSdk().getConnection().connect(device, "2", WatchSyncManager.getInstance().isBindMode(), true, profile.getAge(), profile.getHeight(), profile.getWeight());
            }
        }

    }

    @Override
    public void setMenstruation(MenstruationInfo record) {
        // Returns without sending when the manager or its config is missing. Nothing is sent
        // either when the version lacks women-health support.
        if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()) == null)
            return;
        if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig() == null)
            return;
        if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getWristbandVersion().isWomenHealthyEnabled()) {
            Log.d("ruken", "setMenstruationWithModel:  has health");
            // Disabling sends a new config with only mode 0 set; the record's cycle and duration
            // are ignored.
            if (!record.isEnabled()) {
                WomenHealthyConfig config = new WomenHealthyConfig();
                config.setMode(0);
                WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setWomenHealthyConfig(config).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setWomenHealthyConfig_1111");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setWomenHealthyConfig_1111");
                    }
                });
            } else {
                int duration = record.getDuration();
                int cycle = record.getCycle();
                String lastStartDay = record.getLastStartDay();
                WomenHealthyConfig config = new WomenHealthyConfig();
                config.setMenstruationCycle(cycle);
                config.setMenstruationDuration(duration);
                // Mode 1 with advance 1, end day 0, and a remind time of 9 * 60 = 540 minutes into
                // the day, which is 9:00.
                config.setMode(1);
                config.setMenstruationAdvance(1);
                config.setMenstruationEndDay(0);
                config.setRemindTime(9 * 60);
                // An empty last start day returns here after the config is built, so nothing is
                // sent at all, not even the mode.
                if (TextUtils.isEmpty(lastStartDay)) {
                    return;
                }
                // The date must match yyyy-MM-dd. A ParseException is only printed, and the config
                // is not sent.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = simpleDateFormat.parse(lastStartDay);
                    config.setMenstruationLatest(date);
                    WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setWomenHealthyConfig(config).subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setWomenHealthyConfig_1111");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setWomenHealthyConfig_1111");
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Builds one alarm with an empty label, the given hour, minute and repeat byte, and a date
     * taken from the record's timestamp with the month shifted to 1 to 12.
     */
    public final WristbandAlarm buildAlarm(int id, CycleRecord record, byte repeat, int hour, int minute) {
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setAlarmId(id);
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        alarm.setLabel("");
        alarm.setHour(hour);
        alarm.setMinute(minute);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(record.getTimeMillis());
        alarm.setYear(calendar.get(Calendar.YEAR));
        alarm.setMonth(calendar.get(Calendar.MONTH) + 1);
        alarm.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        alarm.setEnable(record.isEnabled());
        alarm.setRepeat(repeat);
        return alarm;
    }

    /**
     * Feature 282 on the stored device info decides; with no SDK instance the answer is false.
     */
    @Override
    public boolean supportsLockFeature() {
        if (AppComponent.getInstance().getSdk() == null) {
            return false;
        }

        if (AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(282)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getProjectCode() {
        try {
            if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig() != null) {
                String name = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getWristbandVersion().getProject();
                if (name != null) {
                    // Returns the last four characters when the project name is longer than four;
                    // for example ABCDEFG gives DEFG. A name of four or fewer characters gives an
                    // empty string, and so do a null name, a null config or an exception.
                    if (name.length() > 4)
                        return name.substring(name.length() - 4);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final List<FcSchedule> buildSchedules(List<CycleRecord> data) {
        // Sorts the caller's list in place by minute of day, so ids 0, 1, 2 follow time order
        // rather than the order given.
        Collections.sort(data, new Comparator<CycleRecord>() {
            @Override
            public int compare(CycleRecord o1, CycleRecord o2) {
                return (int) (o1.getMinuteOfDay() - o2.getMinuteOfDay());
            }
        });
        List<FcSchedule> list = new ArrayList<>();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CycleRecord alarmRecord = data.get(i);
                // first character stays in front, the rest is appended in reverse order
                char[] ch = alarmRecord.getRepeat().toCharArray();
                StringBuilder stringBuilder = new StringBuilder();
                for (int t = 0; t < ch.length; t++) {
                    if (t != 0)
                        stringBuilder.append(ch[ch.length - t]);
                    else
                        stringBuilder.append(ch[0]);
                }
                // Parsed in base 2 into a byte. Example: repeat 0110001 is rearranged to 0100011,
                // which gives 35. Seven digits always fit, but eight digits beginning with 1
                // exceed 127 and throw NumberFormatException.
                byte schedule = Byte.parseByte(stringBuilder.toString(), 2);
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "syncAlarmSetting: " + stringBuilder.toString() + "  " + schedule);
                // The minute of day is split into hour and minute, e.g. 450 gives 7:30. Nothing
                // here catches a parse failure; setAlarmList wraps this call in a try block, so a
                // bad repeat string there sends nothing.
                list.add(buildSchedule(i, alarmRecord, schedule, (int) (alarmRecord.getMinuteOfDay() / 60), (int) (alarmRecord.getMinuteOfDay() % 60)));
            }
        }
        return list;
    }

    /**
     * Uses the same repeat rearrangement and hour-minute split as buildSchedules but does not
     * sort, so ids follow the input order. An empty list gives an empty result.
     */
    public final List<WristbandAlarm> buildAlarms(List<CycleRecord> data) {
        List<WristbandAlarm> list = new ArrayList<>();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CycleRecord alarmRecord = data.get(i);
                char[] ch = alarmRecord.getRepeat().toCharArray();
                StringBuilder stringBuilder = new StringBuilder();
                for (int t = 0; t < ch.length; t++) {
                    if (t != 0)
                        stringBuilder.append(ch[ch.length - t]);
                    else
                        stringBuilder.append(ch[0]);
                }
                // A repeat string that is not binary, or too large for a byte, throws here, and
                // nothing in this method catches it.
                byte alarm = Byte.parseByte(stringBuilder.toString(), 2);
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "syncAlarmSetting: " + stringBuilder.toString() + "  " + alarm);
                list.add(buildAlarm(i, alarmRecord, alarm, (int) (alarmRecord.getMinuteOfDay() / 60), (int) (alarmRecord.getMinuteOfDay() % 60)));
            }
        }
        return list;
    }

    /**
     * False when the cached config is missing; otherwise the version's ANCS extra flag.
     */
    @Override
    public boolean supportsAncsExtra() {
        WristbandConfig config = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        if (config == null) {
            return false;
        }
        return config.getWristbandVersion().isExtAncsExtra1();
    }

    /**
     * The same feature 296 check that fetchHabits and setHabits make before touching habits.
     */
    @Override
    public boolean supportsHabit() {
        if (AppComponent.getInstance().getSdk() != null) {
            return AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(296);
        }
        return false;
    }

    /**
     * Feature 280 gates the lock call. A null SDK instance or a null password throws, is caught
     * and only printed, so nothing is reported back.
     */
    @Override
    public void setChildLock(boolean isLock, String password) {
        try {
            if (AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(280)) {
                // Blocks for the device's boolean answer. The password goes as bytes in the
                // platform default charset, and the outcome only reaches the log.
                boolean result = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setLockScreen(isLock, password.getBytes()).blockingGet();
                if (result) {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "setChildLock success!");
                } else {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "setChildLock fail!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAlarmList(List<CycleRecord> data) {
        try {
            // buildSchedules sorts data in place, so after this call the caller's list is ordered
            // by time of day.
            List<FcSchedule> list = buildSchedules(data);
            DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
            deviceSettings.setSchedules(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setAlarmList");

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setAlarmList");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on its own thread. The callback gets 0 with true when the state request completes, 0
     * with false when it errors, and 1 with false when setting up the request throws.
     */
    @Override
    public void unpair(ChangeListener callback) {
        Thread t2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppComponent.getInstance().getSdk() != null) {
                        DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
                        // ignoreElement drops the state value, so only completion or error matters
                        // here.
                        deviceSettings.requestState().ignoreElement().subscribe(() -> {
                            if (callback != null)
                                callback.onResult(0, true);
                        }, throwable -> {
                            if (callback != null)
                                callback.onResult(0, false);

                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onResult(1, false);
                    Log.d("test11", "unpair run: false");

                }

            }
        });
        t2.start();
    }

    public void syncLanguage() {
        String lang = Locale.getDefault().getLanguage();
        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "language =" + lang);
        // Starts at 0x00 for any language not listed. Each check runs in turn, and a later match
        // overwrites an earlier one; for example a default locale of de matches only DE, so 0x04
        // is sent.
        int language = 0x00;
        // contains is applied to the upper-cased language code, so any code holding one of these
        // letter pairs matches, not only an exact two-letter code.
        if (lang.toUpperCase().contains("EN")) {
            language = 0x03;
        }
        if (lang.toUpperCase().contains("ZH")) {
            language = 0x01;
        }
        if (lang.toUpperCase().contains("DE")) {
            language = 0x04;
        }
        if (lang.toUpperCase().contains("ES")) {
            language = 0x06;
        }
        if (lang.toUpperCase().contains("IT")) {
            language = 0x0C;
        }
        if (lang.toUpperCase().contains("PT")) {
            language = 0x07;
        }
        if (lang.toUpperCase().contains("RU")) {
            language = 0x05;
        }
        if (lang.toUpperCase().contains("FR")) {
            language = 0x08;
        }
        if (lang.toUpperCase().contains("CS")) {
            language = 0x0F;
        }
        if (lang.toUpperCase().contains("HU")) {
            language = 0x14;
        }
        if (lang.toUpperCase().contains("PL")) {
            language = 0x19;
        }
        if (lang.toUpperCase().contains("RO")) {
            language = 0x1A;
        }
        if (lang.toUpperCase().contains("JA")) {
            language = 0x09;
        }
        if (lang.toUpperCase().contains("TR")) {
            language = 0x1E;
        }
        if (lang.toUpperCase().contains("SK")) {
            language = 0x25;
        }
        if (lang.toUpperCase().contains("HR")) {
            language = 0x0E;
        }
        if (lang.toUpperCase().contains("RO")) {
            language = 0x1A;
        }
        if (lang.toUpperCase().contains("NL")) {
            language = 0x0B;
        }
        if (lang.toUpperCase().contains("EL")) {
            language = 0x11;
        }

        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "language = " + language);
        // The chosen code is cast to a byte and sent; the outcome is only logged.
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setLanguage((byte) language).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setLanguage");

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setLanguage");

            }
        });
    }

    /**
     * Returns -1 when the wristband is not connected or the blocking battery request fails;
     * otherwise the reported percentage.
     */
    @Override
    public int getBatteryPercent() {
        int percent = -1;
        try {
            if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).isConnected()) {
                BatteryStatus batteryStatus = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).requestBattery().blockingGet();
                percent = batteryStatus.getPercentage();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return percent;
    }

    /**
     * The Gson log is wrapped in its own try, so a serialisation failure does not stop the
     * settings from being applied.
     */
    public final void applyNotificationSettings(NotificationSwitchEntity settings) {
        try {
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "setNotification: " + new com.google.gson.Gson().toJson(settings) + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        WristbandConfig config = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        if (config != null) {
            boolean messageNotification = settings.isSms();
            boolean phoneNotification = settings.isCall();
            boolean emailNotification = settings.isGmail();
            boolean twitterNotification = settings.isTwitter();
            boolean wechatNotification = settings.isWechat();
            boolean qqNotification = settings.isQq();
            boolean facebookMessageNotification = settings.isFacebookMessage();
            boolean facebookNotification = settings.isFaceBook();
            boolean whatsAppNotification = settings.isWhatapp();
            boolean outlookNotification = settings.isOutlook();
            boolean linkedinNotification = settings.isLinkedin();
            boolean instagramNotification = settings.isInstagram();
            boolean skypeNotification = settings.isSkype();
            boolean pinterestNotification = settings.isPinterest();
            boolean lineNotification = settings.isLine();
            boolean kakaoNotification = settings.isKakao();
            boolean snapchatNotification = settings.isSnapchat();
            boolean telegramNotification = settings.isTelegram();
            boolean viberNotification = settings.isViber();
            boolean mailbox = settings.isMail();

            // Edits the cached notification config in place, so any bit not set below keeps
            // whatever the cached config already held.
            NotificationConfig allowNotificationList = config.getNotificationConfig();

            // Each app switch from the settings goes to a fixed bit, from 0 for calls and 1 for
            // SMS up to 18. Bit 17 is never touched, and bits 19 to 30 keep their cached state.
            allowNotificationList.setFlagEnable(0, phoneNotification);
            allowNotificationList.setFlagEnable(1, messageNotification);
            allowNotificationList.setFlagEnable(2, qqNotification);
            allowNotificationList.setFlagEnable(3, wechatNotification);
            allowNotificationList.setFlagEnable(4, facebookNotification);
            allowNotificationList.setFlagEnable(5, twitterNotification);
            allowNotificationList.setFlagEnable(6, linkedinNotification);
            allowNotificationList.setFlagEnable(7, instagramNotification);
            allowNotificationList.setFlagEnable(8, pinterestNotification);
            allowNotificationList.setFlagEnable(9, whatsAppNotification);
            allowNotificationList.setFlagEnable(10, lineNotification);
            allowNotificationList.setFlagEnable(11, facebookMessageNotification);
            allowNotificationList.setFlagEnable(12, kakaoNotification);
            allowNotificationList.setFlagEnable(13, skypeNotification);
            allowNotificationList.setFlagEnable(15, telegramNotification);
            allowNotificationList.setFlagEnable(16, viberNotification);
            allowNotificationList.setFlagEnable(18, snapchatNotification);

            // Bit 14 is set when any of the three mail switches is on, but only if the version
            // supports ANCS email; otherwise it is cleared. Example: with only the generic mail
            // switch on and support present, bit 14 is true.
            if (config.getWristbandVersion().isExtAncsEmail()) {
                allowNotificationList.setFlagEnable(14, emailNotification || outlookNotification || mailbox);
            } else {
                allowNotificationList.setFlagEnable(14, false);
            }

            // Bit 31 is cleared on every call.
            allowNotificationList.setFlagEnable(31, false);

            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setNotificationConfig(allowNotificationList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "success ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "fail ");
                        }
                    });

        } else {
            // A missing config is logged as a failure and nothing is sent.
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "fail ");
        }

    }

    /**
     * False without a cached config, else the version's ANCS email flag. The same flag gates bit
     * 14 in applyNotificationSettings.
     */
    @Override
    public boolean supportsAncsEmail() {
        WristbandConfig config = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        if (config == null) {
            return false;
        }
        return config.getWristbandVersion().isExtAncsEmail();
    }

    @Override
    public void setUserInfo(UserProfile data) {
        // A null profile sends nothing.
        if (data != null) {
            // The profile holds the age in years; gender 1 means male, anything else is sent as not male.
            int age = data.getAge();
            boolean male = data.getGender() == 1;
            // Height and weight are passed on unchanged. The outcome is only logged, on the main
            // thread.
            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setUserInfo(
                    male,
                    age,
                    data.getHeight(),
                    data.getWeight()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setPersonalInfo");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setPersonalInfo");
                }
            });
        }
    }

    @Override
    public void findWristband() {
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).findWristband().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success findwristband");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail findwristband");
            }
        });
    }

    @Override
    public void setGameLock(boolean isLock, String psw, int starts, int ends) {
        boolean result;
        // Same range rules as the reminders: 0 to 0 means the whole day, so ends becomes 1439, and
        // an end of 1440 is sent as 1439. Only the local parameters change.
        if (starts == 0 && ends == 0) {
            ends = 1439;
        }
        try {
            // Blocks for the device's answer through the SDK settings rather than the wristband
            // manager. A null password or a failure is only printed.
            result = AppComponent.getInstance().getSdk().getConnection().getSettings().setLockGame(isLock, psw.getBytes(), starts, ends == 1440 ? 1439 : ends).blockingGet();
            if (result) {
                Analytics.getInstance().log(EventType.SYNC_DATA, "HTWatchIO", "setGameLock success!");
            } else {
                Analytics.getInstance().log(EventType.SYNC_DATA, "HTWatchIO", "setGameLock fail!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void applyFunctionSettings(NotificationSwitchEntity settings,
                                      boolean heartRate,
                                      boolean fahrenheit,
                                      boolean imperial,
                                      boolean leftHand,
                                      int timeFormat,
                                      boolean watchDialAsBackground) {
        // With no cached config nothing is sent, not even the notification and language settings.
        WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        if (wristbandConfig != null) {
            FunctionConfig functionConfig=wristbandConfig.getFunctionConfig();
            // timeFormat 0 (the 12-hour clock) sets flag 2, and any other value clears it.
            boolean twelveHour = timeFormat == 0 ? true : false;
            // Flag 0 is cleared for the left hand, as setLeftHand does.
            functionConfig.setFlagEnable(0, !leftHand);
            // Bit 1 is cleared on every call. Bit 5 is left as cached.
            functionConfig.setFlagEnable(1, false);
            functionConfig.setFlagEnable(2, twelveHour);
            functionConfig.setFlagEnable(3, imperial);
            functionConfig.setFlagEnable(4, fahrenheit);
            functionConfig.setFlagEnable(6, watchDialAsBackground);
            // Notification settings and language are each sent as separate requests before the
            // function config, and each one logs its own result.
            applyNotificationSettings(settings);
            syncLanguage();
            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setFunctionConfig(functionConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success functionConfig");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail functionConfig");
                        }
                    });
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: Config left " + leftHand + " ");
        }

    }

    @Override
    public void setDrinkWater(CycleRecord record) {
        boolean open = record.isEnabled();
        int startTime = record.getStartTime();
        int endTime = record.getEndTime();
        // Unlike the other reminders, 0 to 0 writes 1440 into the record. The local copy is then
        // clipped to 1439, so the device receives 1439 while the record keeps 1440.
        if (endTime == 0 && startTime == 0) {
            record.setEndTime(1440);
        }
        startTime = record.getStartTime();
        endTime = record.getEndTime();
        if (endTime == 1440) {
            endTime = 1439;
        }
        int oldInterval = record.getInterval();
        WristbandConfig config = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig();
        // Returns before any comparison when the config is missing.
        if (config == null) return;
        DrinkWaterConfig drinkWaterConfig = config.getDrinkWaterConfig();
        // Sends only when something differs from the cached drink-water config, the interval
        // included; otherwise it logs same.
        if ((drinkWaterConfig.isEnable() != open) || (drinkWaterConfig.getStart() != startTime) || (drinkWaterConfig.getEnd() != endTime)
                || (drinkWaterConfig.getInterval() != oldInterval)) {
            drinkWaterConfig.setEnable(open);
            drinkWaterConfig.setStart(startTime);
            drinkWaterConfig.setEnd(endTime);
            drinkWaterConfig.setInterval(oldInterval);
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "oldInterval =" + oldInterval + " ; open=" + open + " ;" + drinkWaterConfig.getStart() + " " + drinkWaterConfig.getEnd());
            Log.d("HTWatchIO", "oldInterval =" + oldInterval + " ; open=" + open + " ;" + drinkWaterConfig.getStart() + " " + drinkWaterConfig.getEnd());

            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setDrinkWaterConfig(drinkWaterConfig).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setDrinkWaterTimeZone");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setDrinkWaterTimeZone");

                }
            });
        } else {
            Log.d("HTWatchIO", "setDrinkWaterReminderWithModel: same");
        }
    }

    @Override
    public void sendNotification(int type, Object... args) {
        // Needs at least three arguments: args[0] must be a Byte holding the notification type,
        // args[1] the content and args[2] the name. The last two go through String.valueOf, so a
        // null becomes the text null.
        if (args.length > 2) {
            WristbandNotification notification = new WristbandNotification();
            notification.setType((Byte) args[0]);
            notification.setContent(String.valueOf(args[1]));
            notification.setName(String.valueOf(args[2]));
            Analytics.getInstance().log(EventType.NOTIFICATION, "HTWatchIO", "message push " + args[0] + " " + args[1]);
            // Sent only while connected; otherwise the message is logged but dropped. Errors are
            // ignored.
            if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).isConnected()) {
                WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).sendWristbandNotification(notification)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                Analytics.getInstance().log(EventType.NOTIFICATION, "HTWatchIO", "run: success message push");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        }
    }

    @Override
    public int getAttemptCount() {
        return attemptCount;
    }


    @Override
    public void resetWristband() {
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).resetWristband()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", " reset success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "reset fail");
                    }
                });
    }

    @Override
    public void setContactsList(List<ContactItem> contactRecords) {
        // A null list sends nothing. Otherwise each contact's name and number are copied, and the
        // list is sent only when a cached config exists and the wristband is connected. Errors are
        // not logged.
        if (contactRecords != null) {
            List<WristbandContacts> alarms = new ArrayList<>();
            if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig() != null) {
                for (ContactItem item : contactRecords) {

                    WristbandContacts contacts = new WristbandContacts();
                    contacts.setName(item.getName());
                    contacts.setNumber(item.getNumber());

                    alarms.add(contacts);
                }
                if (WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).isConnected()) {
                    WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setContactsList(alarms)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action() {
                                @Override
                                public void run() throws Exception {
                                    Analytics.getInstance().log(EventType.SYNC_DATA, "HTWatchIO", "run: success setContactsList ");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                }
            }

        }
    }

    @Override
    public void setSedentaryAlert(CycleRecord record) {
        int starts = 0;
        int ends = 0;
        // A range of 0 to 0 writes an end of 1439 into the record. An end of 1440 is clipped only
        // in the local copy.
        if (record.getEndTime() == 0 && record.getStartTime() == 0) {
            record.setEndTime(1439);
        }
        starts = record.getStartTime();
        ends = record.getEndTime();
        if (ends == 1440) {
            ends = 1439;
        }
        boolean isOpen = record.isEnabled();
        boolean isDisturbEnable = record.isNotDisturbEnable();
        SedentaryConfig sedentaryConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getSedentaryConfig();
        // Start, end, enable and the not-disturb flag are compared and sent. The record's interval
        // is neither compared nor sent here.
        if ((sedentaryConfig.isEnable() != isOpen) || (sedentaryConfig.getStart() != starts) || (sedentaryConfig.getEnd() != ends) || (sedentaryConfig.isNotDisturbEnable() != isDisturbEnable)) {
            sedentaryConfig.setEnable(isOpen);
            sedentaryConfig.setStart(starts);
            sedentaryConfig.setEnd(ends);
            sedentaryConfig.setNotDisturbEnable(isDisturbEnable);
            Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "isDisturbEnable =" + isDisturbEnable + " ; open=" + isOpen + " ;" + sedentaryConfig.getStart() + " " + sedentaryConfig.getEnd());
            WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setSedentaryConfig(sedentaryConfig).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setSedentaryAlert");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setSedentaryAlert");
                }
            });
        } else {
            Log.d("HTWatchIO", "setSedentaryAlert: same");
        }
    }

    /**
     * Blocks for the exercise goal; returns null when there is no SDK instance or the request
     * fails.
     */
    @Override
    public ExerciseGoal getExerciseRecord() {
        try {
            if (AppComponent.getInstance().getSdk() != null) {
                DeviceSettings deviceSettings = AppComponent.getInstance().getSdk().getConnection().getSettings();
                ExerciseGoal exerciseGoal = deviceSettings.requestExerciseGoal().blockingGet();
               return exerciseGoal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    /**
     * Clears bit 0 of the cached function config when isOpen is true and sets it otherwise.
     * applyFunctionSettings writes the same bit from leftHand.
     */
    @Override
    public void setLeftHand(boolean isOpen) {
        FunctionConfig functionConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).getWristbandConfig().getFunctionConfig();
        functionConfig.setFlagEnable(0,!isOpen);
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setFunctionConfig(functionConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(()-> {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "switchLeftHandOrRightHand success：" + isOpen);
                }, throwable -> {
                    Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "switchLeftHandOrRightHand fail: " + throwable);

                });
    }
    /**
     * Feature 517, the same check fetchDailyRecords makes before reading timed records.
     */
    @Override
    public boolean supportsSportRecords() {
        if (AppComponent.getInstance().getSdk() != null) {
            return AppComponent.getInstance().getSdk().getConnection().getStorage().getDeviceInfo().supportsFeature(517);
        }
        return false;
    }



    /**
     * Reverses the copy in fetchHabits. Each field goes back to the device type, with category
     * returned to duration and the start time wrapped in a Date. A null list gives an empty list.
     */
    public final List<FcHabit> toHabits(List<WatchHabit> habitList) {
        if (habitList != null) {
            List<FcHabit> habits = new ArrayList<>();
            for (WatchHabit flash : habitList) {
                FcHabit h = new FcHabit(flash.getId());
                h.setName(flash.getName());
                h.setDuration(flash.getCategory());
                h.setRepeat(flash.getRepeat());
                h.setType(flash.getType());
                h.setAssociatedFunction(flash.getAssociatedFunction());
                h.setRemindDuration(flash.getRemindDuration());
                h.setRemindAdvance(flash.getRemindAdvance());
                h.setStartTime(new Date(flash.getStartTime()));
                h.setState(flash.getState());
                h.setReachGoalDays(flash.getReachGoalDays());
                h.setMaxReachGoalDays(flash.getMaxReachGoalDays());
                h.setTaskDays(flash.getTaskDays());
                h.setLatestAchieveGoalDay(flash.getLatestAchieveGoalDay());
                h.setLatestAchieveGoalMonth(flash.getLatestAchieveGoalMonth());
                h.setAchieveGoalRepeat(flash.getAchieveGoalRepeat());
                habits.add(h);
            }
            return habits;
        } else
            return new ArrayList<>();
    }

    /**
     * Copies distance, step, calorie and timestamp into the device target and sends it; the
     * outcome is only logged.
     */
    @Override
    public void setExerciseTarget(ExerciseGoal bean) {
        ExerciseTarget target = new ExerciseTarget();
        target.setDistance(bean.getDistance());
        target.setStep(bean.getStep());
        target.setCalorie(bean.getCalorie());
        target.setTimestamp(bean.getTimestamp());
        WristbandApplication.getWristbandManager(AppComponent.getInstance().getSdk()).setExerciseTarget(target)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: success setExerciseTarget");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Analytics.getInstance().log(EventType.CONNECT, "HTWatchIO", "run: fail setExerciseTarget");

                    }
                });
    }

    @Override
    public void connectByAddress(String address) {
        // The counter grows before any check, so an empty address or a failed lookup still counts
        // as an attempt.
        attemptCount++;
        try {
            if (!TextUtils.isEmpty(address)) {
                // The address is upper-cased before lookup. getRemoteDevice throws
                // IllegalArgumentException on a malformed address, and the catch below absorbs it.
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toUpperCase());
                if (device != null) {
                    // Goes through connectDeviceSecondary, which skips the 10-second window and
                    // does nothing if the wristband is already connected.
                    connectDeviceSecondary(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
