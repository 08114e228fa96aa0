/*
 * Scans for nearby Bluetooth watches, lists them, and connects the chosen one or binds it to a
 * family member. onCreate registers the activity with the shared connect manager as listener and
 * scan listener. onDeviceFound then filters scan hits into the DeviceStore, and onCallBack
 * refreshes the list and the single-device card from the device list it receives. Picking a device
 * goes through a confirm dialog, or the family-bind dialogs when launched with from=family, into
 * connectDevice. connectDevice fills ConnectParams and calls BleConnector after a 3-second delay.
 * Connection outcomes come back through onElegant, which leads to binding, uploads and navigation,
 * or to timeout and error dialogs. selectedDevice, familyReconnect and connectAttempts carry state
 * between these steps.
 */
package com.dorlebex.cubitt.common.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.backgroup.RunBackgroundActivity;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.features.Features1Activity;

import app.analytics.AnalyticsEvents;
import core.kit.app.ble.connect.BleConnector;
import app.testconfig.TestSettings;
import app.data.db.DataManager;
import core.kit.app.common.dialog.custom.CustomDialogBuilder;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import app.function.FunctionManager;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;
import core.kit.app.common.scan.DeviceAdapter;
import core.kit.app.common.scan.DeviceSelectCallback;
import core.kit.app.common.scan.DeviceStore;
import core.kit.app.common.scan.DialShopCache;
import core.kit.app.common.scan.ScanDevice;
import app.config.SyncController;
import device.sync.DeviceInfoManager;
import core.kit.app.flow.TestFlow;
import app.dial.DialManager;
import core.kit.app.util.AnimationHelper;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.report.ReportApi;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;
import core.kit.sdk.config.params.ConnectParams;
import core.kit.sdk.connect.ConnectManager;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.base.AppComponent;
import core.kit.sdk.scan.BleScanListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pl.droidsonroids.gif.GifImageView;

import skin.support.content.res.SkinCompatResources;

public class ScanActivity extends BaseActivity implements BleScanListener, View.OnClickListener, DeviceSelectCallback, DeviceAdapter.Callback {
    /**
     * Full scan result list; it stays hidden until the more button is tapped, and onCallBack only
     * updates the single-device card while the list is hidden.
     */
    private ListView deviceList;
 
  
    private ConstraintLayout refreshLayout;
    private GifImageView loadingGif;
    private ConnectManager connectManager;

  
    /**
     * Set when the features screen is opened after a successful connect, so that onResume
     * continues with goNextAfterConnect once the user comes back.
     */
    private boolean pendingFeatures = false;
    /**
     * Member id from the "member" extra; it is the user the family dialog binds the device to, and
     * it is written to CURRENT_MEMBER_USER_ID when reconnecting.
     */
    private String memberId;
    /**
     * Becomes true once reconnectFamilyDevice runs; from then on, timeout and failure codes in
     * onElegant go to onConnectFailed instead of showing dialogs.
     */
    private boolean familyReconnect = false;
    /**
     * Current user id captured in onCreate, before any family reconnect rewrites
     * CURRENT_MEMBER_USER_ID; onConnectFailed writes it back.
     */
    private String currentUserId;
    /**
     * Keys of the form "name--address" already added during this scan, so the same name and
     * address pair is stored only once; refreshScan clears them.
     */
    private List<String> foundDeviceKeys = new ArrayList<>();
    private DeviceStore deviceStore;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place, so the adapter keeps
     * holding the same list object.
     */
    private List<ScanDevice> devices = new ArrayList<>();
    private TextView skipButton,deviceNameText,deviceAddressText,moreLink,helpLink;
    private ImageView backButton;
    /**
     * Read from the "flag" extra; it shows the skip link and makes the link open MainActivity
     * instead of finishing.
     */
    private boolean skipToMain = false;
    /**
     * Value of the "from" extra; "family" routes every device selection to the bind dialog and
     * skips refreshSettings in onCreate.
     */
    private String sourceFrom;
    private Dialog familyDialog, unbindDialog;
    private Dialog connectTipDialog;
    /**
     * selectedDevice is the device being connected or bound; firstFoundDevice is assigned only
     * while null, so the card keeps showing the first device ever reported.
     */
    private ScanDevice selectedDevice, firstFoundDevice;
 
    /**
     * Incremented before each user-started connect; connectRunTimeOut picks its dialog by whether
     * this is below 1.
     */
    private int connectAttempts = 0;
    private ConstraintLayout deviceLayout,moreLayout;



