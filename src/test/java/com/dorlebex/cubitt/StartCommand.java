package com.dorlebex.cubitt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.testing.TestPhone;
import com.dorlebex.cubitt.start.StartPageAct;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.dialog.DateUtil;
import app.sync.codec.PacketCodec;
import cloudstub.CloudStub;
import watchstub.WatchStub;

/**
 * Starts the app as a phone does, against the cloud and watch stand-ins, and walks a new user from the
 * launcher to the main screen: intro, sign up, profile, scan and bind, then a sync of the watch's steps. Prints
 * each screen's texts and saves it to target/screens/NN-ClassName.png. Run: mvn -B test -Dtest=StartCommand -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h868dp-420dpi")
public class StartCommand {
    private static final String MAC = "C0:FF:EE:00:00:01";
    private static final String NAME = "Watch W1";
    private final String email = "new" + System.currentTimeMillis() + "@mail.example";
    private final CloudStub cloud = new CloudStub();
    private final WatchStub watch = new WatchStub(MAC, NAME);
    private int shot;

    @Test
    public void start() throws Exception {
        cloud.start();
        System.setProperty("cubitt.gateway", cloud.baseUrl());
        ApiConfig.getInstance().init(HitFitApplication.getInstance());
        TestPhone.bluetoothOn(MAC, NAME);
        // The product list (app/getInfo) the app matches scanned names against ("W1" is part of NAME).
        cloud.devices.add(Map.of("id", 7, "sdkId", 1, "ble", List.of(Map.of("id", 3, "n", "W1"))));
        Peripheral.register(watch);
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        try {
            walk();
        } finally {
            Peripheral.unregister(watch);
            cloud.stop();
            System.clearProperty("cubitt.gateway");
        }
    }

    private void walk() throws Exception {
        Activity a = show(Robolectric.buildActivity(StartPageAct.class).setup().get());
        a = show(follow(a)); // intro
        while (!a.isFinishing()) {
            a.findViewById(R.id.next_button).performClick();
            if (!a.isFinishing()) show(a);
        }
        a = show(follow(a)); // login choice
        a.findViewById(R.id.bt_sign_up_hos).performClick();
        Activity signUp = show(follow(a));
        ((EditText) signUp.findViewById(R.id.acount_input)).setText(email);
        Dialog before = ShadowDialog.getLatestDialog();
        // The button drops taps within 1 s of the last, counted from when DateUtil loads (at this first tap).
        DateUtil.lastRefreshMillis = 0;
        signUp.findViewById(R.id.send_code_button).performClick();
        await("code-sent notice", () -> messageShown(before), 10);
        Dialog sent = ShadowDialog.getLatestDialog();
        ((EditText) signUp.findViewById(R.id.password_input)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.confirm_input)).setText(cloud.codes.get(email));
        show(signUp);
        signUp.findViewById(R.id.action_button).performClick();
        await("sign-up reply", () -> messageShown(sent), 10);
        Dialog done = ShadowDialog.getLatestDialog();
        save("Dialog", done.getWindow().getDecorView());
        done.findViewById(R.id.tv_cancel).performClick();
        Activity profile = show(follow(signUp));
        ((EditText) profile.findViewById(R.id.user_last_name)).setText("Nova");
        show(profile);
        profile.findViewById(R.id.btn_next).performClick(); // user/set, then the scan screen
        await("profile saved", () -> shadowOf(profile).peekNextStartedActivity() != null, 10);
        Activity scan = follow(profile);
        await("watch found", () -> scan.findViewById(R.id.first_device_layout).getVisibility() == View.VISIBLE, 10);
        show(scan);
        scan.findViewById(R.id.first_device_layout).performClick(); // bind and connect
        await("watch connected", () -> shadowOf(scan).peekNextStartedActivity() != null, 20);
        a = show(follow(scan));
        if (!(a instanceof MainActivity)) { // first connect: the background-run tips, then main
            a.findViewById(R.id.back_button).performClick();
            Intent request = shadowOf(scan).getNextStartedActivityForResult().intent;
            shadowOf(scan).receiveResult(request, Activity.RESULT_CANCELED, null);
            a = show(follow(scan));
        }
        // The watch holds today's steps so far; the sync button reads them into the day data.
        long time = System.currentTimeMillis() / 60000 * 60000 - 60000;
        byte[] steps = Arrays.copyOf(PacketCodec.encodeDateTime(time), 14);
        steps[5] = 60;
        steps[7] = 1;
        steps[8] = 0x0F;
        steps[9] = (byte) 0xA0; // 4000 steps
        watch.hold(1, steps);
        MainActivity main = (MainActivity) a;
        main.findViewById(R.id.sync_btn).performClick();
        TextView status = main.findViewById(R.id.statusText);
        await("sync", () -> main.getString(R.string.sync_connect_over).equals(status.getText().toString()), 20);
        show(main);
        System.out.println("Walk ended at " + a.getClass().getSimpleName() + ", watch connected: " + watch.isConnected()
                + ", steps synced: " + DataManager.getInstance().findDailySteps(DataManager.getInstance().getCurrentUserId(),
                DateUtil.formatMillis(time, "yyyy-MM-dd")).getTotalSteps());
    }

    /** Opens the activity the given one started last, with the intent it used. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Whether a message dialog other than {@code before} is showing (the loading dialog has no text). */
    private static boolean messageShown(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != before && d.isShowing() && d.findViewById(R.id.tv_description) != null;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void await(String what, BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the phone's clock runs with ours
        }
    }

    private Activity show(Activity a) throws Exception {
        save(a.getClass().getSimpleName(), a.getWindow().getDecorView());
        return a;
    }

    /** Prints the visible texts under the view and saves it as target/screens/NN-name.png. */
    private void save(String name, View v) throws Exception {
        idle();
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 2280);
        }
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        String file = String.format("%02d-%s.png", ++shot, name);
        System.out.println("== " + file + " " + texts);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
