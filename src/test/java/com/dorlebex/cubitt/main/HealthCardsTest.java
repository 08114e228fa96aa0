package com.dorlebex.cubitt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.bloodoxygen.BloodOxygenActivity;
import com.dorlebex.cubitt.bloodpressure.BloodPressureActivity;
import com.dorlebex.cubitt.heartrate.HeartRateActivity;
import com.dorlebex.cubitt.sleep.SleepActivity;
import com.dorlebex.cubitt.stress.StressActivity;
import com.dorlebex.cubitt.temperature.TemperatureActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.base.AppComponent;
import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.health.main.home.model.CardType;
import app.sleep.day.SleepDayFragment;
import app.sync.codec.PacketCodec;
import app.util.PrefsUtils;
import cloudstub.SleepAnalysis;
import device.sync.DeviceInfoManager;
import watchstub.WatchStub;

/** Each health card of the home screen opens its screen on the picked day, showing what the watch synced. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardsTest {
    private static final String MAC = "C0:FF:EE:00:00:10";
    private static final String NAME = "Watch W1";
    /** A Wednesday; its week runs from Sunday the 9th to Saturday the 15th. */
    private static final String DAY = "2025-03-12";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    private final List<ActivityController<?>> opened = new ArrayList<>();
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        productListKnown();
        signIn("u10h");
        Peripheral.register(watch);
    }

    /** The records stay in the phone's database from test to test: each user starts without any. */
    private static void signIn(String userId) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -40); // maximum heart rate 180
        user.setBirthday(birth.getTime());
        user.setTempUnit(1); // Fahrenheit
        signedInWithWatch(user, MAC, NAME);
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
        for (ActivityController<?> controller : opened) controller.destroy();
    }

    /** Epoch milliseconds of "yyyy-MM-dd HH:mm" in the phone's zone. */
    private static long at(String time) {
        return DateUtil.parseDateWithPatternAlt(time, "yyyy-MM-dd HH:mm");
    }

    /** One list as the watch syncs it: packed start, interval in seconds, item count, then the items. */
    private static byte[] list(String start, int interval, int count, int... items) {
        byte[] bytes = Arrays.copyOf(PacketCodec.encodeDateTime(at(start)), 8 + items.length);
        bytes[4] = (byte) (interval >> 8);
        bytes[5] = (byte) interval;
        bytes[7] = (byte) count;
        for (int i = 0; i < items.length; i++) bytes[8 + i] = (byte) items[i];
        return bytes;
    }

    private void syncWatch() throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
    }

    /** The home screen with DAY picked on its week calendar, then a tap on the card. */
    private <T extends Activity> T openCard(CardType card, String day, Class<T> screen) throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(home);
        home.get().selectCallBack(day);
        DateUtil.lastRefreshMillis = 0; // no tap in the last 800 ms
        home.get().onCallBack(card.value());
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(day, intent.getStringExtra("DATE"));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private void tips(int blogFuncId, String title) {
        cloudRule.cloud.blogs.put(blogFuncId, List.of(Map.of("id", 40 + blogFuncId, "pic", "", "title", title)));
    }

    /** The tip list arrived with the cloud's one tip. */
    private static boolean tipShown(View card, RecyclerView list) {
        return card.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void heartRateShowsTheDayInTheHigherZonesAndItsTipOpensTheBlogPage() throws InterruptedException {
        // 150 and 160 bpm: 83 % and 89 % of 180, both in the fifth zone.
        watch.hold(3, list(DAY + " 10:00", 60, 2, 150, 160));
        syncWatch();
        tips(0, "Resting heart rate");
        // The cloud's web pages, as the app fetches them when it binds, in use from its next start.
        cloudRule.cloud.devices.add(Map.of("id", 7, "sdkId", 1, "ble", List.of(Map.of("id", 3, "n", "W1"))));
        DeviceInfoManager.getInstance().requestDeviceInfo(RuntimeEnvironment.getApplication());
        assertTrue(await(() -> PrefsUtils.getString(RuntimeEnvironment.getApplication(), "SAVE_BLE_MSG1", "").contains("web/blog")));
        ApiConfig.getInstance().init(RuntimeEnvironment.getApplication());

        HeartRateActivity screen = openCard(CardType.HEART_RATE, DAY, HeartRateActivity.class);
        assertTrue(await(() -> text(screen, com.dorlebex.cubitt.R.id.tv_heart_rate_value).equals("150 - 160 bpm")));
        assertEquals("155", text(screen, com.dorlebex.cubitt.R.id.tv_avg_heart_rate));
        assertEquals("2", text(screen, com.dorlebex.cubitt.R.id.areaTextOne1));
        RecyclerView tipList = screen.findViewById(com.dorlebex.cubitt.R.id.blogList);
        assertTrue(await(() -> tipShown(screen.findViewById(com.dorlebex.cubitt.R.id.hourCard), tipList)
                && tipList.getChildCount() == 1));
        tipList.getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlogActivity.class.getName(), page.getComponent().getClassName());
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, page).setup().get();
        assertEquals(cloudRule.cloud.baseUrl() + "web/blog?id=40", shadowOf(blog.webView).getLastLoadedUrl());
    }

    @Test
    public void sleepShowsTheNightSyncedInTwoPartsWithItsStagesAndAnalysis() throws InterruptedException {
        // Half-hour stages (1 deep, 2 light, 3 awake). The first part, synced before midnight, ends at 23:30.
        watch.hold(2, list("2025-03-11 22:30", 1800, 2, 2, 1));
        syncWatch();
        assertTrue(await(() -> DataManager.getInstance().findSleep("u10h", "2025-03-11") != null));
        // The rest of the night, synced in the morning: 23:30 to 06:30.
        watch.hold(2, list("2025-03-11 23:30", 1800, 14, 1, 2, 2, 3, 1, 2, 2, 2, 3, 2, 1, 2, 2, 2));
        watch.disconnect();
        assertTrue(await(() -> !AppComponent.getInstance().getDeviceController().isReady()));
        syncWatch();
        assertTrue(await(() -> DataManager.getInstance().findSleep("u10h", DAY) != null));
        // Three other accounts' nights (deep minutes, wake-up minute): this one's 120 deep minutes are as
        // many as or more than 2 of the 4, its 06:30 wake-up no later than 3 of the 4.
        SleepAnalysis analysis = (SleepAnalysis) cloudRule.cloud.sections.stream()
                .filter(s -> s instanceof SleepAnalysis).findFirst().get();
        analysis.nights.put(1, new int[]{60, 420});
        analysis.nights.put(2, new int[]{150, 480});
        analysis.nights.put(3, new int[]{180, 360});
        tips(1, "Sleep better");

        SleepActivity screen = openCard(CardType.SLEEP, DAY, SleepActivity.class);
        SleepDayFragment day = screen.dayFragment;
        assertTrue(await(() -> text(day.scoreText).equals("80 points") && text(day.deepPercentLabel).contains("50%")));
        // Both parts: 2 h deep and 5 h light from 22:30 to 06:30, 1 h awake.
        assertEquals(Arrays.asList("7 h 00 m", "2 h 00 m", "5 h 00 m", "1 h 00 m", "22:30", "06:30"),
                Arrays.asList(text(day.totalSleepText), text(day.deepSleepText), text(day.lightSleepText),
                        text(day.awakeDurationText), text(day.bedtimeText), text(day.wakeUpText)));
        // The chart's stages (0 awake, 1 light, 3 deep) and the awakenings; light over 55 % costs 20 points.
        assertEquals(Arrays.asList(1, 3, 3, 1, 0, 3, 1, 0, 1, 3, 1),
                day.dayChart.getDataList().stream().map(s -> s.getZ()).collect(Collectors.toList()));
        assertEquals("2", text(day.awakeCountText));
        assertEquals(screen.getString(com.dorlebex.cubitt.R.string.sleep_day_card_represents_deep_sleep, "50%"),
                text(day.deepPercentLabel));
        assertEquals(screen.getString(com.dorlebex.cubitt.R.string.sleep_day_card_represents_awake, "75%"),
                text(day.lightPercentLabel));
        assertTrue(await(() -> tipShown(day.blogPanel, day.blogList)));
    }

    @Test
    public void stressShowsTheLatestReadingAndTheRangeInTheHigherLevels() throws InterruptedException {
        watch.hold(18, list(DAY + " 11:00", 300, 2, 70, 85));
        syncWatch();
        StressActivity screen = openCard(CardType.STRESS, DAY, StressActivity.class);
        assertTrue(await(() -> text(screen.summaryText).equals("70 - 85 ")));
        assertEquals(screen.getString(com.dorlebex.cubitt.R.string.heartRate_lastest) + DateUtil.formatDateTime(at(DAY + " 11:05")),
                text(screen.headerTitleText));
        assertEquals("Wednesday", text(screen.subtitleText));
        // 70 is medium (60-79), 85 high.
        assertEquals(Arrays.asList("--", "--", "50", "50"), Arrays.asList(text(screen.percentFirstText),
                text(screen.percentSecondText), text(screen.percentThirdText), text(screen.percentFourthText)));
    }

    @Test
    public void bloodOxygenWeekTabShowsItsChartAndAverage() throws InterruptedException {
        byte[] tuesday = list("2025-03-11 09:00", 60, 1, 98);
        byte[] wednesday = list(DAY + " 09:00", 60, 2, 96, 92);
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(tuesday, 0, tuesday.length);
        both.write(wednesday, 0, wednesday.length);
        watch.hold(4, both.toByteArray());
        syncWatch();
        tips(4, "Oxygen at altitude");
        BloodOxygenActivity screen = openCard(CardType.SAO2, DAY, BloodOxygenActivity.class);
        assertTrue(await(() -> text(screen.rangeText).equals("92% - 96%")));
        assertEquals(Arrays.asList("92", "96", "2", "94"),
                Arrays.asList(text(screen.minText), text(screen.maxText), text(screen.countText), text(screen.avgText)));
        assertTrue(await(() -> tipShown(screen.listContainer, screen.recyclerView)));

        screen.weekTab.performClick();
        assertTrue(await(() -> text(screen.avgText).equals("95")));
        assertTrue(screen.chartView.isShown() && screen.avgText.isShown() && screen.rangeText.isShown());
        assertEquals("95%", text(screen.rangeText));
        assertEquals(Arrays.asList(0, 0, 98, 94, 0, 0, 0),
                screen.dataList.stream().map(item -> item.getValue()).collect(Collectors.toList()));
        assertTrue(!screen.countText.isShown()); // the day's count
    }

    @Test
    public void bloodPressureShowsTheRangeOfEachHour() throws InterruptedException {
        // Systolic, diastolic: 120/80 then 130/90 within one hour.
        watch.hold(5, list(DAY + " 08:00", 60, 2, 120, 80, 130, 90));
        syncWatch();
        tips(5, "Salt and blood pressure");
        BloodPressureActivity screen = openCard(CardType.MMHG, DAY, BloodPressureActivity.class);
        assertTrue(await(() -> text(screen.systolicText).equals("120-130")));
        assertEquals("80-90", text(screen.diastolicText));
        // A touch on the 08:00 bar shows the middle of that hour's range.
        float x = screen.chartView.slotX(8);
        screen.chartView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, screen.chartView.plotRect.centerY(), 0));
        assertEquals(Arrays.asList("125", "85"), Arrays.asList(text(screen.systolicText), text(screen.diastolicText)));
        assertTrue(await(() -> tipShown(screen.blogContainer, screen.blogList)));
    }

    @Test
    public void temperatureShowsTheLatestReadingInTheUsersUnitAndTheWeekChart() throws InterruptedException {
        // Wrist 33.20, body 36.50 degrees Celsius, in hundredths.
        watch.hold(17, list(DAY + " 12:00", 60, 1, 0x0C, 0xF8, 0x0E, 0x42));
        syncWatch();
        tips(2, "Fever or not");
        TemperatureActivity screen = openCard(CardType.TEMPERATURE, DAY, TemperatureActivity.class);
        assertEquals("°F", text(screen.tvCel));
        assertEquals(screen.getString(com.dorlebex.cubitt.R.string.temperature_latest) + ": "
                + DateUtil.formatDateTime(at(DAY + " 12:00")), text(screen.tvLimitLabel));
        assertEquals("97.7°", text(screen.tvLimitValue));
        assertEquals("97.7°", text(screen.tvTempValue));
        assertTrue(await(() -> tipShown(screen.clProfileContainer, screen.rvMore)));

        screen.tvSelWeek.performClick();
        assertEquals("97.7-97.7°", text(screen.tvTempValue));
        assertTrue(screen.tempChart.isShown() && screen.tvTempValue.isShown() && screen.tvHighValue.isShown());
        assertEquals(7, screen.tempPoints.size());
        assertEquals(97.7f, screen.tempPoints.get(3).getMax(), 0.01f);
    }

    @Test
    public void aDayWithoutRecordsShowsNoValues() throws InterruptedException {
        signIn("u10e");
        HeartRateActivity heart = openCard(CardType.HEART_RATE, DAY, HeartRateActivity.class);
        assertTrue(await(() -> text(heart, com.dorlebex.cubitt.R.id.tv_heart_rate_value).equals("-- bpm")));
        assertEquals("--", text(heart, com.dorlebex.cubitt.R.id.tv_max_heart_rate));

        SleepActivity sleep = openCard(CardType.SLEEP, DAY, SleepActivity.class);
        SleepDayFragment night = sleep.dayFragment;
        assertTrue(await(() -> night.noDataHint.isShown() && !night.noDataCard.isShown()));
        assertEquals(Arrays.asList("- h - m", "-- points", "--"),
                Arrays.asList(text(night.totalSleepText), text(night.scoreText), text(night.awakeCountText)));

        StressActivity stress = openCard(CardType.STRESS, DAY, StressActivity.class);
        assertTrue(await(() -> text(stress.summaryText).equals("-- ")));
        assertEquals(stress.getString(com.dorlebex.cubitt.R.string.heartRate_lastest) + "--", text(stress.headerTitleText));

        BloodOxygenActivity oxygen = openCard(CardType.SAO2, DAY, BloodOxygenActivity.class);
        assertEquals(" -- ", text(oxygen.valueLabel));

        TemperatureActivity temperature = openCard(CardType.TEMPERATURE, DAY, TemperatureActivity.class);
        assertEquals("--", text(temperature.tvLimitValue));
    }
}
