package com.garmetor.wristband2;

import android.bluetooth.BluetoothDevice;

import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionError;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.DialBinInfo;
import com.garmetor.wristband2.bean.DialUiInfo;
import com.garmetor.wristband2.bean.ExerciseTarget;
import com.garmetor.wristband2.bean.GameRankingTrend;
import com.garmetor.wristband2.bean.GameSpace;
import com.garmetor.wristband2.bean.HealthyDataResult;
import com.garmetor.wristband2.bean.LcdShape;
import com.garmetor.wristband2.bean.SportPush;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandContacts;
import com.garmetor.wristband2.bean.WristbandHabit;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.WristbandSchedule;
import com.garmetor.wristband2.bean.config.BloodPressureConfig;
import com.garmetor.wristband2.bean.config.BrightnessVibrateConfig;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HandWashingReminderConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.PageConfig;
import com.garmetor.wristband2.bean.config.ProtectionReminderConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.config.WarnBloodPressureConfig;
import com.garmetor.wristband2.bean.config.WarnHeartRateConfig;
import com.garmetor.wristband2.bean.config.WomenHealthyConfig;
import com.garmetor.wristband2.bean.data.GameData;
import com.garmetor.wristband2.bean.data.SportRealTimeData;
import com.garmetor.wristband2.bean.data.SportRealTimeStatus;
import com.garmetor.wristband2.bean.peripherals.PeripheralsData;
import com.garmetor.wristband2.bean.peripherals.PeripheralsRequest;
import com.garmetor.wristband2.bean.peripherals.PeripheralsResponse;
import com.garmetor.wristband2.bean.weather.WeatherForecast;
import com.garmetor.wristband2.bean.weather.WeatherToday;
import com.polidea.rxandroidble3.RxBleDevice;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import sport.health.data.TimedQuad;

/**
 * The watch API in the shape of the wristband beans, as WristbandManagerImpl provides it on top
 * of the SDK connection.
 */
public interface WristbandManager {
    void connect(BluetoothDevice device, String userIdentity, boolean bind, boolean login, int age, float height, float weight);

    void connect(RxBleDevice device, String userIdentity, boolean bind, boolean login, int age, float height, float weight);

    void connect(String address, String userIdentity, boolean bind, boolean login, int age, float height, float weight);

    void close();

    boolean isConnected();

    BluetoothDevice getConnectedDevice();

    String getConnectedAddress();

    RxBleDevice getRxBleDevice();

    boolean isBindOrLogin();

    WristbandConfig getWristbandConfig();

    Observable<ConnectionState> observerConnectionState();

    Observable<ConnectionError> observerConnectionError();

    Completable sendWristbandNotification(WristbandNotification notification);

    Completable deleteWristbandNotification(boolean deleteAll, int type);

    Completable dismissWristbandNotification();

    Observable<Integer> observerWristbandMessage();

    Completable setAllowWristbandChangeSchedule(boolean enable);

    Completable turnOffWristband();

    Completable resetWristband();

    Completable restartWristband();

    Completable findWristband();

    Single<Boolean> userUnBind();

    Single<List<WristbandHabit>> requestHabitList();

    Single<List<WristbandContacts>> requestContactsList();

    Single<List<WristbandSchedule>> requestScheduleList();

    Single<List<WristbandAlarm>> requestAlarmList();

    Single<ExerciseTarget> requestExerciseTarget();

    Single<SportRealTimeStatus> requestSportRealTimeStatus();

    Single<DialBinInfo> requestDialBinInfo();

    Single<DialUiInfo> requestDialUiInfo();

    Single<Integer> requestEnterOTA();

    Completable setAlarmList(List<WristbandAlarm> alarms);

    Completable setContactsList(List<WristbandContacts> contacts);

    Completable setScheduleList(List<WristbandSchedule> schedules);

    Completable setHabitList(List<WristbandHabit> habits);

    Completable exitSleepMonitor();

    Completable setLanguage(byte language);

    Completable setWeatherException(byte displayMode);

    Completable setWeather(int current, int low, int high, int code, String city);

