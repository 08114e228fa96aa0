package com.dorlebex.cubitt.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.main.side.SideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtils;
import device.model.FeatureType;
import watchstub.WatchStub;

/** The side screen's device rows as the settings tests use them: a watch product that shows them, a row tapped by its title. */
public final class SideRows {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private SideRows() {
    }

    /**
     * The product list as app/getInfo left it: "S4" (id 3, device 8, SDK type 4), its module mask holding the rows'
     * features (child and game lock, do-not-disturb, disconnect alert, find, notifications, sedentary, camera, heart
     * rate, gesture) and the new alarm kind, so that the connect pushes the app's goal without asking the watch.
     */
    public static void productS4() {
        long mask = 0;
        for (FeatureType type : new FeatureType[]{FeatureType.CHILD_LOCK, FeatureType.DO_NOT_DISTURB, FeatureType.DISCONNECT_ALERT,
                FeatureType.FIND_WATCH, FeatureType.APP_MANAGESS, FeatureType.SEDENTARY_REMINDER, FeatureType.CAMERA,
                FeatureType.HEART_RATE_DETECTION, FeatureType.GESTURE_CONTROL, FeatureType.GAME_LOCK, FeatureType.NEW_ALARM}) {
            mask |= 1L << (type.value() - 1);
        }
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "SAVE_BLE_MSG1",
                "{\"data\":{\"devices\":[{\"id\":8,\"sdkId\":4,\"fs\":" + mask + ",\"ble\":[{\"id\":3,\"n\":\"S4\"}]}]}}");
    }

    /** Opens the side screen with its device rows expanded (the arrow, as a user taps it while the watch is connected). */
    public static SideActivity openExpanded() {
        ActivityController<SideActivity> controller = Robolectric.buildActivity(SideActivity.class).setup();
        opened.add(controller);
        SideActivity side = controller.get();
        pass();
        side.findViewById(2131296694).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return side;
    }

    /** The row view titled title, scrolled into view; null when the side screen does not list it. */
    public static android.view.View row(SideActivity side, String title) {
        RecyclerView list = side.findViewById(2131297146);
        for (int i = 0; i < side.deviceItems.size(); i++) {
            if (title.equals(side.deviceItems.get(i).getTitle())) {
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 4000);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** Taps the row titled title and returns the screen it started, shown, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tap(SideActivity side, String title) throws ClassNotFoundException {
        pass();
        row(side, title).performClick();
        return (T) open(shadowOf(side).getNextStartedActivity());
    }

    /** Shows the screen intent starts (null for none), and destroys it at {@link #closeAll}. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        if (intent == null) return null;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Lets more than the 800 ms the rows allow between taps pass (the app reads the wall clock). */
    public static void pass() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits (up to 15 s) until the watch has got nothing new for 300 ms, running the main looper meanwhile. */
    public static void quiet(WatchStub watch) throws InterruptedException {
        int seen = -1;
        for (int i = 0; i < 50 && seen != watch.received().size(); i++) {
            seen = watch.received().size();
            for (int j = 0; j < 6; j++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
    }

    /** Destroys the screens opened here (off the event bus), newest first. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the screen itself
            }
        }
        opened.clear();
    }
}
