package app.base;

import android.content.Context;

import com.google.gson.Gson;

import app.connector.BleConnection;
import app.connector.FcSdk;
import app.data.db.DataManager;
import app.data.entity.Goal;
import app.data.model.UserInfo;
import app.device.command.BuiltInFeatures;
import app.devicefeatures.GpsLocationSource;
import app.fit.core.watch.wristband.bean.WatchHabit;
import app.device.model.ContactItem;
import app.device.model.UserProfile;
import app.fit.core.event.camera.CameraEvent;
import app.fit.core.model.device.CycleRecord;
import app.fit.core.watch.wristband.bean.GameRank;
import app.lib.ble.config.model.BandConfig;
import app.lib.core.service.connection.DataDispatcher;
import app.net.space.GameTrend;
import app.state.ConnectionState;
import app.util.PrefsUtils;
import app.watch.io.WatchIo;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import com.dorlebex.cubitt.common.db.CycleDao;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import core.kit.sdk.config.params.ConnectParams;
import core.kit.sdk.connect.ConnectManager;
import device.settings.model.NotificationSwitchEntity;
import fc.model.peripheral.ExerciseGoal;
import sdk.bean.setting.StepGoal;
import sdk.bean.setting.WeatherInfo;
import sdk.callback.ChangeListener;
import sdk.watch.data.bean.PushWatchPage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Process-wide holder of the watch SDK objects and of the connection settings the screens share.
 * The SDK (FcSdk) is built on first use from the application; device work goes through it or
 * through WatchIo.
 */
public class AppComponent {
    private static final AppComponent INSTANCE = new AppComponent();

    private FcSdk sdk;
    private WatchIo watchIo;
    private ConnectManager connectManager;
    private final DeviceController deviceController = new DeviceController(this);
    private int deviceType;
    private Object deviceSettings;
    private Object notificationSwitch;
    private BandConfig bandConfig;
    private ConnectParams connectParams;
    private ChangeListener changeListener;
    private ConnectionState linkState = ConnectionState.DISCONNECTED;
    private long lastActiveTime;

    public static AppComponent getInstance() {
        return INSTANCE;
    }

    public static AppComponent getComponent() {
        return INSTANCE;
    }

    public Context getContext() {
        return HitFitApplication.getInstance();
    }

    public synchronized FcSdk getSdk() {
        if (sdk == null) {
            // Language and time are set on each connect; the watch's GPS assist asks for the phone's position.
            sdk = new FcSdk.Builder(HitFitApplication.getInstance())
                    .setFeatures(new BuiltInFeatures(true, true, false, false, false,
                            new GpsLocationSource(), null, false, 0))
                    .build();
            BleConnection link = sdk.getConnection();
            link.observeState().subscribe(state -> onStateChange(link, state));
            // The watch's camera messages, 4/8 with the CameraEvent type (1 shutter, 2 open the camera).
            link.getTransport().observeMessages()
                    .filter(m -> m.eventType() == 8 && m.payload() instanceof byte[] && ((byte[]) m.payload()).length > 0)
                    .subscribe(m -> EventBus.getDefault().post(new CameraEvent(((byte[]) m.payload())[0])));
        }
        return sdk;
    }

    /**
     * Hands link changes to the change listener: 32 when a connect of the bound watch (login)
     * is up, 25 when a connected link drops, 8194 when such a connect fails before it is up.
     * A bind connect reports to its own screen through ConnectManager.
     */
    private void onStateChange(BleConnection link, ConnectionState state) {
        ConnectionState previous;
        synchronized (this) {
            previous = linkState;
            linkState = state;
        }
        if (state == ConnectionState.CONNECTED && previous != state && !link.isBindOrLogin()) {
            onChange(32, state);
        } else if (state == ConnectionState.DISCONNECTED && previous == ConnectionState.CONNECTED) {
            onChange(25, state);
        } else if (state == ConnectionState.DISCONNECTED && previous != state && !link.isBindOrLogin()) {
            onChange(8194, state);
        }
    }

