package com.dorlebex.cubitt.testing;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.base.AppComponent;
import app.data.model.UserInfo;
import app.dial3.DownloadStateEvent;
import app.dial3.dfu.DfuState;
import app.net.AppConfig;
import app.util.ByteWriter;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import com.polidea.rxandroidble3.Peripheral;
import device.sync.DeviceInfoManager;
import watchstub.DialSlots;
import watchstub.WatchStub;

/**
 * The phone, cloud account and watch as the watch-face tests need them: an account of the cloud signed in
 * with the watch "Watch W1" (product 3 of model 7, round 240 screen) bound, and connected.
 */
public final class FacesPhone {
    public static final String NAME = "Watch W1";
    /** The watch model (catalogue device id) the store is asked for. */
    public static final int MODEL = 7;

    private FacesPhone() {
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens screen with intent (or its plain intent when null) as the system does, until {@link #closeScreens}. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        screens.add(controller.setup());
        return controller.get();
    }

    /** Destroys the screens opened, newest first, so none hears the next test's events. */
    public static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).destroy();
        }
        screens.clear();
    }

    /** The next screen of this class the app started, passing over others (guides, tips), or null. */
    public static Intent started(Class<?> screen) {
        return started(i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
    }

    /** The next activity the app started for action (another app's, such as the gallery), or null. */
    public static Intent started(String action) {
        return started(i -> action.equals(i.getAction()));
    }

    private static Intent started(Predicate<Intent> wanted) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !wanted.test(intent));
        return intent;
    }

    /** The stages of pushes and updates as the screens' push dialogs hear them (DownloadStateEvent), in order. */
    public static final class Stages {
        public final List<DfuState> seen = new CopyOnWriteArrayList<>();
        public final List<Integer> progress = new CopyOnWriteArrayList<>();

        public Stages() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(DownloadStateEvent event) {
            seen.add(event.getState());
            progress.add(event.getProgress());
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Signs in a new cloud account with the watch at mac bound and connected; the watch reports its dial slots
     * (features 263 and 284, several faces 25). Returns the account.
     */
    public static CloudStub.User watchConnected(CloudStub cloud, WatchStub watch, int... slots) throws InterruptedException {
        bluetoothOn(watch.getMacAddress(), NAME);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "SAVE_BLE_MSG1",
                "{\"data\":{\"devices\":[{\"id\":" + MODEL + ",\"sdkId\":1,\"scnId\":2,\"ble\":[{\"id\":3,\"n\":\"W1\"}]}]}}");
        // A fresh process: no product looked up yet (CloudRule does the rest).
        DeviceInfoManager.getInstance().cachedDeviceWebInfo = null;
        CloudStub.User account = new CloudStub.User();
        account.id = 4000 + cloud.users.size();
        account.account = "faces" + account.id + "@example.com";
        cloud.users.put(account.id, account);
        UserInfo user = new UserInfo();
        user.setUserId("faces-" + watch.getMacAddress()); // the phone's database outlives a test: one user a watch
        user.setWebId(String.valueOf(account.id));
        user.setBirthday(new GregorianCalendar(1992, 4, 20).getTime());
        signedInWithWatch(user, watch.getMacAddress(), NAME);
        AppConfig.getInstance().updateUser(user.getWebId(), "1.1.0.7");
        for (int slot : slots) DialSlots.of(watch).slots.add(slot);
        ByteWriter.setBit(watch.deviceInfo, 9, 25, true);
        ByteWriter.setBit(watch.deviceInfo, 37, 263 - 256, true);
        ByteWriter.setBit(watch.deviceInfo, 37, 284 - 256, true);
        Peripheral.register(watch);
        AppComponent.getInstance().getDeviceController().connectTo(watch.getMacAddress());
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
        return account;
    }
}
