package com.dorlebex.cubitt.testing;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.polidea.rxandroidble3.Peripheral;
import com.pritezo.fitcloud.sdk.v2.model.settings.FcSchedule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import app.base.AppComponent;
import app.config.SyncController;
import app.data.model.UserInfo;
import app.data.packet.Packet;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import app.home.HomeLayoutStore;
import app.sync.codec.PacketCodec;
import app.util.PrefsUtils;
import app.watch.io.WatchIo;
import device.ui.dialog.LoadingDialog;
import watchstub.AlarmStore;
import watchstub.WatchStub;

/**
 * The phone for the alarm, habit, schedule and medal tests: a signed-in user with a watch bound whose
 * product (SDK type and module mask) is in the catalogue, and the screens opened as a user opens them.
 */
public final class AlarmPhone {
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static WatchStub watch;

    private AlarmPhone() {
    }

    /** The watch at mac named name (SDK type sdkId), bound to user userId, answering with the given range features (282, 296, ...). */
    public static WatchStub boundWatch(String mac, String name, String userId, int sdkId, long module, int... features) {
        TestPhone.bluetoothOn(mac, name);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "SAVE_BLE_MSG1",
                "{\"data\":{\"devices\":[{\"id\":9,\"sdkId\":" + sdkId + ",\"fs\":" + module + ",\"ble\":[{\"id\":4,\"n\":\"" + name + "\"}]}]}}");
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setLastName("Ann");
        user.setHeight(170);
        user.setWeight(60);
        user.setBirthday(new GregorianCalendar(1990, 1, 1).getTime());
        TestPhone.signedInWithWatch(user, mac, name);
        AppComponent.getInstance().setDeviceType(0); // no scan in this run: the catalogue tells the type
        watch = new WatchStub(mac, name);
        for (int feature : features) AlarmStore.feature(watch, feature);
        Peripheral.register(watch);
        DialogManager.setMultiDialog(DialogManager.getInstance(), null); // a dialog another screen left behind
        return watch;
    }

    /** Connects as the service does and waits out the sync the connect starts. */
    public static void connect(String mac) throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(mac);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
        assertTrue(await(() -> !SyncController.getInstance().syncing));
        Thread.sleep(300); // the alarm read that ends a sync of a watch with the schedule module
    }

    /** Taps the home screen's card of this type (the watch's home layout has it alone) and returns the screen it opens. */
    public static Activity openFromHomeCard(int dataType) {
        HomeLayoutStore.getInstance().saveLayoutJson(RuntimeEnvironment.getApplication(),
                "{\"data\":[{\"id\":0,\"layout\":[{\"layoutType\":1,\"module\":[{\"dataType\":" + dataType + ",\"showType\":1}]}]}]}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        RecyclerView cards = main.get().findViewById(R.id.card_list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 20000);
        View card = cards.findViewById(R.id.left);
        assertNotNull("the card", card);
        DateUtil.lastRefreshMillis = 0;
        while (shadowOf(main.get()).getNextStartedActivity() != null) ; // the home screen's own guide
        card.performClick();
        return next(main.get());
    }

    /** Taps the side screen's row with this title and returns the screen it opens. */
    public static Activity openFromSideRow(int title) {
        ActivityController<SideActivity> side = Robolectric.buildActivity(SideActivity.class).setup();
        opened.add(side);
        RecyclerView rows = side.get().findViewById(2131297146);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        View row = find(rows, side.get().getString(title));
        assertNotNull("the row", row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        DateUtil.lastRefreshMillis = 0;
        while (shadowOf(side.get()).getNextStartedActivity() != null) ;
        row.performClick();
        return next(side.get());
    }

    /** The screen the activity started last, created and shown. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen opens", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings a screen back to the front, as when the one above it closes. */
    public static void resume(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) c.pause().resume();
        }
    }

    /** Closes every screen these helpers opened (off the event bus) and takes the watch away. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        if (watch != null) Peripheral.unregister(watch);
        watch = null;
    }

    /** The schedules the watch holds, as the app's parser reads them. */
    public static List<FcSchedule> schedulesOn(AlarmStore store) {
        return PacketCodec.parseSchedules(new Packet((byte) 2, (byte) 108, store.schedules));
    }

    /** The first view under root showing exactly text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Row i of a list, laid out. */
    public static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** Lets the alarm list read the watch again: the 10 s guard between reads (WatchIo.claimConnectWindow) is reset. */
    public static void readAgainAllowed() throws Exception {
        Field field = AppComponent.class.getDeclaredField("watchIo");
        field.setAccessible(true);
        WatchIo io = (WatchIo) field.get(AppComponent.getInstance());
        if (io != null) io.lastConnectTime = 0;
    }

    /** Drags a time wheel until it shows target, as a finger does (rows of 100 px). */
    public static void spin(NumberPickerView wheel, int target) {
        wheel.layout(0, 0, 200, 500);
        long t = SystemClock.uptimeMillis();
        float y = 250;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int i = 0; i < 200 && wheel.getValue() != target; i++) {
            y += wheel.getValue() < target ? -60 : 60;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
        assertEquals(target, wheel.getValue());
    }

    /** Picks hour and minute on the two-wheel time picker shown last and confirms. */
    public static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        spin(picker.findViewById(R.id.picker_left), hour);
        spin(picker.findViewById(R.id.picker_right), minute);
        picker.findViewById(R.id.tv_confirm).performClick();
    }

    /** Waits, as a user does, until no loading dialog covers the screen. */
    public static void loaded(Activity screen) throws InterruptedException {
        assertTrue(await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == screen)));
    }

    /** The message of the dialog shown last, or null when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString();
    }

    /** Taps the confirming button of the dialog shown last. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The text of the toast shown last. */
    public static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
