/*
 * Shows the about screen: a rounded logo, the app version, a contact email read from module data,
 * and rows that lead back or to AuthorizationAct. The logo view also has hidden touch gestures:
 * repeated presses switch a stored test flag, and a press held for over ten seconds copies files
 * and starts a data export. The long-press countdown field and runnable are shared between the
 * touch listener and the base class handler. The bleTestView entry is shown or hidden again on
 * every resume, from the test settings switch.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.AuthorizationAct;

import com.google.gson.Gson;
import app.util.DensityUtils;
import device.info.DeviceInfo;
import g.fit.app.dialog.FileCopyHelper;
import device.sync.ModuleUpdateManager;
import device.model.ModuleType;
import g.fit.app.device.model.info.AboutInfo;
import app.testconfig.TestSettings;
import g.fit.app.export.DataExporter;
import app.util.PrefsUtils;

import java.util.Map;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {



    public RelativeLayout firstItemLayout, thirdItemLayout, fourthItemLayout, authLayout;
    public ImageView backButton, avatarView, logoView;
    public TextView titleText, versionText, emailText;
    public View  bleTestView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_about_us);
        // avatarView and logoView are both looked up by R.id.logoView, so they refer to one view,
        // and anything set through either field applies to that view.
        avatarView = findViewByIds(R.id.logoView);
        backButton = findViewByIds(R.id.backButton);
        firstItemLayout = findViewByIds(R.id.firstItemLayout);
        fourthItemLayout = findViewByIds(R.id.fourthItemLayout);
        titleText = findViewByIds(R.id.titleText);
        logoView = findViewByIds(R.id.logoView);
        bleTestView = findViewByIds(R.id.bleTestView);
        authLayout = findViewByIds(R.id.authLayout);
        emailText = findViewByIds(R.id.email_text);

        thirdItemLayout = findViewByIds(R.id.thirdItemLayout);
        authLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        firstItemLayout.setOnClickListener(this);
        fourthItemLayout.setOnClickListener(this);
        thirdItemLayout.setOnClickListener(this);
        bleTestView.setOnClickListener(this::onClickBleTest);
        versionText = findViewByIds(R.id.versionText);
        // The corner radius is 30dp converted to pixels for this screen's density, and Glide
        // applies it as a transform to the placeholder drawable.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(this, 30)));
        Glide.with(this).load(R.drawable.placeholder).apply(options).into(avatarView);
        initView();
        try {
            // The module data maps the ABOUT type's numeric value, as a string key, to a JSON
            // string that is parsed into AboutInfo. If the map, the entry or the parsed object is
            // missing, or parsing throws, the email text keeps its layout value.
            Map<String, String> data = ModuleUpdateManager.getInstance().getAppModuleData();
            if (data != null){
                AboutInfo info = new Gson().fromJson(data.get(String.valueOf(ModuleType.ABOUT.value())),AboutInfo.class);
                if (info != null){
                    emailText.setText(info.getEmail());
                }
            }
        }catch (Exception e){
            // the about info is optional
        }
        setupLongPress();
    }
    public int longPressCountdown;
    /**
     * Each run lowers the countdown by one and calls refreshState; the touch listener below only
     * resets the count and removes pending runs from handler.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressCountdown--;
            refreshState();
        }
    };
    public final void setupLongPress() {
        avatarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // Press event
                        longPressCountdown = 15; // Set the countdown
                        refreshState();
                        break;
                    case MotionEvent.ACTION_UP: // Touch lifted event
                    case MotionEvent.ACTION_CANCEL: // Cancel press event
                        longPressCountdown = 15; // Reset the countdown and cancel longPressRunnable
                        handler.removeCallbacks(longPressRunnable);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still receives it.
                return false;
            }
        });
    }

    public final void refreshState() {
    }

    public final void initView() {


        titleText.setText(R.string.about_us_title);
        versionText.setText(DeviceInfo.getAppVersion(this) + "(50)");

        logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // Press event
                        // The counter cycles 1 through 9 and then 0, one step per press. From a
                        // fresh screen, press 4 stores false under TEST_COUNT_KEY and press 9
                        // stores true and shows a toast; presses 10 to 14 bring the counter
                        // through 0 to 4, which stores false again.
                        tapCount = (tapCount + 1) % 10;
                        if (tapCount == 9) {
                            PrefsUtils.putBoolean(AboutUsActivity.this,"TEST_COUNT_KEY",true);
                            Toast.makeText(AboutUsActivity.this, "Test open", Toast.LENGTH_SHORT).show();
                        }
                        if (tapCount==4){
                            PrefsUtils.putBoolean(AboutUsActivity.this,"TEST_COUNT_KEY",false);
                        }
                        lastTapTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP: // lift up event
                    case MotionEvent.ACTION_CANCEL: // Cancel press event
                        // The time is measured from the last press, so holding the finger down for
                        // 11 seconds (more than 10000 ms) copies files and runs DataExporter with
                        // both numbers 0; Math.abs makes the order of the subtraction irrelevant.
                        if (Math.abs(lastTapTime - System.currentTimeMillis()) > 10000) {//10*1000ms
                            new FileCopyHelper(AboutUsActivity.this).copy();
                            Toast.makeText(AboutUsActivity.this, "copy success_1", Toast.LENGTH_SHORT).show();
                            new DataExporter().export(HitFitApplication.getInstance(), 0, 0);
                        }
                        break;
                }
                // Returning true consumes the press, so this listener also receives the lift or
                // cancel event it checks above.
                return true;
            }
        });
    }
    public int tapCount = 0;
    public long lastTapTime;
    private void onClickBleTest(View view){

        startActivity(new Intent(this, BleTestActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            finish();
        } else if (id == R.id.authLayout) {
            startActivity(new Intent(this, AuthorizationAct.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume rather than once in onCreate, so the entry's visibility
        // follows a test switch changed on another screen.
        bleTestView.setVisibility(TestSettings.getInstance().isTestSwitchOn() ? View.VISIBLE : View.GONE);
    }
}
