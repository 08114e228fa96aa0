package com.dorlebex.cubitt.main.side;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.dorlebex.ble.message.NotificationReceiver;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.camera.CameraTipActivity;
import com.dorlebex.cubitt.main.camera.MirrorActivity2;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.side.devicesetting.child.ChildLockActivity;
import com.dorlebex.cubitt.main.side.devicesetting.contacts.WatchContactListActivity;
import com.dorlebex.cubitt.main.side.devicesetting.deviceinfo.DeviceInformationActivity;
import com.dorlebex.cubitt.main.side.devicesetting.disturb.NoDisturbActivity;
import com.dorlebex.cubitt.main.side.devicesetting.message.MessagePushActivity;
import com.dorlebex.cubitt.main.side.devicesetting.sedentary.SedentaryAlertActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.ReadOnlyProvider;
import com.dorlebex.cubitt.testing.SideRows;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import cloudstub.Forecasts;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import app.util.ByteWriter;
import watchstub.WatchSettings;
import watchstub.WatchStub;

/** The side screen's watch settings, with the stand-in watch "S4" (SDK type 4) bound for user u15 and connected. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    private static final String MAC = "C0:FF:EE:00:00:15";
    private static final String NAME = "Watch S4";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        SideRows.productS4();
        UserInfo user = new UserInfo();
        user.setUserId("u15");
        user.setHeight(170);
        user.setWeight(60);
        user.setBirthday(new GregorianCalendar(1995, 5, 1).getTime());
        signedInWithWatch(user, MAC, NAME);
        DeviceSettingsManager.getInstance().setSettings(new DeviceSettingEntity()); // not those another test left
        Peripheral.register(watch);
    }

    @After
    public void tearDown() {
        SideRows.closeAll();
        Peripheral.unregister(watch);
    }

    /** Sets a feature bit of the watch's device-info block: below 256 a basic one, else a range one. */
    private void feature(int feature) {
        if (feature < 256) {
            ByteWriter.setBit(watch.deviceInfo, 9, feature, true);
        } else {
            ByteWriter.setBit(watch.deviceInfo, 37, feature - 256, true);
        }
    }

    /** Connects as the service does, lets the connect's own pushes pass, and forgets them. */
    private void connect() throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
        SideRows.quiet(watch);
        watch.received().clear();
    }

    /** The payloads the watch got with this command and key. */
    private List<byte[]> received(int command, int key) {
        return watch.received().stream().filter(p -> p[0] == command && p[2] == (byte) key).collect(Collectors.toList());
    }

    private static StatusBarNotification posted(String app, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis()).build();
        return new StatusBarNotification(app, app, 1, null, Process.myUid(), 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    @Test
    public void notificationOfAPickedAppReachesTheWatch() throws Exception {
        feature(24); // extra apps: the app groups show
        connect();
        SideActivity side = SideRows.openExpanded();
        MessagePushActivity push = SideRows.tap(side, side.getString(R.string.user_device_messagePush));
        SideRows.quiet(watch);
        assertTrue(received(2, 48).isEmpty()); // opening the screen saves and sends nothing
        assertEquals(View.VISIBLE, push.findViewById(R.id.layout_social).getVisibility());
        push.findViewById(R.id.sb_twitter_switch).performClick(); // the user turns Twitter off
        assertTrue(await(() -> !received(2, 48).isEmpty()));

        NotificationReceiver listener = Robolectric.buildService(NotificationReceiver.class).create().get();
        listener.onNotificationPosted(posted("com.whatsapp", "Ann", "Lunch at one?"));
        assertTrue(await(() -> !received(4, 1).isEmpty()));
        // App type 12, the name's length and name, then the text.
        byte[] message = received(4, 1).get(0);
        assertEquals(12, message[5]);
        assertEquals("WhatsAppWhatsApp:Ann Lunch at one? ", new String(message, 7, message.length - 7, StandardCharsets.UTF_8));
        listener.onNotificationPosted(posted("com.twitter.android", "Bob", "New follower"));
        SideRows.quiet(watch);
        assertEquals(1, received(4, 1).size());

        // A call arrives as type 1 while its switch is on, and not once the user turns it off.
        listener.onNotificationPosted(posted("com.android.incallui", "Ann", "Incoming call"));
        assertTrue(await(() -> received(4, 1).size() == 2));
        assertEquals(1, received(4, 1).get(1)[5]);
        int saves = received(2, 48).size();
        push.findViewById(R.id.sb_call_switch).performClick();
        assertTrue(await(() -> received(2, 48).size() > saves));
        listener.onNotificationPosted(posted("com.android.incallui", "Bob", "Incoming call"));
        SideRows.quiet(watch);
        assertEquals(2, received(4, 1).size());
    }

    @Test
    public void messagePushDialogsActOnTheirGoToSettingButton() throws Exception {
        connect();
        SideActivity side = SideRows.openExpanded();
        MessagePushActivity push = SideRows.tap(side, side.getString(R.string.user_device_messagePush));
        // Without notification access: its dialog's "go to setting" opens the system's access page.
        TextView go = push.listenerDialog.findViewById(R.id.tv_yes);
        assertEquals(push.getString(R.string.go_to_setting), go.getText().toString());
        go.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(push).getNextStartedActivity().getAction());

        // With access but without the permissions: that dialog's "go to setting" asks for them.
        Settings.Secure.putString(push.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(push, NotificationReceiver.class).flattenToString());
        MessagePushActivity again = SideRows.tap(side, side.getString(R.string.user_device_messagePush));
        go = again.permissionDialog.findViewById(R.id.tv_yes);
        assertEquals(again.getString(R.string.go_to_setting), go.getText().toString());
        go.performClick();
        assertTrue(await(() -> shadowOf(again).peekNextStartedActivity() != null && "android.content.pm.action.REQUEST_PERMISSIONS"
                .equals(shadowOf(again).peekNextStartedActivity().getAction())));
    }

    /** The config block with this tag among the watch's config writes 2/48 ([tag][length][data]), or null. */
    private byte[] block(int tag) {
        return received(2, 48).stream().filter(p -> p[5] == tag).findFirst().orElse(null);
    }

    /** Moves the open picker's wheels by left and right steps; returns the picker. */
    private static BottomSheetDialog pick(int left, int right) {
        BottomSheetDialog picker = DialogManager.getInstance().pickerDialog;
        ((NumberPickerView) picker.findViewById(R.id.picker_left)).step(left);
        ((NumberPickerView) picker.findViewById(R.id.picker_right)).step(right);
        return picker;
    }

    @Test
    public void doNotDisturbReachesTheWatch() throws Exception {
        feature(21); // the extended do-not-disturb
        connect();
        SideActivity side = SideRows.openExpanded();
        NoDisturbActivity screen = SideRows.tap(side, side.getString(R.string.user_device_notDisturb));
        screen.findViewById(R.id.switch_enable_drinking).performClick();
        screen.findViewById(R.id.tv_time_range).performClick();
        pick(2, 14).findViewById(R.id.tv_confirm).performClick(); // 01:00 to 07:00
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(await(() -> block(30) != null));
        // All-day flag, then start and end in minutes.
        assertArrayEquals(new byte[]{1, 0, 60, 1, (byte) 164}, Arrays.copyOfRange(block(30), 7, 12));
    }

    @Test
    public void sedentaryPickerConfirmsAndClears() throws Exception {
        connect();
        SideActivity side = SideRows.openExpanded();
        SedentaryAlertActivity screen = SideRows.tap(side, side.getString(R.string.user_device_sedentary));
        TextView time = screen.findViewById(R.id.time_text);
        time.performClick();
        pick(4, 6).findViewById(R.id.btn_pro).performClick(); // clear
        assertEquals(screen.getString(R.string.setting_none), time.getText().toString());
        time.performClick();
        BottomSheetDialog picker = pick(18, 36); // 09:00 to 18:00, taken on confirm
        assertEquals(screen.getString(R.string.setting_none), time.getText().toString());
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("09:00 - 18:00", time.getText().toString());
        assertNull(DialogManager.getInstance().pickerDialog); // closed
        screen.findViewById(R.id.switch_btn).performClick(); // on
        screen.findViewById(R.id.save_btn).performClick();
        assertTrue(await(() -> block(37) != null));
        // On, then start and end in minutes.
        assertArrayEquals(new byte[]{1, 2, 28, 4, 56}, Arrays.copyOfRange(block(37), 7, 12));
    }

    @Test
    public void childAndGameLockReachTheWatch() throws Exception {
        feature(280); // child lock
        feature(14); // games, and their lock
        connect();
        SideActivity side = SideRows.openExpanded();
        ChildLockActivity screen = SideRows.tap(side, side.getString(R.string.user_device_childLock));
        screen.findViewById(R.id.sb_child_lock).performClick();
        screen.findViewById(R.id.rl_child_pwd).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_theme)).setText("246810");
        password.findViewById(R.id.btn_ok).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(await(() -> !received(2, 104).isEmpty() && !received(2, 141).isEmpty()));
        assertEquals("\u0001246810", new String(received(2, 104).get(0), 5, 7, StandardCharsets.US_ASCII));
        // The game lock stays off; its blank password goes as 000000, all day.
        assertEquals("\u0000000000", new String(received(2, 141).get(0), 5, 7, StandardCharsets.US_ASCII));
    }

    /** The phone's contacts as a picker returns them: one contact, Ann, with one number. */
    public static final class PhoneContacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor;
            if (uri.getPath().contains("phones")) {
                cursor = new MatrixCursor(new String[]{"data1", "display_name"});
                cursor.addRow(new Object[]{"5550123", "Ann"});
            } else {
                cursor = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                cursor.addRow(new Object[]{"7", "Ann", "1"});
            }
            return cursor;
        }
    }

    @Test
    public void pickedContactReachesTheWatch() throws Exception {
        feature(271); // contacts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        connect();
        SideActivity side = SideRows.openExpanded();
        WatchContactListActivity screen = SideRows.tap(side, side.getString(R.string.user_device_favContact));
        screen.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertTrue(await(() -> !received(2, 0x54).isEmpty()));
        // One contact: index, number length and number, name length and name.
        assertEquals("\u0001\u0000\u00075550123\u0003Ann", new String(received(2, 0x54).get(0), 5, 14, StandardCharsets.US_ASCII));
    }

    @Test
    public void watchShutterTakesAPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        connect();
        SideActivity side = SideRows.openExpanded();
        CameraTipActivity tip = SideRows.tap(side, side.getString(R.string.user_device_camera));
        tip.findViewById(R.id.tv_confirm).performClick();
        MirrorActivity2 camera = (MirrorActivity2) SideRows.open(shadowOf(tip).getNextStartedActivity());
        WatchSettings settings = WatchSettings.of(watch);
        assertTrue(await(() -> settings.cameraMode));
        assertTrue(settings.pressShutter(watch));
        File pictures = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        assertTrue(await(() -> pictures.list().length == 1 && pictures.list()[0].endsWith(".jpg")));
        camera.findViewById(R.id.iv_back).performClick();
        SideRows.closeAll();
        assertTrue(await(() -> !settings.cameraMode)); // the watch leaves camera mode with the screen
    }

    @Test
    public void watchAsksThePhoneForItsCamera() throws Exception {
        connect();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Without the camera permission the home screen asks for it and opens nothing.
            WatchSettings.of(watch).openCamera(watch);
            assertTrue(await(() -> shadowOf(main.get()).getLastRequestedPermission() != null));
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions);
            List<String> seen = new ArrayList<>();
            assertFalse(started(main.get(), seen).contains(MirrorActivity2.class.getName()));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            WatchSettings.of(watch).openCamera(watch);
            assertTrue(await(() -> started(main.get(), seen).contains(MirrorActivity2.class.getName())));
        } finally {
            main.destroy();
        }
    }

    /** The classes of the screens activity has started so far, kept in seen. */
    private static List<String> started(Activity activity, List<String> seen) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) seen.add(intent.getComponent().getClassName());
        }
        return seen;
    }

    @Test
    public void resetSendsTheWatchItsFactoryReset() throws Exception {
        connect();
        SideActivity side = SideRows.openExpanded();
        DeviceInformationActivity info = SideRows.tap(side, side.getString(R.string.deviceFunc_deviceInfo_title));
        info.findViewById(R.id.tv_unpair_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(await(() -> !received(2, 64).isEmpty()));
        // Two seconds later the phone forgets the watch.
        assertTrue(await(() -> DataManager.getInstance().getActiveDevice() == null));
    }

    @Test
    public void switchRowsScrolledIntoOthersFlipNoSetting() throws Exception {
        connect();
        SideActivity side = SideRows.openExpanded();
        // Gesture off, disconnect alert on (kept on the phone: no watch command carries it), heart rate stays on.
        SideRows.row(side, side.getString(R.string.user_device_gestureControl)).findViewById(2131296375).performClick();
        SideRows.row(side, side.getString(R.string.user_device_disconnect)).findViewById(2131296375).performClick();
        DeviceSettingEntity settings = DeviceSettingsManager.getInstance().getSettings();
        assertTrue(!settings.isGestureControl() && settings.isDisconnectAlarm() && settings.isHeartRateOpen());
        // A short list scrolled down and back a row at a time: its rows are rebound to other items.
        RecyclerView list = side.findViewById(2131297146);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 360);
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, i < 10 ? 100 : -100);
        }
        settings = DeviceSettingsManager.getInstance().getSettings();
        assertTrue(!settings.isGestureControl() && settings.isDisconnectAlarm() && settings.isHeartRateOpen());
    }

    @Test
    public void rowsWantTheLinkAndTheWatchsFeatures() throws Exception {
        // Not connected: the rows only ask for the link.
        SideActivity side = (SideActivity) SideRows.open(new Intent(RuntimeEnvironment.getApplication(), SideActivity.class));
        assertNull(SideRows.tap(side, side.getString(R.string.user_device_notDisturb)));
        assertEquals(side.getString(R.string.home_stateReconnect), ShadowToast.getTextOfLatestToast());
        // Connected to a watch without contacts or the extended do-not-disturb: no contacts row, and a saved
        // do-not-disturb stays on the phone.
        connect();
        side = SideRows.openExpanded();
        assertNull(SideRows.row(side, side.getString(R.string.user_device_favContact)));
        NoDisturbActivity screen = SideRows.tap(side, side.getString(R.string.user_device_notDisturb));
        screen.findViewById(R.id.switch_enable_drinking).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(DeviceSettingsManager.getInstance().getSettings().getDisturbEntity().isOpen());
        SideRows.quiet(watch);
        assertNull(block(30));
    }

    @Test
    public void connectSendsTheForecastAtThePhonesPosition() throws Exception {
        String today = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        Forecasts forecasts = Forecasts.of(cloudRule.cloud);
        forecasts.add("Bergen", 5.32, 60.39, List.of(Map.of("date", today, "minTemp", 5, "maxTemp", 11, "nowTemp", 8, "weatherCode", "305")));
        forecasts.add("Oslo", 10.75, 59.91, List.of(Map.of("date", today, "minTemp", -2, "maxTemp", 4, "nowTemp", 1, "weatherCode", "101")));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(10.7);
        fix.setLatitude(59.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> !received(2, 54).isEmpty()));
        // Low, high, the watch's code (101 is cloudy: 2), now, then the nearest city's name.
        byte[] weather = received(2, 54).get(0);
        assertArrayEquals(new byte[]{-2, 4, 2, 1, 4}, Arrays.copyOfRange(weather, 5, 10));
        assertEquals("Oslo", new String(weather, 10, 4, StandardCharsets.UTF_8));
    }
}
