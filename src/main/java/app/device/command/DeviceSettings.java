package app.device.command;

import sport.health.data.HealthDataResult;
import sport.health.data.TimedQuad;
import fc.model.peripheral.ExerciseGoal;
import app.device.model.settings.Battery;
import app.device.model.ContactItem;
import app.device.model.settings.DndSettings;
import app.device.model.EventItem;
import app.device.model.UserProfile;
import app.device.model.settings.WatchFace;
import app.device.model.dial.DialInfo;
import app.device.model.dial.LcdShape;
import app.device.model.settings.game.GameRankingTrend;
import app.net.space.GameSpace2;
import fc.model.sport.SportSpace;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcHabit;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads return a Single and writes return a Completable. setLockGame and setLockScreen are the
 * exceptions and report a Boolean.
 */
public interface DeviceSettings {
    @NotNull
    Completable setDeviceName(int nameType,@NotNull String deviceName);

    @NotNull
    Single<Integer> requestFeatureLevel();

    @NotNull
    Completable setEnabledFlag(boolean enabledFlag);

    /**
     * The list arguments of setContacts2, setAlarms, setHabits, setSchedules and setNotifyItems
     * all accept null as well as a list.
     */
    @NotNull
    Completable setContacts2(@Nullable List<String> contacts);

    @NotNull
    Completable setAlarms(@Nullable List<? extends FcAlarm> alarms);

    @NotNull
    Single<List<ContactItem>> requestNotifyFilters();

    @NotNull
    Single<List<SportSpace>> requestNotifyItems();

    @NotNull
    Single<List<GameSpace2>> requestGamePushInfo();

    @NotNull
    Completable setGameRankingTrends(@NotNull List<GameRankingTrend> trends);

    @NotNull
    Single<Boolean> setLockGame(boolean locked,@NotNull byte[] data,int code,int value);

    @NotNull
    Completable setDisplayMode(int displayMode);

    @NotNull
    Completable sendFileTransfer(@NotNull String name,long time,@NotNull UserProfile profile,@Nullable List<EventItem> events);

    @NotNull
    Single<Boolean> setLockScreen(boolean lock,@NotNull byte[] data);

    @NotNull
    Completable setSleepMode(int sleepStartHour,int sleepStartMinute,int sleepEndHour);

    @NotNull
    Single<LcdShape> requestLcdShape();

    @NotNull
    Single<List<FcAlarm>> requestAlarms();

    @NotNull
    Completable factoryReset();

    @NotNull
    Single<List<FcSchedule>> requestSchedules();

    @NotNull
    Single<Boolean> requestConnectionState();

    @NotNull
    Single<DndSettings> requestDndSettings();

    @NotNull
    Completable clearAlarms();

    @NotNull
    Single<int[]> requestSportTargets();

    @NotNull
    Single<Battery> requestBattery();

    @NotNull
    Single<List<FcHabit>> requestHabits();

    /**
     * The language goes as a single byte, so codes are limited to the range -128 to 127.
     */
    @NotNull
    Completable setLanguage(byte lang);

    @NotNull
    Completable setHabits(@Nullable List<FcHabit> habits);

    @NotNull
    Completable setDndTime(int startHour,int startMinute,int endHour,int endMinute,int enableFlag,int repeatMask);

    /**
     * Reads the profile as ExerciseGoal, the same type setUserProfile writes.
     */
    @NotNull
    Single<ExerciseGoal> requestUserProfile();

    @NotNull
    Completable sendCustomData(int dataType,@Nullable byte[] data);

    /**
     * Returned directly rather than through a Single, unlike the other reads here.
     */
    int getMtuSize();

    /**
     * requestSyncState and requestSyncFlags return a Completable, so they carry no value, only
     * success or failure.
     */
    @NotNull
    Completable requestSyncState();

    @NotNull
    Single<List<TimedQuad>> requestHighestGameRecords(int gameType);

    @NotNull
    Single<DialInfo> requestDisplayInfo();

    @NotNull
    Single<HealthDataResult> requestDeviceStatus();

    @NotNull
    Single<int[]> requestSupportGameTypes();

    @NotNull
    Completable requestSyncFlags();

    @NotNull
    Single<WatchFace> requestWatchFace();

    @NotNull
    Completable setUserProfile(@NotNull ExerciseGoal profile);

    @NotNull
    Completable setSchedules(@Nullable List<FcSchedule> data);

    @NotNull
    Completable setNotifyItems(@Nullable List<ContactItem> notifyItems);

}
