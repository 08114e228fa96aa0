package com.dorlebex.cubitt.main.side.devicesetting.alarm.medal;

import static com.dorlebex.cubitt.testing.AlarmPhone.boundWatch;
import static com.dorlebex.cubitt.testing.AlarmPhone.connect;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.testing.AlarmPhone;
import com.dorlebex.cubitt.testing.CloudRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;
import java.util.List;

import app.medal.MedalManager;
import app.medal.model.Medal;
import app.sync.codec.PacketCodec;
import watchstub.AlarmStore;
import watchstub.WatchStub;

/** The medals screen (its side row stays hidden, so it is opened directly) with the watch's medals. */
@RunWith(RobolectricTestRunner.class)
public class WatchMedalActivityTest {
    private static final String MAC = "C0:FF:EE:00:00:14";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private WatchStub watch;
    private ActivityController<WatchMedalActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        AlarmPhone.closeAll();
    }

    @Test
    public void medalsTheWatchAwardedAreStoredAndShown() throws Exception {
        watch = boundWatch(MAC, "Watch M1", "u12f", 1, 0);
        long earned = new GregorianCalendar(2026, 2, 4, 9, 15).getTimeInMillis();
        byte[] time = PacketCodec.encodeDateTime(earned);
        // Two medals, six bytes each: kind, number, when.
        AlarmStore.of(watch).medals = new byte[]{0, 1, time[0], time[1], time[2], time[3], 2, 6, time[0], time[1], time[2], time[3]};
        connect(MAC);
        screen = Robolectric.buildActivity(WatchMedalActivity.class).setup();
        TextView count = screen.get().findViewById(R.id.medal_count_tv);
        assertTrue(await(() -> "2".equals(count.getText().toString())));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.medal_image).getVisibility());
        List<Medal> medals = MedalManager.getInstance().getUserMedals();
        assertEquals(2, medals.size());
        assertEquals(2, medals.get(1).getType());
        assertEquals(6, medals.get(1).getNumber());
        assertEquals(earned, medals.get(1).getTime());
    }
}