    /**
     * Checks only the GPS provider; because onResume calls it, the dialog appears again every time
     * the screen resumes while GPS is off.
     */
    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean ok = false;
        assert lm != null;
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ok = true;
        }
        if (!ok) {
            DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.gps_check_msg));
            // The callback is set on the DialogManager singleton right after showing, so
            // confirming opens the system location settings.
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", " gps no open ");
        }
    }

    /**
     * The checkbox state is passed to every button callback, and any of the three buttons stores
     * today's date under CONNECT_ERROR_TIME when the box is checked; only the secondary button
     * also opens the help screen with flag 0.
     */
    private void showConnectErrorDialog() {
        DialogManager.getInstance().showSelectDialog(this, getString(R.string.connect_ios_bind_failed_guide_1),
                getString(R.string.connect_device_unsuccessful), getString(R.string.system_contact_us),
                getString(R.string.system_ok), 220);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onCheckedChange(boolean checked) {
                if (checked) {
                    PrefsUtils.putString(ScanActivity.this, "CONNECT_ERROR_TIME", DateUtil.getTodayString());
                }
            }

            @Override
            public void onSecondaryAction(boolean checked) {
                Intent intent = new Intent(ScanActivity.this, ConnectHelpActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                if (checked) {
                    PrefsUtils.putString(ScanActivity.this, "CONNECT_ERROR_TIME", DateUtil.getTodayString());
                }
            }

            @Override
            public void onChoiceSelected(boolean checked) {
                if (checked) {
                    PrefsUtils.putString(ScanActivity.this, "CONNECT_ERROR_TIME", DateUtil.getTodayString());
                }
            }
        });
    }



    /**
     * Handles a failed family reconnect: it drops the link, puts back the user id captured in
     * onCreate in place of the member id written by reconnectFamilyDevice, and finishes with
     * result 1.
     */
    private void onConnectFailed() {
        AppComponent.getInstance().getDeviceController().disconnect();
        Log.d("ruken", "connectFamilyDeviceFail: ** ");
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", currentUserId);
        setResult(1);
        finish();
    }

    /**
     * Binds the device to the current user right away, then runs the slower follow-up on the main
     * looper 500 ms later. The toast and the success event are sent immediately, before that
     * delayed block runs.
     */
    private void onConnectSuccess() {
        bindDevice(DataManager.getInstance().getCurrentUserId());
        SyncController.getInstance().setPendingAlarmSync(true);
        Log.d("ruken", "run:   connected ***** 3 ");
        Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", " onElegant  connected ");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HitFitApplication.getInstance().setFirebaseTopic();
                DialManager.getInstance().refreshShopList(null);
                dismissLoadDialog();
                // The battery level is stored on a separate thread, so the preference write does
                // not run on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity, AppComponent.getInstance().getBatteryLevel());
                    }
                }).start();
                // Only the upload steps read selectedDevice, so both are skipped when the
                // selection is cleared.
                if (selectedDevice != null) {
                    updateDialShopList(selectedDevice.getAddress());
                    uploadBleInfo();
                }
                // SHOW_MODULES defaults to true and is set false here, so the features screen
                // opens at most once. For example, on the first connect with device number 64 the
                // features screen opens; on any later connect, or with another device number,
                // goNextAfterConnect runs directly.
                if (PrefsUtils.getBoolean(HitFitApplication.getInstance(), "SHOW_MODULES", true)
                        && SyncController.getInstance().getDeviceNumber() == 64) {
                    pendingFeatures = true;
                    PrefsUtils.putBoolean(HitFitApplication.getInstance(), "SHOW_MODULES", false);
                    startActivity(new Intent(ScanActivity.this, Features1Activity.class));
                } else {
                    goNextAfterConnect();
                }
                FunctionManager.getInstance().refreshConfig();
            }
        }, 500);
        sendFirebase(AnalyticsEvents.CONNECT_DEVICE_SUCCESS);
        Toast.makeText(this, getString(R.string.connect_elegant_suc), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the member's last name for the unbind message, or an empty string when no user is
     * stored under that id.
     */
    private String getFamilyMemberName(String id) {
        UserInfo user = DataManager.getInstance().loadUser(id);
        if (user != null) {
            return user.getLastName();
        }
        return "";
    }



    /**
     * activityRun is inherited from BaseActivity; the permission prompt is skipped when it is
     * false.
     */
    private void checkPermissions() {
        if (activityRun) checkLocalPermission(this);
    }


    /**
     * Switches the screen into family-reconnect mode and reconnects to the device DataManager
     * reports as active. The member id, or an empty string when it is null, is stored before
     * disconnecting. When there is no active device, MainActivity is opened and this activity
     * stays on the stack.
     */
    private void reconnectFamilyDevice() {
        Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", "reConnectByFamilyDevice() ");
        familyReconnect = true;
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", memberId == null ? "" : memberId);
        AppComponent.getInstance().getDeviceController().disconnect();
        Log.d("ruken", "reConnectByFamilyDevice: **  " + memberId);
        Log.d("ruken", "reConnectByFamilyDevice: ****  " + DataManager.getInstance().getCurrentUserId());
        DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
        if (deviceInfo != null) {
            Log.d("ruken", "reConnectByFamilyDevice: " + deviceInfo.getDeviceName() + "  " + deviceInfo.getUserId());
            ScanDevice scanDevice = new ScanDevice();
            scanDevice.setName(deviceInfo.getDeviceName());
            scanDevice.setAddress(deviceInfo.getDeviceId());
            // Builds a ScanDevice from the stored name and MAC so it can go through the same
            // connectDevice path as a scanned device.
            scanDevice.setType(1);
            connectDevice(scanDevice);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }


    }

    /**
     * Starts a fresh scan: it resets the connect manager, clears the DeviceStore, the shown list
     * and the duplicate keys, then registers again as scan listener. firstFoundDevice and the
     * card's visibility are not touched.
     */
    private void refreshScan() {
        connectManager.reset();
        deviceStore.clear();
        devices.clear();
        foundDeviceKeys.clear();
        deviceAdapter.notifyDataSetChanged();
        connectManager.setScanListener(this);
        Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", " refresh  ");
    }

    /**
     * Does nothing without a selection. Otherwise it reuses the stored record for this address and
     * user, or creates one, and saves it marked as bound. It is called with the current user after
     * a connect and with memberId from the family dialog.
     */
    private void bindDevice(String userId) {

        if (selectedDevice != null) {
            DeviceInfo deviceInfo = DataManager.getInstance().findDevice(selectedDevice.getAddress(), userId);
            if (deviceInfo == null) {
                deviceInfo = new DeviceInfo(selectedDevice.getAddress(), userId, selectedDevice.getName(), "DorlebexWatch", "", true, null, null, "", 0L, 0L, 0L);
            }
            deviceInfo.setBindStatus(true);
            DataManager.getInstance().saveDevice(deviceInfo);
        }
    }

    /**
     * The resolved name is written back into the ScanDevice passed in, so later reads of
     * selectedDevice see it. SyncController decides from that name whether the device is accepted.
     * An accepted device gets a loading dialog and a delayed connect; any other device gets the
     * unregistered-device dialog.
     */
    private void connectDevice(ScanDevice device) {
        selectedDevice = device;
        String name = device.getName();
        String resolvedName = TestSettings.getInstance().resolveTestBle(name);
        selectedDevice.setName(resolvedName);
        boolean accepted = SyncController.getInstance().connectDevice(selectedDevice.getName());
        // The log line calls into AppComponent and Bluetooth state; catching here keeps a logging
        // failure from stopping the connect.
        try {

            Analytics.getInstance().log(EventType.CONNECT, "ScanActivity",
                    "setSDKAndConnect: " + accepted + " name " + selectedDevice.getName() + " mac " + selectedDevice.getAddress() + " SDK_TYPE "
                            + AppComponent.getInstance().getDeviceType() + "  isBluetoothEnable(): " + isBluetoothEnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (accepted) {
            showLoadingDialog();
            Log.d("ScanActivity", "setSDKAndConnect: " + accepted);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The selection is read again after the delay rather than captured, so a null
                    // selection at run time cancels the connect.
                    if (null == selectedDevice) return;
                    // getRemoteDevice only accepts upper-case MAC strings and rejects a lower-case
                    // address, so the stored address is upper-cased first.
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(selectedDevice.getAddress().toUpperCase());
                    if (device != null) {
                        ConnectParams params = AppComponent.getInstance().getConnectParams();
                        // If no params exist yet, updateBoundDevice is called and the params are
                        // fetched again before they are filled.
                        if (null == params) {
                            SyncController.getInstance().updateBoundDevice();
                            params = AppComponent.getInstance().getConnectParams();
                        }
                        params.setAddress(selectedDevice.getAddress());
                        params.setName(selectedDevice.getName());
                        params.setUserId(DataManager.getInstance().getCurrentUserId());
                        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            params.setHeight(currentUser.getHeight());
                            params.setWeight(currentUser.getWeight());
                            // Calendar months count from 0, hence the +1: a birthday of 5 March
                            // gives DATE 5, MONTH 2 turned into 3, and the calendar year.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(currentUser.getBirthday().getTime());
                            params.setBirthDay(calendar.get(Calendar.DATE));
                            params.setBirthMonth(calendar.get(Calendar.MONTH) + 1);
                            params.setBirthYear(calendar.get(Calendar.YEAR));
                        }
                        AppComponent.getInstance().setConnectParams(params);
                        Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", "setSDKAndConnect: 1 " + device.getName());
                        // This call runs 3000 ms after connectDevice returns; the callers' reset
                        // of the connect manager has already happened by then.
                        BleConnector.getInstance().connect(device);
                    }
                }
            }, 3000);
        } else {
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", " not authorized ");
            DialogManager.getInstance().dismissAll();
            DialogManager.getInstance().showConfirmDialogWithColor(this, getString(R.string.dialog_unregistered_device_title),
                    getString(R.string.system_cancel), getString(R.string.dialog_unregistered_device_confirm),
                    R.dimen.dialog_height_minor);
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    // The report needs the user's web id; with a blank web id, or no device
                    // selected, the confirm only closes the dialog.
                    DialogManager.getInstance().dismissAll();
                    UserInfo user = DataManager.getInstance().getCurrentUser();
                    String webId = user.getWebId();
                    if (CommonUtil.isBlank(webId)) return;
                    if (selectedDevice == null) return;
                    // A small JSON object is built by string concatenation: name W1 with address
                    // AA:BB gives {"bluetooth":"W1", "mac":"AA:BB"}.
                    String device = "{" +
                            "\"bluetooth\":\"" + selectedDevice.getName() + "\", " +
                            "\"mac\":\"" + selectedDevice.getAddress() + "\"" +
                            "}";
                    new ReportApi().addReport(ScanActivity.this, webId, device, user.getAccount(), "device not support", "ScanActivity", new ResultListener() {
                        @Override
                        public <T> void onError(T errorInfo) {
                            Log.d(TAG, "onFail: ");
                        }

                        @Override
                        public <T> void onSuccess(T successInfo) {
                            Log.d(TAG, "onSuccess: ");
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Needs a selected device. The dialog cannot be cancelled, so only its three buttons close it.
     * It is rebuilt on each call and stored in connectTipDialog so the click listeners can dismiss
     * it.
     */
    private void showConnectTipDialog() {
        if (selectedDevice == null) {
            return;
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTheme(R.style.DialogThemeLight);
        builder.setHeightRes(R.dimen.dialog_height_major);
        builder.setWidthRes(R.dimen.dialog_width_major);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_half_ctrl);
        builder.setText2(R.id.info_text, getString(R.string.connect_will_start) + "\n" + selectedDevice.getName());
        builder.setText2(R.id.left_button, getString(R.string.confirm));
        builder.setTextBackground(R.id.right_button, DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22), 0, SkinCompatResources.getColor(this, R.color.dialogButtonStroke), SkinCompatResources.getColor(this, R.color.dialogButtonStrokePressed)));
        builder.setTextBackground(R.id.left_button, DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.colorTextButton)));
        builder.setText2(R.id.right_button, getString(R.string.system_ok));
        builder.setClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button starts the connect: it counts an attempt, connects, and then
                // resets the connect manager while the delayed connect is still pending.
                connectAttempts++;
                connectTipDialog.dismiss();
                connectDevice(selectedDevice);
                Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", " showConnectTip connect start ");
                AppComponent.getInstance().getConnectManager(ScanActivity.this).reset();
            }
        });
        builder.setClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectTipDialog.dismiss();
            }
        });
        builder.setClickListener(R.id.close_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectTipDialog.dismiss();
            }
        });
        connectTipDialog = builder.build();
        if (!connectTipDialog.isShowing()) {
            connectTipDialog.show();
        }
    }

    /**
     * Asks whether to bind the selected device to the family member. Yes binds it to memberId and
     * goes on to the unbind question; cancel and close only dismiss the dialog.
     */
    private void showFamilyDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTheme(R.style.DialogThemeLight);
        builder.setHeightRes(R.dimen.dialog_height_major);
        builder.setWidthRes(R.dimen.dialog_width_major);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_half_ctrl);
        builder.setText2(R.id.info_text, getString(R.string.bind_question));
        builder.setText2(R.id.left_button, getString(R.string.yes_please));
        builder.setTextBackground(R.id.right_button, DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22), 0, SkinCompatResources.getColor(this, R.color.dialogButtonStroke), SkinCompatResources.getColor(this, R.color.dialogButtonStrokePressed)));
        builder.setTextBackground(R.id.left_button, DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.colorTextButton)));
        builder.setText2(R.id.right_button, getString(R.string.system_cancel));
        builder.setClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                familyDialog.dismiss();
                bindDevice(memberId);
                Log.d("ruken", "onClick: *** 1 ");
                showUnbindDialog();
            }
        });
        builder.setClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                familyDialog.dismiss();
            }
        });
        builder.setClickListener(R.id.close_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                familyDialog.dismiss();
            }
        });
        familyDialog = builder.build();
        if (!familyDialog.isShowing()) {
            familyDialog.show();
        }
    }

    /**
     * Second step of the family flow, naming the member via getFamilyMemberName. The left button
     * finishes with result 1 and data "finish". The right button starts reconnectFamilyDevice.
     * Close only dismisses, which leaves the user on the scan screen.
     */
    private void showUnbindDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTheme(R.style.DialogThemeLight);
        builder.setHeightRes(R.dimen.dialog_height_major);
        builder.setWidthRes(R.dimen.dialog_width_major);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_half_ctrl);
        builder.setText2(R.id.info_text, getString(R.string.unbind_notify, getFamilyMemberName(memberId)));
        builder.setText2(R.id.left_button, getString(R.string.not_please));
        builder.setTextBackground(R.id.right_button, DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22), 0, SkinCompatResources.getColor(this, R.color.dialogButtonStroke), SkinCompatResources.getColor(this, R.color.colorBubbleAccountDeleted)));
        builder.setTextBackground(R.id.left_button, DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22), 0, 0, SkinCompatResources.getColor(this, R.color.colorTextButton)));
        builder.setText2(R.id.right_button, getString(R.string.yes_please_unbind));
        builder.setClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("data", "finish");
                setResult(1, intent);
                finish();
            }
        });
        builder.setClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("ruken", "onClick: **** 12 ");
                unbindDialog.dismiss();
                reconnectFamilyDevice();
            }
        });
        builder.setClickListener(R.id.close_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();

            }
        });
        unbindDialog = builder.build();
        if (!unbindDialog.isShowing()) {
            unbindDialog.show();
        }
    }



 
  
    /**
     * Selection callback; it routes like a list item click: the bind dialog in family mode,
     * otherwise the connect confirm dialog.
     */
    @Override
    public void callBack(ScanDevice device) {
        if (sourceFrom != null && sourceFrom.equals("family")) {

            selectedDevice = device;
            showFamilyDialog();
        } else {
            selectedDevice = device;

            showConnectTipDialog();
        }
    }

    /**
     * Prompts once for whatever blocks scanning, unless the user has turned the prompt off through
     * LOCAL_PERMISSION3. GPS being off overrides the permission result: on API 30 with location
     * denied and GPS off, missingType goes from 1 to 2, so cancel opens location settings and no
     * permission request is made.
     */
    public void checkLocalPermission(Activity context) {
        boolean promptEnabled = PrefsUtils.getBoolean(context, "LOCAL_PERMISSION3", true);
        if (!promptEnabled) return;
        // 0: nothing missing, 1: location permission missing, 2: GPS off, 3: Bluetooth or location permission missing (API 31+)
        int missingType = 0;
        // From API 31, scanning and connecting need the Bluetooth runtime permissions; fine
        // location is checked along with them and folded into the same case.
        if (Build.VERSION.SDK_INT >= 31) {
            int blueScan = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
            int blueConnect = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
            int fine = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (blueScan != PackageManager.PERMISSION_GRANTED || blueConnect != PackageManager.PERMISSION_GRANTED
                    || fine != PackageManager.PERMISSION_GRANTED) {
                missingType = 3;
            }
        } else {
            int location = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (location == PackageManager.PERMISSION_GRANTED) {
                missingType = 0;
            } else {
                missingType = 1;
            }
        }
        boolean gpsEnabled = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        assert lm != null;
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsEnabled = true;
        }
        if (!gpsEnabled) {
            Analytics.getInstance().log(EventType.CONNECT, "ScanActivity", " gps no open ");
            missingType = 2;
        }
        if (missingType == 0) return;

        DialogManager.getInstance().showDismissableConfirm(context, context.getString(R.string.permission_title),
                context.getString(R.string.we_need_permission), context.getString(R.string.ok));
        // missingType is reassigned above, so the anonymous callback cannot capture it. This
        // effectively-final copy fixes the value the dialog acts on.
        int requestType = missingType;
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirm only records that the user declined further prompts; all requests are
                // made from onCancel.
                PrefsUtils.putBoolean(context, "LOCAL_PERMISSION3", false);
            }

            @Override
            public void onCancel() {
                if (requestType == 1) {
                    boolean permissionRejected = PrefsUtils.getBoolean(context, "LOCAL_PERMISSION_REJECT", false);
                    // LOCAL_PERMISSION_REJECT comes from preferences; when it is true, the app
                    // details settings page opens instead of asking again.
                    if (permissionRejected) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri packageName = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(packageName);
                        context.startActivity(intent);
                    } else {
                        // Request code 1001 makes onRequestPermissionsResult restart the scan
                        // after 2 seconds.
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                    }
                } else if (requestType == 3) {
                    // Goes through requestPermission, whose result arrives with code 2001 and may
                    // then ask for location with 1001.
                    requestPermission(context);
                } else {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs on connection timeout when not in family-reconnect mode. With no counted attempts it
     * shows a plain timed-out dialog. Otherwise it shows the unsuccessful dialog, whose confirm
     * opens the help screen with flag 0, and starts TestFlow on the address and name held in the
     * current ConnectParams.
     */
    public void connectRunTimeOut() {
        Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "runTimeOut ");
        if (connectAttempts < 1) {
            DialogManager.getInstance().dismissAll();
            DialogManager.getInstance().showConfirmDialog(this, getString(R.string.connect_error),
                    getString(R.string.system_cancel),
                    getString(R.string.connect_timed_out));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    DialogManager.getInstance().dismissAll();
                    Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "connect error timed out ");
                }
            });
        } else {
            DialogManager.getInstance().dismissAll();
            DialogManager.getInstance().showConfirmDialog(this, getString(R.string.connect_device_unsuccessful),
                    getString(R.string.system_cancel),
                    getString(R.string.system_contact_us));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "connect error timed out  " + connectAttempts);
                    DialogManager.getInstance().dismissAll();
                    Intent intent = new Intent(ScanActivity.this, ConnectHelpActivity.class);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
            });


            TestFlow test = new TestFlow();
            String address = AppComponent.getInstance().getConnectParams().getAddress();
            String name = AppComponent.getInstance().getConnectParams().getName();
            test.start(address, name, "", "", this, 1, 0);
        }

    }

    /**
     * Clears pendingFeatures first, so onResume does not navigate again. On the first successful
     * connect, FIRST_CONNECT_SUCCESS defaults to true; both flags are then cleared and
     * RunBackgroundActivity opens with request code 1010. Later connects go straight to
     * MainActivity and finish this screen.
     */
    private void goNextAfterConnect() {
        pendingFeatures = false;
        if (PrefsUtils.getBoolean(this, "FIRST_CONNECT_SUCCESS", true)) {
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "connected ");
            PrefsUtils.putBoolean(this, "FIRST_CONNECT_SUCCESS", false);
            PrefsUtils.putBoolean(this, "FIRST_INTO_MAIN", false);
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "go run back ");
            startActivityForResult(new Intent(this, RunBackgroundActivity.class), 1010);
        } else {
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "go main ");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Returns false on hardware without a Bluetooth adapter, where getDefaultAdapter returns null.
     */
    public boolean isBluetoothEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from RunBackgroundActivity, whatever the result code, moves on to
        // MainActivity and closes the scan screen.
        if (requestCode == 1010) {
            DialogManager.getInstance().dismissAll();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * The incoming list is copied into the adapter's list, and the card is updated only while the
     * full list is hidden. The more button appears only once there are at least two devices, and
     * the card's text is set from the first device only once.
     */
    @Override
    public void onCallBack(List<ScanDevice> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        deviceAdapter.notifyDataSetChanged();

        if (this.devices != null && this.devices.size() > 0) {
            if (deviceList.getVisibility() == View.GONE) {
                if(deviceLayout.getVisibility()==View.GONE) {
                    deviceLayout.setAnimation(new AnimationHelper().createShowAnimation());
                    deviceLayout.setVisibility(View.VISIBLE);
                }
                if(this.devices.size()>1&&moreLayout.getVisibility()==View.GONE){
                    moreLayout.setAnimation(new AnimationHelper().createShowAnimation());

                    moreLayout.setVisibility(View.VISIBLE);
                }
                if(firstFoundDevice==null){
                    firstFoundDevice=this.devices.get(0);
                    if(firstFoundDevice!=null) {
                        deviceAddressText.setText(firstFoundDevice.getAddress());
                        deviceNameText.setText(firstFoundDevice.getName());
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Switches from the single-device card to the full list: it hides the card and the more
        // button, slides the list in, and shows the refresh button and connect_help_link in place
        // of select_device_link.
        if(view.getId()==R.id.more_button){
            deviceLayout.clearAnimation();
            moreLayout.clearAnimation();
            deviceLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            deviceList.setAnimation(new AnimationHelper().slideIn(this,deviceList.getWidth()*-1,deviceList.getWidth(),0.0F,0.0F));
            deviceList.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            moreLink.setVisibility(View.VISIBLE);
            helpLink.setVisibility(View.GONE);
            loadingGif.setVisibility(View.GONE);
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onclick more ");
        }else if(view.getId()==R.id.back_button){
            finish();
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onclick back ");
        }else if(view.getId()==R.id.refresh_button){
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onclick refresh ");
            refreshScan();
        }else if(view.getId()==R.id.first_device_layout){
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onclick device layout ");
            if(firstFoundDevice!=null) {
                if (sourceFrom != null && sourceFrom.equals("family")) {
                    selectedDevice = firstFoundDevice;
                    showFamilyDialog();
                } else {
                    selectedDevice = firstFoundDevice;
                    connectAttempts++;

                    connectDevice(selectedDevice);
                    AppComponent.getInstance().getConnectManager(this).reset();
                }
            }

        }else if(view.getId()==R.id.skip_link){
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onclick skip ");
            // With skipToMain, MainActivity opens on top of this screen, which is not finished.
            if (skipToMain) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                finish();
            }
        }else if(view.getId()==R.id.select_device_link||view.getId()==R.id.connect_help_link){
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onclick hlep ");
            Intent intent = new Intent(this, ConnectHelpActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);

        }
    }

    /**
     * position indexes the devices list, which is the same list the adapter shows.
     */
    private ListView.OnItemClickListener itemClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            if (sourceFrom != null && sourceFrom.equals("family")) {
                selectedDevice = devices.get(position);
                showFamilyDialog();
            } else {
                selectedDevice = devices.get(position);
                Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", " connect device 1 ");
                showConnectTipDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound by id: moreLayout is the more_button, refreshLayout is the
        // refresh_button, moreLink is connect_help_link and helpLink is select_device_link.
        addContentView(R.layout.activity_scan);
        deviceList = findViewByIds(R.id.device_list);
        deviceLayout = findViewByIds(R.id.first_device_layout);
        moreLayout = findViewByIds(R.id.more_button);
        deviceAddressText= findViewByIds(R.id.address_text);
        deviceNameText= findViewByIds(R.id.name_text);
        skipButton = findViewByIds(R.id.skip_link);
        moreLink = findViewByIds(R.id.connect_help_link);
        helpLink = findViewByIds(R.id.select_device_link);
        backButton = findViewByIds(R.id.back_button);
        refreshLayout = findViewByIds(R.id.refresh_button);
        loadingGif = findViewByIds(R.id.loadingGif);
        deviceLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        helpLink.setOnClickListener(this);
        moreLink.setOnClickListener(this);
        skipToMain = getIntent().getBooleanExtra("flag", false);
        sourceFrom = getIntent().getStringExtra("from");
        memberId = getIntent().getStringExtra("member");
        currentUserId = DataManager.getInstance().getCurrentUserId();
        // This activity registers with the shared connect manager as listener, connect listener
        // and scan listener; onDestroy resets and closes that manager.
        connectManager = AppComponent.getInstance().getConnectManager(this);
        connectManager.addListener(this);
        connectManager.setConnectListener(this);
        connectManager.setScanListener(this);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.colorActive));
        deviceStore = new DeviceStore();
        // The DeviceStore is given this activity at init, before the adapter and list are wired
        // up.
        deviceStore.init(this);
        deviceAdapter = new DeviceAdapter(devices, this, this);

        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(itemClickListener);
        deviceLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0,
                SkinCompatResources.getColor(this, R.color.dialogButtonLight)));
        moreLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 10), 0,
                SkinCompatResources.getColor(this, R.color.dialogButtonStroke),SkinCompatResources.getColor(this, R.color.colorBubbleAccountDeleted)));
        // Initial state: only the help link, plus the skip link when the "flag" extra is set, is
        // visible until scan results arrive.
        deviceList.setVisibility(View.GONE);
        deviceLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        if (!skipToMain) {
            skipButton.setVisibility(View.GONE);
        }else{
            skipButton.setVisibility(View.VISIBLE);
        }
        refreshLayout.setVisibility(View.GONE);
        moreLink.setVisibility(View.GONE);
        helpLink.setVisibility(View.VISIBLE);
        helpLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpLink.getPaint().setAntiAlias(true);
        moreLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreLink.getPaint().setAntiAlias(true);
        Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", "onCreate() ");
        // The permission prompt runs after the views are set up, since its callbacks may start
        // activities and requests.
        checkPermissions();
        sendFirebase(AnalyticsEvents.SCAN_PAGE);
        if (sourceFrom == null || !sourceFrom.equals("family")) {
            SyncController.getInstance().refreshSettings(null);
        }
        DeviceInfoManager.getInstance().requestDeviceInfo(this);
    }

    private DeviceAdapter deviceAdapter;

    /**
     * Leaving the screen resets and closes the shared connect manager and closes any dialog still
     * open through DialogManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppComponent.getInstance().getConnectManager(this).reset();
        AppComponent.getInstance().getConnectManager(this).close();
        DialogManager.getInstance().dismissAll();
    }

    /**
     * Devices without a name are skipped, as are name and address pairs already seen and any MAC
     * already stored for the user or a member. New hits go to the DeviceStore under keys such as
     * "W1--AA:BB"; the same MAC under another name gets its own key.
     */
    @Override
    public void onDeviceFound(int rssi, BluetoothDevice device) {
        String name = device.getName();
        String address = device.getAddress();
        if (!TextUtils.isEmpty(name) && !this.foundDeviceKeys.contains(name + "--" + address) && isNewDevice(name, address)) {
            ScanDevice scanDevice = new ScanDevice(address, name, rssi);
            deviceStore.add(scanDevice);
            foundDeviceKeys.add(name + "--" + address);
        }
    }
    @Override
    public void onElegant(final int code, Object obj) {
        super.onElegant(code, obj);
        // The outcome is handled in a Runnable posted to the inherited handler, not directly
        // inside the connect callback.
        Runnable runnable = new Runnable() {
            public void run() {
                // 32: connected, 8193: connection timed out, 8195: connection failed
                if (code == 32) {
                    onConnectSuccess();
                } else if (code == 8193) {
                    if (familyReconnect) {
                        onConnectFailed();
                    } else {
                        connectRunTimeOut();
                    }
                    sendFirebase(AnalyticsEvents.CONNECT_DEVICE_FAIL);
                } else if (code == 8195) {
                    // Only the failure case bails out when the activity is not running; the
                    // timeout case goes on in any state.
                    if (!activityRun) return;
                    if (familyReconnect) {
                        onConnectFailed();
                    } else {
                        showConnectErrorDialog();
                    }
                    sendFirebase(AnalyticsEvents.CONNECT_DEVICE_FAIL);
                }

            }

        };
        handler.post(runnable);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2001 answers the Bluetooth request; if fine location is still missing, it is
        // requested next with 1001.
        if (requestCode == 2001) {
            int location = ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (location != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
        }
        if (requestCode == 1001) {
            // Waits 2 seconds before refreshing the scan and skips the refresh if the activity has
            // stopped running; an exception from refreshScan is only printed.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!activityRun)
                        return;
                    try {
                        refreshScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Returning from the features screen opened after a connect continues the navigation. The
        // GPS and Bluetooth checks then run on every resume.
        if (pendingFeatures) {
            goNextAfterConnect();
        }
        checkGpsEnabled();
        checkBluetoothEnabled();
    }
     /**
      * On API 31 and above, each requestPermission call adds the two Bluetooth permissions to this
      * list. Below 31 the list stays empty and no request is sent.
      */
     private List<String> pendingPermissions = new ArrayList<>();
    public void requestPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= 31) {
            pendingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            pendingPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        if (pendingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(context, pendingPermissions.toArray(new String[]{}), 2001);
        }
    }

    /**
     * Uploads the connected watch's id, MAC and country code for the user's web id. Nothing is
     * sent when the web id is blank. Integer.parseInt throws on a non-numeric id, and that
     * exception is caught below. An upload error also closes the loading dialog.
     */
    public void uploadBleInfo() {
        try {
            String userId = DataManager.getInstance().getWebIdOfUser("" + DataManager.getInstance().getCurrentUserId());
            if (!CommonUtil.isBlank(userId)) {
                new UserApi().setBluetoothInfo(SyncController.getInstance().getDeviceIdByName(selectedDevice.getName()), Integer.parseInt(userId), selectedDevice.getAddress(), CommonUtil.getCountryCode(this), HitFitApplication.getInstance(), new ResultListener() {
                    @Override
                    public <T> void onError(T errorInfo) {
                        dismissLoadDialog();
                    }

                    @Override
                    public <T> void onSuccess(T successInfo) {

                    }
                });
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * When Bluetooth is off it offers to turn it on. On API 31 and above without
     * BLUETOOTH_CONNECT, confirm only closes the dialog, because the enable request needs that
     * permission.
     */
    public void checkBluetoothEnabled() {
        if (!isBluetoothEnable()) {
            Analytics.getInstance().log(EventType.CONNECT, "action_ScanActivity", " ble no open ");
            DialogManager.getInstance().dismissAll();
            DialogManager.getInstance().showConfirmDialog(this, getString(R.string.turn_bluetooth_on_des),
                    getString(R.string.not_now), getString(R.string.turn_bluetooth_on_title));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    DialogManager.getInstance().dismissAll();
                    if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;

                    }
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                    // After the enable request, a timer starts that restarts the scan once
                    // Bluetooth is on.
                    scheduleScanTimeout();
                }

                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }
            });
        }

    }

    /**
     * A device counts as new unless its MAC matches, by exact string equality, a non-blank device
     * id stored for the user or any of their members.
     */
    private boolean isNewDevice(String showName, String mac) {
        List<DeviceInfo> list = DataManager.getInstance().getDevicesOfUserAndMembers(DataManager.getInstance().getStoredUserId());
        if (list != null) {
            for (DeviceInfo deviceInfo : list) {
                if (!CommonUtil.isBlank(deviceInfo.getDeviceId()) && deviceInfo.getDeviceId().equals(mac)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every 6 seconds, while Bluetooth is still off, it schedules itself again. Once Bluetooth is
     * on, it clicks the refresh button, which goes through onClick into refreshScan.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isBluetoothEnable()) {
                refreshLayout.performClick();
                Log.d("dorlebex0925bto", "refresh p");
            } else {
                scheduleScanTimeout();
            }

        }
    };

    public void scheduleScanTimeout() {
        // Removing pending runs first keeps at most one timeout task queued at a time.
        handler.removeCallbacks(scanTimeoutTask);
        handler.postDelayed(scanTimeoutTask, 6000);
    }



    /**
     * On a MAC not yet in DialShopCache, it clears sleep data and the cached DIAL_SHOP_LIST3. The
     * MAC is then saved in every case, so reconnecting the same watch keeps both.
     */
    private void updateDialShopList(String mac) {
        boolean hasEntry = new DialShopCache().contains(mac);
        if (!hasEntry) {
            SyncController.getInstance().clearSleepData();
            PrefsUtils.putObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3", null);
        }
        new DialShopCache().save(mac);
    }
}