    Completable setWeather(String city, long timestamp, WeatherToday weatherToday, List<WeatherForecast> forecasts);

    Completable settingQrCode(int timeSeconds, String code);

    Completable setExerciseTarget(int step, int distance, int calorie);

    Completable setExerciseTarget(ExerciseTarget target);

    Completable setDialComponents(int dialIndex, byte[] data);

    Completable setGameRankingTrends(List<GameRankingTrend> list);

    Single<LcdShape> requestLcdShape();

    Single<BatteryStatus> requestBattery();

    Completable setCameraStatus(boolean on);

    Completable setCustomAdvertising(byte[] values);

    Completable setCustomLabels(String[] labels);

    Completable setMusicInfo(String title, String artist, long playTime);

    Completable setMusicState(int state, long position, float speed);

    Completable setVibration(boolean on, int duration);

    Observable<SyncDataRaw> syncData();

    boolean isSyncingData();

    Observable<Integer> observerSyncDataState();

    Observable<String> observerHangUpSms();

    Observable<PeripheralsRequest> observerPeripheralsRequest();

    Observable<SportRealTimeData> observerSportRealTimeData();

    Observable<SportRealTimeStatus> observerSportRealTimeStatus();

    Observable<int[]> openEcgRealTimeData();

    Observable<byte[]> openGSensorRealTimeDataForTest();

    Observable<HealthyDataResult> openHealthyRealTimeData(int type);

    Observable<HealthyDataResult> openHealthyRealTimeData(int type, int time);

    Single<Boolean> pauseSportRealTime(int time, int pauseType);

    Completable replayHangUpSms(boolean accept);

    Completable reportSportRealTimeData(int time, float paceSpeed, int heartRate, int pace, int step);

    Single<List<GameSpace>> requestGamePushInfo();

    Single<List<GameData>> requestHighestGameRecords(int gameType);

    Single<HealthyDataResult> requestLatestHealthy();

    Single<List<TimedQuad>> requestSleepRawForTest();

    Single<int[]> requestSupportGameTypes();

    Single<List<SportPush>> requestSportPush();

    Completable setHandWashingReminderConfig(HandWashingReminderConfig config);

    Completable setPeripheralsResponse(PeripheralsResponse response);

    Completable setPeripheralsData(PeripheralsData data);

    Completable setProtectionReminderConfig(ProtectionReminderConfig config);

    Completable stopFindPhone();

    Completable startSportRealTime(int time, int sportType);

    Completable stopSportRealTime(int type);

    Single<Boolean> resumeSportRealTime(int time, int resumeType);

    Single<Integer> specialGgSetUserData(String json);

    Single<Integer> specialGgSetUserInfo(String json);

    Single<WristbandConfig> requestWristbandConfig();

    Completable setFunctionConfig(FunctionConfig config);

    Completable setPageConfig(PageConfig config);

    Completable setNotificationConfig(NotificationConfig config);

    Single<WarnHeartRateConfig> requestWarnHeartRateConfig();

    Completable setWarnHeartRateConfig(WarnHeartRateConfig config);

    Completable setHealthyConfig(HealthyConfig config);

    Completable setSedentaryConfig(SedentaryConfig config);

    Completable setDrinkWaterConfig(DrinkWaterConfig config);

    Completable setNotDisturbConfig(NotDisturbConfig config);

    Single<NotDisturbConfig> requestNotDisturbConfig();

    Completable setBrightnessVibrateConfig(BrightnessVibrateConfig config);

    Completable setBloodPressureConfig(BloodPressureConfig config);

    Single<WarnBloodPressureConfig> requestWarnBloodPressureConfig();

    Completable setWarnBloodPressureConfig(WarnBloodPressureConfig config);

    Completable setTurnWristLightingConfig(TurnWristLightingConfig config);

    Completable setWomenHealthyConfig(WomenHealthyConfig config);

    Single<Boolean> setLockScreen(boolean enable, byte[] password);

    Single<Boolean> setLockGame(boolean enable, byte[] password, int gameState, int result);

    Completable setUserInfo(boolean bind, int age, float height, float weight);
}
