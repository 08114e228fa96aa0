package com.dorlebex.cubitt.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.entity.Sport;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.health.main.home.model.CardType;
import app.sync.codec.PacketCodec;
import watchstub.WatchStub;

/** Workouts from the home GPS card: the list, a synced run on its detail screen, manual entries. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {
    private static final String MAC = "C0:FF:EE:00:00:0B";
    private static final String NAME = "Watch W1";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    private final TimeZone zone = TimeZone.getDefault();
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        productListKnown();
        UserInfo user = new UserInfo();
        user.setUserId("s1");
        user.setBirthday(new GregorianCalendar(1990, 2, 14).getTime());
        signedInWithWatch(user, MAC, NAME);
        Peripheral.register(watch);
    }

    @After
    public void tearDown() {
        Peripheral.unregister(watch);
        TimeZone.setDefault(zone);
    }

    /** The list screen the home card opens. */
    private static ActivityController<SportListActivity> openFromHomeCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DateUtil.lastRefreshMillis = 0;
        main.onCallBack(CardType.GPS_SPORTS.value());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SportListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SportListActivity.class, next).setup();
    }

    private static RecyclerView.ViewHolder row(SportListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the rows are laid out
        return rows.findViewHolderForAdapterPosition(position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** One synced list: header (time, interval, count), a sync block with the same time, then the items. */
    private static byte[] list(long time, int count, boolean syncBlock, byte[] items) {
        byte[] header = Arrays.copyOf(PacketCodec.encodeDateTime(time), syncBlock ? 15 : 8);
        header[5] = 60;
        header[7] = (byte) count;
        if (syncBlock) {
            header[8] = 6;
            System.arraycopy(PacketCodec.encodeDateTime(time), 0, header, 9, 4);
        }
        byte[] bytes = Arrays.copyOf(header, header.length + items.length);
        System.arraycopy(items, 0, bytes, header.length, items.length);
        return bytes;
    }

    private static byte[] shorts(int... values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[2 * i] = (byte) (values[i] >> 8);
            bytes[2 * i + 1] = (byte) values[i];
        }
        return bytes;
    }

    /** Yesterday at 7:30, away from midnight. */
    private static long yesterdayAtHalfPastSeven() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, -1);
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    /** A run (type 1): 750 s, 2250 steps, 2500 m, no calories, two unread bytes. */
    private static byte[] run(long time) {
        return list(time, 1, false, shorts(1, 750, 2250, 2500, 0, 0));
    }

    /**
     * Its GPS track: a point each 75 s going north 0.00225 degrees (about 250 m) from 59.9 N 10.75 E,
     * climbing 2 m a point: seconds, longitude and latitude in 1e-5 degrees, altitude, then a byte
     * the app does not read and the fix flag.
     */
    private static byte[] track(long time) {
        ByteBuffer points = ByteBuffer.allocate(11 * 14);
        for (int i = 0; i < 11; i++) {
            points.putShort((short) (i * 75)).putInt(1075000).putInt(5990000 + i * 225).putShort((short) (100 + 2 * i))
                    .put((byte) 0).put((byte) 1);
        }
        return list(time, 11, true, points.array());
    }

    private static void connect() throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
    }

    @Test
    public void syncedRunShowsItsRouteSplitsAltitudeAndCadence() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00")); // the watch's clock time is shown as it is, not UTC's
        long time = yesterdayAtHalfPastSeven();
        watch.hold(16, run(time));
        watch.hold(10, track(time));
        // The minutes' step records: 170 then 190 steps a minute.
        byte[] steps = new byte[12 * 6];
        for (int i = 0; i < 12; i++) {
            System.arraycopy(shorts(i % 2 == 0 ? 170 : 190, 0, 0), 0, steps, i * 6, 6);
        }
        watch.hold(1, list(time, 12, false, steps));
        byte[] heartRates = new byte[12]; // 150 then 160 a minute
        for (int i = 0; i < 12; i++) {
            heartRates[i] = (byte) (i % 2 == 0 ? 150 : 160);
        }
        watch.hold(3, list(time, 12, false, heartRates));
        connect();
        DataManager db = DataManager.getInstance();
        assertTrue(await(() -> !db.getSportsByUser("s1").isEmpty()
                && db.getSportSegments(db.getSportsByUser("s1").get(0).getId()).size() == 11));

        SportListActivity list = openFromHomeCard().get();
        DateUtil.lastRefreshMillis = 0;
        String subtitle = ((TextView) row(list, 0).itemView.findViewById(R.id.sport_item_subtitle)).getText().toString();
        assertTrue(subtitle.startsWith(DateUtil.formatDateTime(time) + " "));
        row(list, 0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SPORT_DATA", false));
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, next).setup().get();
        assertTrue(await(() -> !text(detail, R.id.tv_top_a).isEmpty()));
        assertEquals("2.50", text(detail, R.id.tv_top_a));
        assertEquals(DateUtil.formatDateTime(time), text(detail, R.id.tv_date_value));
        // The map the screen looks up, and the route it hands it.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        Field field = SportDetailActivity.class.getDeclaredField("routePoints");
        field.setAccessible(true);
        List<?> route = (List<?>) field.get(detail);
        assertEquals(11, route.size());
        assertEquals(59.9, ((LatLng) route.get(0)).latitude, 1e-4);
        assertEquals(10.75, ((LatLng) route.get(10)).longitude, 1e-4);
        assertEquals(59.9225, ((LatLng) route.get(10)).latitude, 1e-4);
        // Pace splits: two whole km at 5 minutes, then the last half km.
        RecyclerView splits = detail.findViewById(R.id.rv_path);
        assertEquals(3, splits.getAdapter().getItemCount());
        assertEquals("05'00''", text(detail, R.id.tv_fast_path));
        // Altitude 100 to 120 m; cadence and heart rates per minute from the watch's records.
        assertEquals("20", text(detail, R.id.tv_altitude_rise_value));
        assertEquals("190", text(detail, R.id.tv_max_cadence_value));
        assertEquals("180", text(detail, R.id.tv_avg_cadence_value));
        assertEquals("160", text(detail, R.id.tv_max_heart_rate));
        assertEquals("155", text(detail, R.id.tv_avg_heart_rate));
    }

    @Test
    public void aTrackSyncedAfterItsRunJoinsIt() throws InterruptedException {
        long time = yesterdayAtHalfPastSeven();
        watch.hold(16, run(time));
        connect();
        DataManager db = DataManager.getInstance();
        assertTrue(await(() -> !db.getSportsByUser("s1").isEmpty()));
        long id = db.getSportsByUser("s1").get(0).getId();
        watch.disconnect();
        assertTrue(await(() -> !AppComponent.getInstance().getDeviceController().isReady()));
        // The next sync brings the track alone.
        watch.hold(16, new byte[0]);
        watch.hold(10, track(time));
        connect();
        assertTrue(await(() -> db.getSportSegments(id).size() == 11));
    }

    private static AddSportActivity openAddForm(SportListActivity list) {
        list.findViewById(R.id.add_button).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddSportActivity.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(AddSportActivity.class, add).setup().get();
    }

    @Test
    public void manualWorkoutIsAddedListedAndDeleted() {
        ActivityController<SportListActivity> screen = openFromHomeCard();
        SportListActivity list = screen.get();
        AddSportActivity form = openAddForm(list);
        assertTrue(text(form, R.id.text_distance_unit).endsWith("(" + form.getString(R.string.km) + ")"));
        ((EditText) form.findViewById(R.id.edit_name)).setText("Evening walk");
        ((EditText) form.findViewById(R.id.edit_duration)).setText("30");
        ((EditText) form.findViewById(R.id.edit_distance)).setText("2.5");
        ((EditText) form.findViewById(R.id.edit_steps)).setText("3000");
        // A lone decimal point counts as no calories.
        ((EditText) form.findViewById(R.id.edit_calories)).setText(".");
        form.findViewById(R.id.save_button).performClick();
        assertTrue(form.isFinishing());
        Sport sport = DataManager.getInstance().getSportsByUser("s1").get(0);
        assertEquals(Arrays.asList("Evening walk", 1800, 3000), Arrays.asList(sport.getSportName(), sport.getSportTime(), sport.getTotalSteps()));
        assertEquals(2500f, sport.getTotalDistance(), 0.01f);

        // Back on the list, which reloads as it resumes.
        screen.pause().resume();
        RecyclerView.ViewHolder row = row(list, 0);
        assertEquals("Evening walk", ((TextView) row.itemView.findViewById(R.id.sport_item_title)).getText().toString());
        DateUtil.lastRefreshMillis = 0;
        row.itemView.findViewById(R.id.item_delete_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(DataManager.getInstance().getSportsByUser("s1").isEmpty());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void addRefusesAWorkoutWithoutNameOrDuration() {
        AddSportActivity form = openAddForm(openFromHomeCard().get());
        form.findViewById(R.id.save_button).performClick();
        assertEquals(form.getString(R.string.sport_enter_name), dialogText());
        ((EditText) form.findViewById(R.id.edit_name)).setText("Swim");
        ((EditText) form.findViewById(R.id.edit_duration)).setText("0");
        form.findViewById(R.id.save_button).performClick();
        assertEquals(form.getString(R.string.sport_enter_duration), dialogText());
        assertFalse(form.isFinishing());
        assertTrue(DataManager.getInstance().getSportsByUser("s1").isEmpty());
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_description)).getText().toString();
    }
}
