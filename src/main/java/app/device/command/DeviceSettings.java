/*
 * Declares the watch's settings and queries as reactive calls: writes return a Completable that
 * only completes or fails, reads return a Single that delivers one value, and the two lock calls
 * and requestState answer with a Single of Boolean. Two members answer synchronously,
 * getPacketSize and getNotificationFlags.
 */
package app.device.command;

import sport.health.data.HealthDataResult;
import sport.health.data.TimedQuad;
import fc.model.peripheral.ExerciseGoal;
import app.device.feature.Block4Extended;
import app.device.model.BatteryInfo;
import app.device.model.ContactItem;
import app.device.model.StyleSettings;
import app.device.model.EventItem;
import app.device.model.UserProfile;
import app.device.model.TimedRecordSet;
import app.device.model.dial.DialInfo;
import app.device.model.dial.LcdShape;
import app.net.space.GameTrend;
import app.net.space.GameSpace2;
import fc.model.sport.SportSpace;
import sdk.model.MedalRecord;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceSettings {
    @NotNull
    Completable setCodeContent(int type,@NotNull String content);

    @NotNull
    Single<Integer> requestOptionalValue();

    @NotNull
    Completable setScheduleEnabled(boolean enabled);

    /**
     * The list arguments of setTextLines, setAlarms, setHabits, setSchedules and setContacts
     * all accept null as well as a list.
     */
    @NotNull
    Completable setTextLines(@Nullable List<String> lines);

    @NotNull
    Completable setAlarms(@Nullable List<? extends FcAlarm> alarms);

    @NotNull
    Single<List<ContactItem>> requestContacts();

    @NotNull
    Single<List<SportSpace>> requestReminders();

    @NotNull
    Single<List<GameSpace2>> requestGamePushInfo();

    @NotNull
    Completable setGameRankingTrends(@NotNull List<GameTrend> trends);

    /**
     * Takes the password as raw bytes plus two int bounds, startTime and endTime, and answers with
     * a Boolean instead of only completing, unlike most setters here.
     */
    @NotNull
    Single<Boolean> setLockGame(boolean enabled,@NotNull byte[] password,int startTime,int endTime);

    @NotNull
    Completable setWeatherOption(int option);

    /**
     * Sends the city name, an update time, the current weather as a UserProfile and an event list;
     * events may be null while the other three may not.
     */
    @NotNull
    Completable sendWeather(@NotNull String city,long updateTime,@NotNull UserProfile weatherToday,@Nullable List<EventItem> events);

    /**
     * Same shape as setLockGame without the time window.
     */
    @NotNull
    Single<Boolean> setLockScreen(boolean enabled,@NotNull byte[] password);

    @NotNull
    Completable setSportData(int step,int distance,int calorie);

    @NotNull
    Single<LcdShape> requestLcdShape();

    @NotNull
    Single<List<FcAlarm>> requestAlarms();

    /**
     * resetDevice and rebootDevice both take no arguments and only report completion or failure.
     */
    @NotNull
    Completable resetDevice();

    @NotNull
    Single<List<FcSchedule>> requestSchedules();

    @NotNull
    Single<Boolean> requestState();

    @NotNull
    Single<TimedRecordSet> requestTimedRecords();

    @NotNull
    Completable rebootDevice();

    @NotNull
    Single<int[]> requestReminderTypes();

    @NotNull
    Single<BatteryInfo> requestBattery();

    @NotNull
    Single<List<FcHabit>> requestHabits();

    /** The medals the watch has awarded, read with 2/0x7A and answered with 2/0x7B. */
    @NotNull
    Single<List<MedalRecord>> requestMedals();

    @NotNull
    Completable setLanguage(byte lang);

    @NotNull
    Completable setHabits(@Nullable List<FcHabit> habits);

    /**
     * Takes each date and time field as its own int instead of one timestamp.
     */
    @NotNull
    Completable setTime(int year,int month,int day,int hour,int minute,int second);

    /**
     * Reads the profile as ExerciseGoal, the same type setExerciseGoal writes.
     */
    @NotNull
    Single<ExerciseGoal> requestExerciseGoal();

    /**
     * Unlike the list setters, the payload here is a nullable byte array keyed by an int type.
     */
    @NotNull
    Completable sendTypedData(int type,@Nullable byte[] data);

    /**
     * A plain int returned without any Single, so the caller gets it directly on its own thread.
     */
    int getPacketSize();

    /**
     * requestConnectionState and requestSyncFlags return a Completable, so they carry no value, only
     * success or failure.
     */
    @NotNull
    Completable requestConnectionState();

    /**
     * Takes a gameType and answers with a list of TimedQuad, the same record type
     * DataChannel.requestRecords returns.
     */
    @NotNull
    Single<List<TimedQuad>> requestHighestGameRecords(int gameType);

    @NotNull
    Single<DialInfo> requestDialInfo();

    @NotNull
    Single<HealthDataResult> requestLatestHealthData();

    @NotNull
    Single<int[]> requestSupportGameTypes();

    @NotNull
    Completable requestSyncFlags();

    @NotNull
    Single<StyleSettings> requestStyleSettings();

    @NotNull
    Completable setExerciseGoal(@NotNull ExerciseGoal goal);

    @NotNull
    Completable setSchedules(@Nullable List<FcSchedule> schedules);

    @NotNull
    Completable setContacts(@Nullable List<ContactItem> contacts);

    /** The watch's notification switches (configuration block TAG_NOTIFICATION), as last read or written. */
    @NotNull
    Block4Extended getNotificationFlags();
}
