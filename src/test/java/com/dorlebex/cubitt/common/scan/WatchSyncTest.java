package com.dorlebex.cubitt.common.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.service.MainService;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.main.side.setting.AboutUsActivity;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.base.AppComponent;
import app.config.SyncController;
import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.entity.Goal;
import app.data.entity.Sleep;
import app.data.entity.Sport;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.fc.sdk.core.connector.common.LanguageCodes;
import app.sync.codec.PacketCodec;
import app.util.ByteUtils;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import device.model.FeatureType;
import device.model.ModuleType;
import device.sync.ModuleUpdateManager;
import sdk.bean.setting.WeatherInfo;
import watchstub.WatchStub;

/** Sync, reconnect and what the app pushes on connect, against the stand-in watch bound for user u5 in setUp. */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {
    private static final String MAC = "C0:FF:EE:00:00:05";
    private static final String NAME = "Watch W1";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        productListKnown();
        UserInfo user = new UserInfo();
        user.setUserId("u5");
        user.setGender(true);
        user.setHeight(181);
        user.setWeight(77);
        user.setBirthday(new GregorianCalendar(1990, 2, 14).getTime());
        DataManager.getInstance().saveGoal(new Goal("u5", null, 1, 12345, 1260, 540, System.currentTimeMillis(), 0, 0f, 0, 6000, 300, 480));
        signedInWithWatch(user, MAC, NAME);
        Peripheral.register(watch);
    }

    /** Connects as the service does for the bound watch; the connect starts a sync. */
    private static void connect() throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
    }

    /** One synced list: packed start time, 60 s interval, item count, then the items. */
    private static byte[] list(long time, int count, byte... items) {
        byte[] bytes = Arrays.copyOf(PacketCodec.encodeDateTime(time), 8 + items.length);
        bytes[5] = 60;
        bytes[7] = (byte) count;
        System.arraycopy(items, 0, bytes, 8, items.length);
        return bytes;
    }

    private byte[] received(int command, int key) {
        return watch.received().stream().filter(p -> p[0] == command && p[2] == (byte) key).findFirst().orElse(null);
    }

    @Test
    public void connectSyncsTheRecordsTheWatchHeld() throws InterruptedException {
        long time = System.currentTimeMillis() / 60000 * 60000 - 120000;
        String day = DateUtil.formatMillis(time, "yyyy-MM-dd");
        // Steps 1234, distance 900, calories 55 (two bytes each), and a heart rate of 72.
        watch.hold(1, list(time, 1, (byte) 0x04, (byte) 0xD2, (byte) 0x03, (byte) 0x84, (byte) 0, (byte) 55));
        watch.hold(3, list(time, 1, (byte) 72));
        connect();
        assertTrue(await(() -> !DataManager.getInstance().getHeartRateList(MAC, day + " 00:00:00", day + " 23:59:59").isEmpty()
                && DataManager.getInstance().findDailySteps("u5", day) != null));
        DailyStepRecord steps = DataManager.getInstance().findDailySteps("u5", day);
        assertEquals(1234, steps.getTotalSteps());
        assertEquals(900, steps.getTotalDistance());
        assertEquals(72, DataManager.getInstance().getHeartRateList(MAC, day + " 00:00:00", day + " 23:59:59").get(0).getHeartRate());
    }

    @Test
    public void connectSyncsEveryHealthRecordType() throws InterruptedException {
        long time = System.currentTimeMillis() / 60000 * 60000 - 600000;
        String day = DateUtil.formatMillis(time, "yyyy-MM-dd");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        int month = at.get(Calendar.MONTH) + 1;
        int minute = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
        // Sleep states a minute each (1 deep, 2 light); oxygen 97; systolic 120 and diastolic 80; stress 42.
        watch.hold(2, list(time, 3, (byte) 1, (byte) 1, (byte) 2));
        watch.hold(4, list(time, 1, (byte) 97));
        watch.hold(5, list(time, 1, (byte) 120, (byte) 80));
        watch.hold(18, list(time, 1, (byte) 42));
        // Wrist 33.20 then body 36.50 degrees, in hundredths.
        watch.hold(17, list(time, 1, (byte) 0x0C, (byte) 0xF8, (byte) 0x0E, (byte) 0x42));
        // Workout segment: sport type 5, 600 s, 900 steps, 1500 m, 2000 calories / 1000, two unread bytes.
        watch.hold(16, list(time, 1, (byte) 0, (byte) 5, (byte) 0x02, (byte) 0x58, (byte) 0x03, (byte) 0x84,
                (byte) 0x05, (byte) 0xDC, (byte) 0x07, (byte) 0xD0, (byte) 0, (byte) 0));
        // Game 3: packed date (year, month, day, minute of day), duration 90 s, score 1500, level 2.
        watch.hold(19, list(time, 1, (byte) 3, (byte) ((at.get(Calendar.YEAR) - 2000) << 1 | month >> 3),
                (byte) ((month & 7) << 5 | at.get(Calendar.DAY_OF_MONTH)), (byte) (minute >> 8), (byte) minute,
                (byte) 0, (byte) 0, (byte) 90, (byte) 0, (byte) 0x05, (byte) 0xDC, (byte) 2));
        connect();
        DataManager db = DataManager.getInstance();
        assertTrue(await(() -> db.findSleep("u5", day) != null && db.getLatestBloodType2("u5") != null
                && db.getLatestBloodType1("u5") != null && db.getLatestBloodType3() != null && !db.getSportsByUser("u5").isEmpty()
                && !db.getStressList(MAC, day + " 00:00:00", day + " 23:59:59").isEmpty() && db.getMaxScoreOfTypeToday(3) > 0));
        Sleep sleep = db.findSleep("u5", day);
        assertEquals(Arrays.asList(minute, 3, 2, 1), Arrays.asList(sleep.getStartTime(), sleep.getTotalTime(),
                sleep.getDeepSleepTime(), sleep.getLightSleepTime()));
        assertEquals("97", db.getLatestBloodType2("u5").getValue());
        assertEquals("80,120", db.getLatestBloodType1("u5").getValue()); // diastolic,systolic
        assertEquals("36.5,33.2", db.getLatestBloodType3().getValue()); // body,wrist
        Sport sport = db.getSportsByUser("u5").get(0);
        assertEquals(Arrays.asList(5, 600, 900, DateUtil.toLocalMillis(time) / 1000), Arrays.asList(sport.getSportType(), sport.getSportTime(),
                sport.getTotalSteps(), sport.getStartTime()));
        assertEquals(1500f, sport.getTotalDistance(), 0f);
        assertEquals(2f, sport.getTotalCalorie(), 0f);
        assertEquals(42, db.getStressList(MAC, day + " 00:00:00", day + " 23:59:59").get(0).getStress());
        assertEquals(1500, db.getMaxScoreOfTypeToday(3));
    }

    @Test
    public void servicePollReconnectsAfterTheWatchDropsTheLink() throws InterruptedException {
        connect();
        watch.disconnect();
        assertTrue(await(() -> !AppComponent.getInstance().getDeviceController().isReady()));
        // The service polls at once on start, then every 15 s; it reconnects the bound watch.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        try {
            assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
            assertTrue(watch.isConnected());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void connectPushesTimeProfileLanguageAndGoal() throws InterruptedException {
        connect();
        // The phone's time 2/1 (PacketCodec.encodeDateTime), to the second.
        long sent = PacketCodec.readDateTime(received(2, 1), 5, new GregorianCalendar());
        assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60_000);
        // User info 2/5 (PacketCodec.buildGoalCommand): male flag and age, then height and weight at 0.5 steps.
        byte[] info = received(2, 5);
        int bits = ByteUtils.toInt(info, 6, 3, true);
        assertEquals(0x80, info[5] & 0x80);
        assertEquals(181 * 2, bits >> 15);
        assertEquals(77 * 2, (bits >> 5) & 0x3FF);
        assertTrue(await(() -> received(2, 6) != null && received(2, 58) != null));
        assertEquals(12345, ByteUtils.toInt(received(2, 6), 5, 4, true));
        assertEquals(LanguageCodes.fromLocale(Locale.getDefault()), received(2, 58)[5]);
    }

    @Test
    public void reconnectTellsTheWatchAWomansGender() throws InterruptedException {
        UserInfo user = DataManager.getInstance().getCurrentUser();
        user.setGender(false);
        DataManager.getInstance().saveUser(user);
        connect();
        assertEquals(0, received(2, 5)[5] & 0x80); // the male flag is clear
    }

    @Test
    public void connectSendsTodaysWeatherFromThePrefs() throws InterruptedException {
        WeatherInfo today = new WeatherInfo();
        today.setCity("Oslo");
        today.setDate(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        today.setMinTemp(3);
        today.setMaxTemp(9);
        today.setNowTemp(6);
        today.setWeatherCode("305");
        PrefsUtils.putObject(RuntimeEnvironment.getApplication(), "WEATHER_DATA", new ArrayList<>(List.of(today)));
        connect();
        assertTrue(await(() -> received(2, 54) != null));
        // Low, high, the watch's code (305 is rain: 4), now, then the city's length and name.
        byte[] weather = received(2, 54);
        assertArrayEquals(new byte[]{3, 9, 4, 6, 4}, Arrays.copyOfRange(weather, 5, 10));
        assertEquals("Oslo", new String(weather, 10, 4));
    }

    @Test
    public void gpsAssistSendsThePhonesLastPosition() throws InterruptedException {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(10.75);
        fix.setLatitude(59.91);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        connect();
        watch.askGpsAssist();
        assertTrue(await(() -> received(2, 0xAD) != null));
        // Time zone in hours + 12, then longitude and latitude as float bits, high byte first.
        byte[] gps = received(2, 0xAD);
        assertEquals(TimeZone.getDefault().getRawOffset() / 3600000 + 12, gps[5]);
        assertEquals(10.75f, Float.intBitsToFloat(ByteUtils.toInt(gps, 6, 4, true)), 0f);
        assertEquals(59.91f, Float.intBitsToFloat(ByteUtils.toInt(gps, 10, 4, true)), 0f);
    }

    @Test
    public void connectFetchesTheModuleSettingsTheAboutScreenShows() throws Exception {
        CloudStub cloud = cloudRule.cloud;
        int deviceId = Integer.parseInt(SyncController.getInstance().getDeviceIdByName(NAME));
        cloud.appModules.put(deviceId, Map.of(String.valueOf(ModuleType.ABOUT.value()), "{\"email\":\"care@cloud.example\"}"));
        cloud.deviceModules.put(deviceId, Map.of(String.valueOf(FeatureType.SCHEDULE_SETTING.value()), "{\"icon\":true}"));
        ModuleUpdateManager.instance = null; // a fresh process: no failed request counted yet
        connect();
        assertTrue(await(() -> !ModuleUpdateManager.getInstance().getAppModuleData().isEmpty()
                && !ModuleUpdateManager.getInstance().getDeviceModuleData().isEmpty()));
        assertEquals("{\"icon\":true}", ModuleUpdateManager.getInstance().getDeviceModuleData().get("3"));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("care@cloud.example", ((TextView) about.findViewById(R.id.email_text)).getText().toString());
    }

    @Test
    public void connectAsksTheCloudForNewerFirmware() throws Exception {
        CloudStub cloud = cloudRule.cloud;
        int deviceId = Integer.parseInt(SyncController.getInstance().getDeviceIdByName(NAME));
        // The watch runs app version 7; the cloud asks for at least 8.
        cloud.firmware.put(deviceId, List.of(Map.of("id", 11, "minVer", "8", "latestVer", "8",
                "url", cloud.baseUrl() + "fw/8.bin", "md5", "", "detail", "")));
        // A fresh process: nothing checked, no query of an earlier link outstanding.
        SyncController.getInstance().clearUpdateState();
        SyncController.getInstance().uiVersionCheckNeeded = true;
        connect();
        assertTrue(await(() -> SyncController.getInstance().isUpdateAvailableValue()));
        assertEquals("8", SyncController.getInstance().getUpdateInfo().getLatestVer());
        // The UI number and serial the watch reported (3 and 1).
        assertEquals("03-1", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "CURRENT_UI_VERSION", ""));
    }
}
