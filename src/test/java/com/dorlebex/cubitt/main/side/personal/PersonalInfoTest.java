package com.dorlebex.cubitt.main.side.personal;

import static com.dorlebex.cubitt.testing.ProfilePhone.side;
import static com.dorlebex.cubitt.testing.ProfilePhone.signedIn;
import static com.dorlebex.cubitt.testing.ProfilePhone.tap;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.guide.LoginChoiceActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.main.side.devicesetting.temperature.SettingTempActivity;
import com.dorlebex.cubitt.main.side.devicesetting.unit.SettingUnitActivity;
import com.dorlebex.cubitt.main.side.goal.GoalsSettingActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.ProfilePhone;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DialogManager;
import cloudstub.CloudStub;
import watchstub.WatchStub;

/** Profile, units, goals and account deletion from the side screen, the watch connected: what the cloud, the DB and the watch get. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private static final String MAC = "C0:FF:EE:00:00:16";
    private static final String NAME = "Watch W1";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final CloudStub cloud = cloudRule.cloud;
    private final WatchStub watch = new WatchStub(MAC, NAME);
    private ActivityController<SideActivity> side;

    @Before
    public void setUp() throws InterruptedException {
        bluetoothOn(MAC, NAME);
        productListKnown();
        UserInfo user = signedIn(cloud, 1601, "ada" + System.nanoTime() + "@mail.example"); // the database outlives a test
        signedInWithWatch(user, MAC, NAME);
        Peripheral.register(watch);
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
        side = side();
    }

    @After
    public void tearDown() {
        side.destroy();
        AppComponent.getInstance().getDeviceController().disconnect();
        Peripheral.unregister(watch);
    }

    /** The last payload of this command and key the watch got, or null. */
    private byte[] last(int command, int key) {
        byte[] found = null;
        for (byte[] p : watch.received()) {
            if (p[0] == command && p[2] == key) found = p;
        }
        return found;
    }

    /** The flags of the last function block (config tag 23) the watch got, or -1. */
    private int functionFlags() {
        int flags = -1;
        for (byte[] p : watch.received()) {
            if (p[0] == 2 && p[2] == 48 && p.length > 8 && p[5] == 23) flags = p[8] & 0xFF;
        }
        return flags;
    }

    @Test
    public void unitsPickedOnTheirScreensReachCloudDbAndWatch() throws InterruptedException {
        ActivityController<SettingUnitActivity> units = tap(side.get(), R.id.side_unit_icon);
        SettingUnitActivity unit = units.get();
        assertEquals(View.VISIBLE, unit.metricCheck.getVisibility()); // stored 2 is metric
        unit.imperialOption.performClick();
        unit.saveButton.performClick();
        assertTrue(await(unit::isFinishing));
        units.destroy();
        assertEquals(1, cloud.users.get(1601).metric);
        assertEquals(1, DataManager.getInstance().getCurrentUser().getMetricUnit());
        assertTrue(await(() -> (functionFlags() & 0x08) != 0)); // imperial

        ActivityController<SettingTempActivity> temps = tap(side.get(), R.id.side_temperature_icon);
        SettingTempActivity temp = temps.get();
        assertEquals(View.VISIBLE, temp.celsiusCheck.getVisibility());
        temp.fahrenheitOption.performClick();
        temp.saveButton.performClick();
        assertTrue(await(temp::isFinishing));
        temps.destroy();
        assertEquals(1, cloud.users.get(1601).tempUnit);
        assertEquals(1, DataManager.getInstance().getCurrentUser().getTempUnit());
        assertTrue(await(() -> (functionFlags() & 0x18) == 0x18)); // imperial, Fahrenheit

        // The profile shows the height in inches now: 170 cm is 66 in.
        ActivityController<PersonalInfoActivity> personal = tap(side.get(), R.id.side_user_name);
        assertEquals("66 in", ((TextView) personal.get().findViewById(R.id.height_tv)).getText().toString());
        personal.destroy();
    }

    @Test
    public void profileEditsReachCloudAndWatch() throws InterruptedException {
        ActivityController<PersonalInfoActivity> screen = tap(side.get(), R.id.side_avatar_letter);
        PersonalInfoActivity personal = screen.get();
        DialogManager dialogs = DialogManager.getInstance();
        personal.lastNameEdit.setText("  "); // a blank name keeps the saved one
        personal.findViewById(R.id.height_cl).performClick();
        dialogs.callback.onSingleValueChanged(141); // 40 + 141 cm
        dialogs.callback.onConfirm();
        personal.findViewById(R.id.weight_cl).performClick();
        dialogs.callback.onSingleValueChanged(62); // 10 + 62 kg
        dialogs.callback.onConfirm();
        assertEquals("181 cm", ((TextView) personal.findViewById(R.id.height_tv)).getText().toString());
        personal.findViewById(R.id.back_iv).performClick();
        screen.destroy();

        assertTrue(await(() -> "181".equals(cloud.users.get(1601).height) && "72".equals(cloud.users.get(1601).weight)));
        assertEquals("Ada", cloud.users.get(1601).lastName);
        assertEquals(181f, DataManager.getInstance().getCurrentUser().getHeight(), 0.01f);
        // The user-info command: male in bit 7 of byte 0, height and weight in half units over the next bits.
        assertTrue(await(() -> last(2, 5) != null && ((last(2, 5)[6] & 0xFF) << 1 | (last(2, 5)[7] & 0xFF) >> 7) == 362));
        byte[] info = last(2, 5);
        assertEquals(0x80, info[5] & 0x80);
        assertEquals(144, (info[7] & 0x7F) << 3 | (info[8] & 0xFF) >> 5);
    }

    @Test
    public void goalsReachDbAndWatch() throws InterruptedException {
        PersonalInfoActivity personal = ProfilePhone.<PersonalInfoActivity>tap(side.get(), R.id.side_user_name).get();
        ActivityController<GoalsSettingActivity> screen = tap(personal, R.id.goals_cl);
        GoalsSettingActivity goals = screen.get();
        goals.stepPicker.setValue(14); // 3000 + 14 * 500 steps
        goals.calPicker.setValue(8); // 100 + 8 * 50 kcal
        goals.findViewById(R.id.save_button).performClick();
        assertTrue(await(goals::isFinishing));
        assertEquals(10000, DataManager.getInstance().getCurrentGoal().getDayStep());
        assertEquals(500 * 1000, DataManager.getInstance().getCurrentGoal().getDayKcals());
        // The exercise goal command: steps as the first four bytes, big-endian.
        assertTrue(await(() -> last(2, 6) != null && ByteBuffer.wrap(last(2, 6), 5, 4).getInt() == 10000));
    }

    @Test
    public void deletingTheAccountRemovesItFromCloudAndPhone() throws InterruptedException {
        String account = DataManager.getInstance().getStoredUserId();
        ActivityController<PersonalInfoActivity> screen = tap(side.get(), R.id.side_user_name);
        PersonalInfoActivity personal = screen.get();
        personal.findViewById(R.id.delete_cl).performClick();
        DialogManager.getInstance().callback.onConfirm();
        assertTrue(await(personal::isFinishing));
        assertNull(cloud.users.get(1601));
        assertNull(DataManager.getInstance().findUserByAccount(account));
        assertEquals("", DataManager.getInstance().getStoredUserId());
        assertEquals(LoginChoiceActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }
}
