package app.fit.core.base.device;

import android.bluetooth.BluetoothDevice;

import app.device.model.ContactItem;
import app.device.model.UserProfile;
import app.fit.core.model.device.CycleRecord;
import app.fit.core.model.device.MenstruationInfo;
import app.fit.core.watch.wristband.bean.WatchHabit;
import app.fit.core.watch.wristband.bean.WorkoutSummary;
import app.net.space.GameTrend;
import device.settings.model.NotificationSwitchEntity;
import fc.model.peripheral.ExerciseGoal;
import sdk.bean.setting.WeatherInfo;
import sdk.callback.ChangeListener;

import java.util.List;

/**
 * Everything the app does with the watch, in app terms. Fetches report through the
 * ChangeListener (code 1 with the data, 0 with "error"); setters send and log the outcome.
 */
public interface IWatchIo {
    void connectDevice(BluetoothDevice device);

    void connectByAddress(String address);

    int getConnectionState();

    int getAttemptCount();

    void setAttemptCount(int attemptCount);

    void unpair(ChangeListener callback);

    void syncTime();

    void syncHistoryData();

    void cancelSync();

    void fetchHabits(ChangeListener callback);

    void fetchDailyRecords(ChangeListener callback);

    void fetchDialInfo(ChangeListener callback);

    void fetchAlarms(ChangeListener callback);

    void fetchGameScore(int gameId);

    int getBatteryPercent();

    String getProjectCode();

    WorkoutSummary getWorkoutSummary();

    ExerciseGoal getExerciseRecord();

    boolean supportsContacts();

    boolean supportsLockFeature();

    boolean supportsAncsExtra();

    boolean supportsAncsEmail();

    boolean supportsHabit();

    boolean supportsSportRecords();

    void sendWeather(List<WeatherInfo> data);

    void sendNotification(int type, Object... args);

    void setHabits(List<WatchHabit> data);

    void setAlarms(List<CycleRecord> records);

    void setAlarmList(List<CycleRecord> data);

    void setContactsList(List<ContactItem> contactRecords);

    void setGameRank(List<GameTrend> gameRanks);

    void setMenstruation(MenstruationInfo record);

    void setHandWashingReminder(CycleRecord record);

    void setNotDisturb(CycleRecord record);

    void setDrinkWater(CycleRecord record);

    void setSedentaryAlert(CycleRecord record);

    void setHealthyEnabled(boolean enabled);

    void setTurnWristLightingEnabled(boolean enabled);

    void setCameraEnabled(boolean open);

    void setAllowChangeSchedule(boolean enable);

    void setChildLock(boolean isLock, String password);

    void setGameLock(boolean isLock, String psw, int starts, int ends);

    void setLeftHand(boolean isOpen);

    void setUserInfo(UserProfile data);

    void setExerciseTarget(ExerciseGoal bean);

    void applyFunctionSettings(NotificationSwitchEntity settings, boolean heartRate, boolean fahrenheit,
                               boolean imperial, boolean leftHand, int timeFormat, boolean watchDialAsBackground);

    void findWristband();

    void resetWristband();
}
