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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.dorlebex.ble.message.NotificationReceiver;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.side.devicesetting.child.ChildLockActivity;
import com.dorlebex.cubitt.main.side.devicesetting.contacts.WatchContactListActivity;
import com.dorlebex.cubitt.main.side.devicesetting.disturb.NoDisturbActivity;
import com.dorlebex.cubitt.main.side.devicesetting.message.MessagePushActivity;
import com.dorlebex.cubitt.main.side.devicesetting.sedentary.SedentaryAlertActivity;
import com.dorlebex.cubitt.testing.CloudRule;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import app.base.AppComponent;
import app.data.model.UserInfo;
import app.dialog.DialogManager;
import app.util.ByteWriter;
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
    }

    /** The config block with this tag among the watch's config writes 2/48 ([tag][length][data]), or null. */
    private byte[] block(int tag) {
        return received(2, 48).stream().filter(p -> p[5] == tag).findFirst().orElse(null);
    }

    /** Moves the open picker's wheels by left and right steps and taps one of its buttons. */
    private static void pick(int left, int right, int button) {
        BottomSheetDialog picker = DialogManager.getInstance().pickerDialog;
        ((NumberPickerView) picker.findViewById(R.id.picker_left)).step(left);
        ((NumberPickerView) picker.findViewById(R.id.picker_right)).step(right);
        picker.findViewById(button).performClick();
    }

    @Test
    public void doNotDisturbReachesTheWatch() throws Exception {
        feature(21); // the extended do-not-disturb
        connect();
        SideActivity side = SideRows.openExpanded();
        NoDisturbActivity screen = SideRows.tap(side, side.getString(R.string.user_device_notDisturb));
        screen.findViewById(R.id.switch_enable_drinking).performClick();
        screen.findViewById(R.id.tv_time_range).performClick();
        pick(2, 14, R.id.tv_confirm); // 01:00 to 07:00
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
        pick(4, 6, R.id.btn_pro); // clear
        assertEquals(screen.getString(R.string.setting_none), time.getText().toString());
        time.performClick();
        pick(18, 36, R.id.tv_confirm); // 09:00 to 18:00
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
    public static final class PhoneContacts extends ContentProvider {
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

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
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
}