    /** To the listener MainService installs; without the service the data is dispatched at once. */
    public void onChange(int code, Object data) {
        ChangeListener listener = changeListener;
        if (listener != null) {
            listener.onResult(code, data);
        } else {
            DataDispatcher.getInstance().dispatch(code, data);
        }
    }

    /** The one scan and connect session over the SDK; the context is not kept. */
    public synchronized ConnectManager getConnectManager(Context context) {
        if (connectManager == null) {
            connectManager = new ConnectManager(getSdk());
        }
        return connectManager;
    }

    private synchronized WatchIo getWatchIo() {
        if (watchIo == null) {
            watchIo = new WatchIo();
        }
        return watchIo;
    }

    public DeviceController getDeviceController() {
        return deviceController;
    }

    /**
     * Body data of the current user for the watch (gender 1 = male, age in years, height cm,
     * weight kg), or null when no user is stored.
     */
    public UserProfile getUserProfile() {
        UserInfo user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        int age = 20;
        if (user.getBirthday() != null) {
            Calendar birth = Calendar.getInstance();
            birth.setTime(user.getBirthday());
            age = Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        }
        Goal goal = DataManager.getInstance().getCurrentGoal();
        return new UserProfile(user.getGender() ? 1 : 0, age, (int) user.getHeight(), (int) user.getWeight(),
                goal != null ? goal.getDayStep() : 8000, user.getMetricUnit(), 0);
    }

    /**
     * Link state as a number: 0 disconnected, 1 waiting to connect, 2 connecting, 3 linked but not
     * yet bound or logged in, 4 connected.
     */
    public int getConnectState() {
        ConnectionState state = getSdk().getConnection().getState();
        return state == null ? 0 : state.ordinal();
    }

    public int getState() {
        return getConnectState();
    }

    /** The state is read from the SDK on every call, so there is nothing to refresh. */
    public void refreshState() {
    }

    /** Battery percent of the connected watch; -1 when not connected or the request fails. */
    public int getBatteryLevel() {
        return getWatchIo().getBatteryPercent();
    }

