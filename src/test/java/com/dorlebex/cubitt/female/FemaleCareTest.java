package com.dorlebex.cubitt.female;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.view.DateSelectView;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.testing.CloudRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.health.main.home.model.CardType;
import app.util.PrefsUtils;

/** Female care from its home card: the settings form, then the cycle's phases and the tips. */
@RunWith(RobolectricTestRunner.class)
public class FemaleCareTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        UserInfo user = new UserInfo();
        user.setUserId("f1");
        user.setGender(false);
        user.setBirthday(new GregorianCalendar(1995, 5, 1).getTime());
        DataManager.getInstance().saveUser(user);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "CURRENT_USER_ID", "f1");
    }

    /** Taps the home card and opens the screen it starts. */
    private static <T extends android.app.Activity> T openFromHomeCard(Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DateUtil.lastRefreshMillis = 0;
        main.onCallBack(CardType.FEMALE_CARE.value());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Scrolls the open wheel by steps and confirms it. */
    private static void pick(int steps) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPickerView) picker.findViewById(R.id.picker_one)).step(steps);
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    private static String day(Calendar start, int plus) {
        Calendar day = (Calendar) start.clone();
        day.add(Calendar.DAY_OF_MONTH, plus);
        return String.valueOf(day.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsGiveTheCyclesPhasesAndTips() throws InterruptedException {
        cloudRule.cloud.blogs.put(6, List.of(Map.of("id", 41, "pic", "", "title", "Sleep before your period")));
        FemaleCareActivity settings = openFromHomeCard(FemaleCareActivity.class);
        settings.findViewById(R.id.layout_cycle).performClick();
        pick(27); // 28 days
        settings.findViewById(R.id.layout_period).performClick();
        pick(4); // 5 days
        // The last period began 40 days ago: the current cycle began 12 days ago.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, -40);
        settings.findViewById(R.id.layout_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DateSelectView) date.findViewById(R.id.date_select_view)).setDate(last.get(Calendar.YEAR),
                last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.tv_confirm).performClick();
        settings.findViewById(R.id.save).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FemaleCareDateActivity.class.getName(), next.getComponent().getClassName());

        FemaleCareDateActivity phases = Robolectric.buildActivity(FemaleCareDateActivity.class, next).setup().get();
        Calendar start = (Calendar) last.clone();
        start.add(Calendar.DAY_OF_MONTH, 28);
        assertEquals(day(start, 0) + "-" + day(start, 4), text(phases, 2131297670)); // menstrual: 5 days
        assertEquals(day(start, 5) + "-" + day(start, 27), text(phases, 2131297731)); // after it, to the cycle's end
        assertEquals(day(start, 14), text(phases, 2131297717)); // ovulation, 14 days before the next period
        assertEquals(day(start, 9) + "-" + day(start, 18), text(phases, 2131297583)); // fertile window
        assertEquals(day(start, 28) + "-" + day(start, 32), text(phases, 2131297756)); // next period
        assertEquals(day(start, 56) + "-" + day(start, 60), text(phases, 2131297757));
        // Tips of topic 6 from the cloud.
        RecyclerView tips = phases.findViewById(2131297142);
        assertTrue(await(() -> tips.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, phases.findViewById(2131296795).getVisibility());
    }

    @Test
    public void saveWithoutBothLengthsAsksForThemAndStoresNothing() {
        FemaleCareActivity settings = openFromHomeCard(FemaleCareActivity.class);
        settings.findViewById(R.id.layout_cycle).performClick();
        pick(27);
        settings.findViewById(R.id.save).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_description);
        assertEquals(settings.getString(R.string.qvedingzhouqi), hint.getText().toString());
        assertFalse(settings.isFinishing());
        assertEquals(0, PrefsUtils.getInt(settings, "FEMALE_MENSTRUAL_LENGTH", 0));
    }
}
