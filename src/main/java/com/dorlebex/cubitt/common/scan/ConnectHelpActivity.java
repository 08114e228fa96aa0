/*
 * Help screen for a failed device connection that guides the user to turn on Bluetooth, grant
 * location access or enable GPS, and that also offers retry, feedback and close actions. onCreate
 * binds the views and routes their clicks to onClick. onResume recomputes locationState through
 * refreshLocationState and asks the system to enable Bluetooth when it is off. The stopped flag is
 * set in onStop and cleared in onResume; it gates both the retry button and bluetoothPoller, which
 * runs on the handler inherited from BaseActivity. On Android 12 and later, each Bluetooth enable
 * request is skipped silently unless BLUETOOTH_CONNECT has been granted.
 */
package com.dorlebex.cubitt.common.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.FeedBackActivity;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.util.PrefsUtils;

import skin.support.content.res.SkinCompatResources;

public class ConnectHelpActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public ImageView closeButton;
    public TextView feedbackButton;

    public TextView enableBluetoothButton;
    public TextView retryButton;
    public TextView locationButton;

    /**
     * True from onStop until the next onResume; while it is set, the retry button does nothing and
     * bluetoothPoller never starts an enable request.
     */
    public boolean stopped;
    /**
     * Written only by refreshLocationState and read when the location button is clicked.
     */
    public int locationState;//0 不需要处理，1 获取不到权限，2 gps 未打开

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131492985);
        titleView = findViewByIds(R.id.title);
        closeButton = findViewByIds(R.id.close_help);
        feedbackButton = findViewByIds(R.id.feedback_help);

        TextView sofar1 = findViewByIds(R.id.sofar1);
        TextView sofar2 = findViewByIds(R.id.sofar2);
        View line1 = findViewByIds(R.id.line1);

        enableBluetoothButton = findViewByIds(R.id.enable_bluetooth);
        retryButton = findViewByIds(R.id.retry_help);
        locationButton = findViewByIds(R.id.needsLocation);

        titleView.setText(2131755150);

        // The feedback button's background is a shape built from a 22dp measurement converted to
        // pixels and a colour resolved through the skin resources, so its colour follows the
        // active skin.
        feedbackButton.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, 2131100124)));


        // All five clickable views share this activity as their listener, so onClick tells them
        // apart by view id.
        closeButton.setOnClickListener(this);
        enableBluetoothButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
    }

    public Runnable bluetoothPoller = new Runnable() {
        @Override
        public void run() {

            // While the screen is stopped and Bluetooth is on, the runnable reposts itself every
            // 1500 ms; removing it first keeps at most one copy queued in the handler.
            if(stopped && isBluetoothEnable()){
                handler.removeCallbacks(bluetoothPoller);
                handler.postDelayed(bluetoothPoller, 1500);
            }
            // Any run while stopped ends here, so no enable request is started in that state.
            if(stopped) return;
            // When the screen is not stopped and Bluetooth is already on, the runnable finishes
            // without reposting, which ends the poll.
            if(!isBluetoothEnable()){

                // ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT from API 31 (Android 12) onward;
                // without that permission the poller returns quietly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                            Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(i);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_help){
            finish();
        }else if(v.getId() == R.id.enable_bluetooth){

            // The same API 31 permission gate as in the poller: without BLUETOOTH_CONNECT the
            // button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                        Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(i);

        }else if(v.getId() == R.id.retry_help){
            // Retry turns the adapter off, then schedules bluetoothPoller 2000 ms later. If the
            // poller then finds Bluetooth off and the screen not stopped, it launches the system
            // enable request, so the user switches Bluetooth back on.
            if(!stopped) {
                closeBluetoothEnable();
                handler.removeCallbacks(bluetoothPoller);
                handler.postDelayed(bluetoothPoller, 2000);
            }
        }else if(v.getId() == R.id.feedback_help){
            startActivity(new Intent(this, FeedBackActivity.class));
        }else if(v.getId() == R.id.needsLocation){
            // State 1 (permission missing) either opens this app's system settings page, when the
            // LOCAL_PERMISSION_REJECT preference is true, or requests ACCESS_FINE_LOCATION with
            // request code 1002. Any other state opens the device location settings; the button is
            // hidden in state 0, so in practice that branch serves state 2.
            if(locationState == 1) {
                if(PrefsUtils.getBoolean(this, "LOCAL_PERMISSION_REJECT", false)){
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // A package URI holding this app's package name selects this app's details
                    // page in the system settings.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
                }
            }else {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
            }
        }
    }

    /**
     * Returns false when getDefaultAdapter gives null, meaning the device has no Bluetooth
     * adapter; otherwise returns the adapter's enabled state.
     */
    public boolean isBluetoothEnable(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter==null)
            return false;
        return bluetoothAdapter.isEnabled();

    }
    /**
     * Returns false without touching the adapter when there is no adapter or, on API 31 and later,
     * when BLUETOOTH_CONNECT is missing; otherwise returns whatever disable() reports.
     */
    public boolean closeBluetoothEnable(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter==null)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return bluetoothAdapter.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here, not only once at creation, picks up permission or GPS changes the user
        // made in the settings screens that onClick opens.
        refreshLocationState();
        stopped = false;
        // Cancels any poll still queued, such as the self-reposting one from the stopped state.
        // onResume does not restart the poll; it prompts directly below instead.
        handler.removeCallbacks(bluetoothPoller);
        if(!isBluetoothEnable()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(HitFitApplication.getInstance(),
                        Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(i);
        }
    }

    public final void refreshLocationState() {
        // Starts from 0 on every call. A missing fine-location permission sets 1, and a disabled
        // GPS provider then overwrites that with 2. With both problems the value ends as 2, so the
        // button opens the location settings before it asks for the permission.
        locationState = 0;
        if(ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            locationState = 1;
        }

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Analytics.getInstance().log(EventType.CONNECT, "ScanActivity"," gps no open ");
            locationState = 2;
        }
        // The location button is visible only while some location problem remains.
        if(locationState != 0){
            locationButton.setVisibility(View.VISIBLE);
        }else{
            locationButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the screen as stopped so that polls already queued no longer prompt the user.
        stopped = true;
    }
}