    /** SDK type of the bound watch (its catalogue sdkId): the one set on connect, else the catalogue's; 0 until known. */
    public int getDeviceType() {
        return deviceType != 0 ? deviceType : getPlatformType();
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSdkType() {
        return deviceType;
    }

    /** Sync mode of the watch: its SDK type; 2 = a settings change is pushed as a full data sync. */
    public int getMode() {
        return deviceType;
    }

    /** Platform (SDK type) of the bound watch as the product catalogue lists it; 0 when it is not listed. */
    public int getPlatformType() {
        DeviceWebInfo info = SyncController.getInstance().getDeviceWebInfo();
        return info == null ? 0 : info.getSdkId();
    }

    /** The last settings built for the watch (a sdk.bean.setting.DeviceSettings), or null. */
    @SuppressWarnings("unchecked")
    public <T> T getDeviceSettings() {
        return (T) deviceSettings;
    }

    public void setDeviceSettings(Object deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    /** Also kept in pref KEY_NOTIFICATION, the app filter NotificationReceiver forwards by. */
    public void setNotificationSwitch(Object notificationSwitch) {
        this.notificationSwitch = notificationSwitch;
        PrefsUtils.putObject(getContext(), "KEY_NOTIFICATION", notificationSwitch);
    }

    public synchronized BandConfig getBandConfig() {
        if (bandConfig == null) {
            bandConfig = new BandConfig();
        }
        return bandConfig;
    }

    public synchronized void setBandConfig(BandConfig bandConfig) {
        this.bandConfig = bandConfig;
    }

    public synchronized ConnectParams getConnectParams() {
        if (connectParams == null) {
            connectParams = new ConnectParams();
        }
        return connectParams;
    }

    public synchronized void setConnectParams(ConnectParams connectParams) {
        this.connectParams = connectParams;
    }

    /** Receives the data the watch reports and the link changes (code, payload); replaces any earlier listener. */
    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /** Time of the last phone notification seen, epoch milliseconds. */
    public void setLastActiveTime(long time) {
        this.lastActiveTime = time;
    }

    /** Called when a screen or the service that used the component goes away; the link stays. */
    public void release() {
    }

    public DeviceFunction getDeviceFunction() {
        return new DeviceFunction(getWatchIo());
    }

    public MessageManager getMessageManager() {
        return new MessageManager(getWatchIo());
    }

    public Repository getRepository() {
        return new Repository(getWatchIo());
    }

    public Module getModule() {
        return new Module(this);
    }

    /** Female-care cycle records in the app database. */
    public CycleDao getCycleDao() {
        return DataManager.getInstance().daoSession.getCycleDao();
    }

    public HabitSync getHabitSync() {
        return new HabitSync(getWatchIo());
    }

    /** Features of the bound watch that change which settings screens show. */
    public static final class DeviceFunction {
        private final WatchIo watchIo;

        DeviceFunction(WatchIo watchIo) {
            this.watchIo = watchIo;
        }

        /** No watch reports a run-in-background entry; the row stays hidden. */
        public boolean hasRunBackgroundEntry() {
            return false;
        }

        public boolean hasExtendedApps() {
            return watchIo.supportsAncsExtra();
        }
    }

    /** Forwards phone notifications to the watch. */
    public static final class MessageManager {
        private final WatchIo watchIo;

        MessageManager(WatchIo watchIo) {
            this.watchIo = watchIo;
        }

        /** 2 = the app pushes each notification to the watch itself. */
        public int getPushMode() {
            return 2;
        }

        /** Sends text with the app type and name; dropped while the watch is not connected. */
        public void sendMessage(int flag, int type, String text, String name) {
            watchIo.sendNotification(flag, (byte) type, text, name);
        }
    }

    /** Game data exchanged with the watch. */
    public static final class Repository {
        private final WatchIo watchIo;

        Repository(WatchIo watchIo) {
            this.watchIo = watchIo;
        }

        /** Asks the watch for its best scores in that game; they arrive through the data listener. */
        public void sendGameId(int gameId) {
            watchIo.fetchGameScore(gameId);
        }

        /** Sends GameRank entries to the watch as its game ranking trends. */
        public void saveRankRecords(List<?> records) {
            watchIo.setGameRank(records.stream().map(r -> (GameRank) r)
                    .map(r -> new GameTrend(r.getGameType(), r.getRank(), r.getTrend())).collect(Collectors.toList()));
        }
    }

    /** Habits kept on the watch. */
    public static final class HabitSync {
        private final WatchIo watchIo;

        HabitSync(WatchIo watchIo) {
            this.watchIo = watchIo;
        }

        /** Replaces the watch's habit list; sent only when the watch supports habits. */
        public void uploadHabits(List<? extends WatchHabit> habits) {
            watchIo.setHabits(new ArrayList<>(habits));
        }
    }

    /** Per-user device state, reset when the active family member changes. */
    public static final class Module {
        private final AppComponent component;

        Module(AppComponent component) {
            this.component = component;
        }

        /** Reconnects to the given watch of the now active user. */
        public void syncDevice(String deviceId) {
            component.getDeviceController().connectTo(deviceId);
        }

        public void resetState() {
            component.setDeviceSettings(null);
            component.setBandConfig(null);
            component.setConnectParams(null);
        }
    }

    /**
     * Commands SyncController sends to the watch. Connection calls go to the SDK; settings,
     * reminders, alarms, contacts, locks and the queries go to WatchIo. Reminders and alarms arrive
     * as sdk.bean.setting.ReminderConfig, the CycleRecord that WatchIo sends. beginSync and
     * fetchSettings have no watch command: the first does nothing, the second answers code 0 at once.
     */
    public static final class DeviceController {
        private final AppComponent component;

        DeviceController(AppComponent component) {
            this.component = component;
        }

        private BleConnection connection() {
            return component.getSdk().getConnection();
        }

        /** Connects to the watch with this Bluetooth address for the current user. */
        public void connectTo(String address) {
            UserProfile profile = component.getUserProfile();
            String userId = DataManager.getInstance().getCurrentUserId();
            connection().connect(address, userId == null ? "" : userId, false,
                    profile == null || profile.getGender() == 1,
                    profile == null ? 20 : profile.getAge(),
                    profile == null ? 170 : profile.getHeight(),
                    profile == null ? 68 : profile.getWeight());
        }

        public void disconnect() {
            connection().close();
        }

        public void stop() {
            connection().close();
        }

        /** The watch's factory reset; SyncController unbinds it and closes the link after. */
        public void reset() {
            component.getWatchIo().resetWristband();
        }

        public boolean isReady() {
            return connection().getState() == ConnectionState.CONNECTED;
        }

        public boolean isBound() {
            return isReady();
        }

        /** True, and stamps the time, when no connect or alarm read was let through in the last 10 s. */
        public boolean claimReadWindow() {
            return component.getWatchIo().claimConnectWindow();
        }

        /** 2 connected, 1 connecting, 3 neither (WatchIo). */
        public int getConnectionState() {
            return component.getWatchIo().getConnectionState();
        }

        /** Blocks; hands the listener the watch's medals: code 1 with a list of MedalRecord, or -1 when they cannot be read. */
        public void fetchMedals(ChangeListener listener) {
            component.getWatchIo().fetchMedals(listener);
        }

        /** Blocks; hands the listener the watch's habits with their streaks: code 1 with a list of DeviceHabit, else 0. */
        public void fetchHabits(ChangeListener listener) {
            component.getWatchIo().fetchHabits(listener);
        }

        public void beginSync() {
        }

        /** Reads the watch's stored records; WatchSyncManager hands them to DataDispatcher. */
        public void commitSync() {
            component.getWatchIo().syncHistoryData();
        }

        /** Stores the settings and sends the body data they carry (the current user's) to the watch. */
        public void applySettings(Object deviceSettings) {
            component.setDeviceSettings(deviceSettings);
            component.getWatchIo().setUserInfo(component.getUserProfile());
        }

        public void fetchSettings(ChangeListener listener) {
            listener.onResult(0, null);
        }

        /** The watch's UI version: code 1 with a DialUiInfo, or code 0 when it cannot be read. */
        public void queryUiVersion(ChangeListener listener) {
            component.getWatchIo().fetchDialInfo(listener);
        }

        /** Blocks; code 1 with the watch's schedules as a list of AlarmItem, or code 0 with "error". */
        public void queryAlarms(ChangeListener listener) {
            component.getWatchIo().fetchAlarms(listener);
        }

        /** Blocks; the watch's exercise goal as a sdk.bean.setting.StepGoal, or null when it cannot be read. */
        @SuppressWarnings("unchecked")
        public <T> T getStepGoal() {
            ExerciseGoal goal = component.getWatchIo().getExerciseRecord();
            return goal == null ? null : (T) new StepGoal(goal.getStep(), goal.getCalorie(), goal.getDistance(), goal.getTimestamp());
        }

        /** Blocks; the watch's dial slots as a PushWatchPage, or null when the watch has none to report. */
        @SuppressWarnings("unchecked")
        public <T> T getPushWatchPage() {
            Gson gson = new Gson();
            return (T) gson.fromJson(gson.toJson(component.getWatchIo().getWorkoutSummary()), PushWatchPage.class);
        }

        /** The watch keeps habits (feature 296): alarms and habits share the new alarm list. */
        public boolean supportsNewAlarm() {
            return component.getWatchIo().supportsHabit();
        }

        public boolean supportsContacts() {
            return component.getWatchIo().supportsContacts();
        }

        public void findWatch() {
            component.getWatchIo().findWristband();
        }

        /** The watch's camera mode, in which its key is the phone camera's shutter. */
        public void setCameraEnabled(boolean enabled) {
            component.getWatchIo().setCameraEnabled(enabled);
        }

        /** Stops the running read of the watch's stored records, if any. */
        public void cancelSync() {
            component.getWatchIo().cancelSync();
        }

        /** Sends a sdk.bean.setting.StepGoal as the watch's exercise goal, stamped with its update time. */
        public void setStepGoal(Object stepGoal) {
            StepGoal goal = (StepGoal) stepGoal;
            component.getWatchIo().setExerciseTarget(new ExerciseGoal(goal.getStep(), goal.getDistance(), goal.getKcals(), goal.getUpdateTime()));
        }

        /** ReminderConfig alarms as the watch's schedules (the new alarm kind). */
        public void setAlarmList(List<?> alarms) {
            component.getWatchIo().setAlarmList(alarms.stream().map(CycleRecord.class::cast).collect(Collectors.toList()));
        }

        /** ReminderConfig alarms as the watch's alarm list. */
        public void setAlarms(List<?> alarms) {
            component.getWatchIo().setAlarms(alarms.stream().map(CycleRecord.class::cast).collect(Collectors.toList()));
        }

        @SuppressWarnings("unchecked")
        public void setContactsList(List<?> contacts) {
            component.getWatchIo().setContactsList((List<ContactItem>) contacts);
        }

        @SuppressWarnings("unchecked")
        public void setWeatherList(List<?> weather) {
            component.getWatchIo().sendWeather((List<WeatherInfo>) weather);
        }

        public void setDrink(Object reminder) {
            component.getWatchIo().setDrinkWater((CycleRecord) reminder);
        }

        /** The lunch break goes as the sedentary reminder's not-disturb flag. */
        public void setSedentary(Object reminder) {
            component.getWatchIo().setSedentaryAlert((CycleRecord) reminder);
        }

        /** The do-not-disturb range. */
        public void setRangeSetting(Object reminder) {
            component.getWatchIo().setNotDisturb((CycleRecord) reminder);
        }

        public void setHandWash(Object reminder) {
            component.getWatchIo().setHandWashingReminder((CycleRecord) reminder);
        }

        public void setLeftHand(boolean left) {
            component.getWatchIo().setLeftHand(left);
        }

        /** All-day heart rate monitoring. */
        public void setHeartRateEnabled(boolean enabled) {
            component.getWatchIo().setHealthyEnabled(enabled);
        }

        /** Whether the watch may change its alarms (schedules) itself. */
        public void setWatchAlarmEnabled(boolean enabled) {
            component.getWatchIo().setAllowChangeSchedule(enabled);
        }

        /** Turn-wrist lighting. */
        public void setGestureControl(boolean enabled) {
            component.getWatchIo().setTurnWristLightingEnabled(enabled);
        }

        /** Blocks until the watch answers. */
        public void setChildLock(boolean enabled, String password) {
            component.getWatchIo().setChildLock(enabled, password);
        }

        /** Blocks until the watch answers. */
        public void setGameLock(boolean enabled, String password, int start, int end) {
            component.getWatchIo().setGameLock(enabled, password, start, end);
        }

        /**
         * Sends the NotificationSwitchEntity as the watch's notification switches and the other values, in
         * the same order, as its function flags (WatchIo.applyFunctionSettings), and stores the switches.
         * fahrenheit and imperial are the stored unit codes 1; timeFormat 0 is the 12-hour clock.
         */
        public void applyNotifications(Object notificationSwitch, boolean heartRate, boolean fahrenheit, boolean imperial,
                                       boolean leftHand, int timeFormat, boolean extra) {
            component.getWatchIo().applyFunctionSettings((NotificationSwitchEntity) notificationSwitch, heartRate,
                    fahrenheit, imperial, leftHand, timeFormat, extra);
            component.setNotificationSwitch(notificationSwitch);
        }
    }
}
