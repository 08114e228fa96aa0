package com.dorlebex.cubitt.main;

import static com.dorlebex.cubitt.testing.HomeDay.texts;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.daily.DailyDataActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;
import com.dorlebex.cubitt.main.view.maincenter.CenterCycleView;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.HomeDay;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.AppComponent;
import app.dialog.DateUtil;
import app.health.main.home.model.CardType;
import app.home.model.CellType;
import app.home.model.ItemType;
import cloudstub.HomeLayouts;
import device.model.ModuleType;
import watchstub.WatchStub;

/** The home screen's day: the cards and banner for a picked day, the banner's daily views. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String MAC = "C0:FF:EE:00:00:0B";
    private static final String NAME = "Watch W1 Home";
    private static final String DAY = DateUtil.formatMillis(System.currentTimeMillis() - 3 * 86400000L, "yyyy-MM-dd");
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    @Rule
    public final HomeDay.Screens screens = new HomeDay.Screens();

    @Before
    public void setUp() {
        HomeDay.signedIn("u20", MAC, NAME);
    }

    private MainActivity open() {
        MainActivity main = screens.start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The date button opens the calendar; the day it hands back becomes the home screen's day. */
    private void pick(MainActivity main, String date) {
        main.findViewById(R.id.btn_date).performClick();
        Intent calendar = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        shadowOf(main).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", date));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the home list's row at position, scrolled into view. */
    private static List<String> row(MainActivity main, int position) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.card_list);
        list.scrollToPosition(position);
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static RecyclerView bannerPages(MainActivity main) {
        ViewGroup banner = main.findViewById(R.id.banner_view);
        return (RecyclerView) ((ViewPager2) banner.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void pickedDayShowsEachCardsTitleAndValueAndTheBannerPagesOpenTheirDailyView() throws InterruptedException {
        HomeDay.activity("u20", DAY, 6000, 321f, 4500);
        HomeDay.activity("u20", DateUtil.formatMillis(System.currentTimeMillis() - 10 * 86400000L, "yyyy-MM-dd"), 9000, 400f, 7000);
        HomeDay.vitals("u20", DAY, 72, 40, 420);
        MainActivity main = open();
        pick(main, DAY);

        // Page 0, steps: the day's 6,000 under its name, the 8,000 goal, the best day's 9,000; the ring 3/4 full.
        RecyclerView pages = bannerPages(main);
        assertTrue(await(() -> pages.findViewHolderForAdapterPosition(0) != null));
        assertEquals(Arrays.asList("8,000", "GOAL", "9,000", "BEST DAY", "6,000", "STEPS"),
                texts(pages.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(0.75f, ((CenterCycleView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ccv)).percent, 0.001f);
        ((ViewPager2) pages.getParent()).setCurrentItem(1, false);
        assertTrue(await(() -> pages.findViewHolderForAdapterPosition(1) != null));
        View calories = pages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Arrays.asList("321", "CALORIES"), texts(calories).subList(4, 6));

        calories.performClick();
        // Rows under the banner: heart rate, then sleep beside stress.
        assertEquals(Set.of("Heart Rate", "72"), new HashSet<>(row(main, 1)));
        assertEquals(Set.of("Sleep", "07:00", "Stress", "40"), new HashSet<>(row(main, 2)));
        Intent daily = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyDataActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(1, daily.getIntExtra("DAILY_TYPE", -1));
        assertEquals(DAY, daily.getStringExtra("DAILY_DATE"));
        DailyDataActivity screen = screens.start(DailyDataActivity.class, daily);
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("Calories", "321")));
        assertEquals("This week average", ((TextView) screen.findViewById(R.id.tv_label_this_week)).getText().toString());
        assertEquals("Last week average", ((TextView) screen.findViewById(R.id.tv_label_last_week)).getText().toString());
    }

    @Test
    public void shareHandsTheSummaryCardToTheShareSheetAndTheHomeKeepsItsList() throws InterruptedException {
        HomeDay.catalogue(cloudRule.cloud, 1L << (ModuleType.SHARE_MAIN.value() - 1));
        HomeDay.activity("u20", DateUtil.getTodayString(), 4321, 210f, 3000);
        MainActivity main = open();
        View home = main.findViewById(R.id.card_list);
        ViewGroup cardView = main.findViewById(R.id.card_view);

        main.findViewById(R.id.btn_share).performClick();
        assertEquals(1, cardView.getChildCount());
        assertTrue(texts(cardView).containsAll(Arrays.asList("N", "4,321", "210")));
        Intent[] started = new Intent[1];
        assertTrue(await(() -> started[0] != null || (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File jpeg = new File(main.getCacheDir(), "share/" + image.getLastPathSegment());
        assertTrue(jpeg.length() > 0);
        // The card is gone again; the week strip and the card list stay on the home screen.
        assertEquals(0, cardView.getChildCount());
        assertTrue(home.isAttachedToWindow() && main.findViewById(R.id.weekCalendar).isAttachedToWindow());
        assertTrue(((RecyclerView) home).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theWatchsOwnCardLayoutReplacesTheDefaultWhenItConnects() throws InterruptedException {
        Map<String, Object> oxygen = Map.of("dataType", CardType.SAO2.value(), "showType", CellType.TITLE_DATA.value());
        Map<String, Object> rows = Map.of("id", 1, "layout", List.of(Map.of("layoutType", ItemType.WHOLE_VIEW.value(), "module", List.of(oxygen))));
        cloudRule.cloud.section(HomeLayouts.class).layouts.put("7/3", Map.of("layouts", List.of(rows)));
        WatchStub watch = new WatchStub(MAC, NAME);
        Peripheral.register(watch);
        try {
            MainActivity main = open();
            assertEquals(Set.of("Heart Rate", "--"), new HashSet<>(row(main, 1)));
            AppComponent.getInstance().getDeviceController().connectTo(MAC); // the link is up: 32
            assertTrue(await(() -> main.findViewById(R.id.card_list) != null && texts(main.findViewById(R.id.card_list)).contains("Blood Oxygen")));
            assertEquals(Set.of("Blood Oxygen", "--"), new HashSet<>(row(main, 1)));
        } finally {
            Peripheral.unregister(watch);
        }
    }
}
