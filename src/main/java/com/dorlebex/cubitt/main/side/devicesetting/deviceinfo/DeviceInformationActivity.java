/*
 * Shows the active device's firmware version, name and id, and offers actions that go through
 * SyncController: opening the firmware screen, a reset-and-restart, and an unpair that refreshes
 * the settings and then closes this screen. onCreate binds the views and wires the firmware row
 * and the version text to openFirmwareVersion. initView wires the back button, the reset row and
 * the unpair text to onClick. The two CustomDialog instances are kept in fields so that their own
 * button listeners can dismiss them. Device details are read from DataManager on create and again
 * on every resume.
 */
package com.dorlebex.cubitt.main.side.devicesetting.deviceinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.side.devicesetting.firmwareversion.FirmwareVersionActivity;

import app.config.SyncController;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog2.CustomDialog;
import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import device.model.FeatureType;
import device.sync.BitUtils;

import skin.support.content.res.SkinCompatResources;

public class DeviceInformationActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    /**
     * showResetDialog sets this field before showing the dialog, so its button listeners find it
     * assigned; unpairDialog works the same way for showUnpairDialog.
     */
    public Dialog dialog;
    public Dialog unpairDialog;
    public ImageView backButton;
    public TextView deviceIdView;
    public TextView deviceNameView;
    public ImageView arrowView;
    public ConstraintLayout resetRow;
    public TextView firmwareVersionView;
    public TextView unpairView;
    public View footerView;

    public final void refreshDeviceInfo() {
        DeviceInfo activeDevice = DataManager.getInstance().getActiveDevice();
        // With no active device, the views keep their previous text. Concatenating with "" turns
        // each value into text, and a null value shows as "null".
        if (activeDevice != null) {
            firmwareVersionView.setText("" + activeDevice.getFirmwareVersion());
            deviceNameView.setText("" + activeDevice.getDeviceName());
            deviceIdView.setText("" + activeDevice.getDeviceId());
        }
    }

    private void onFirmwareRowClick(View view) {
        openFirmwareVersion();
    }

    private void onFirmwareVersionClick(View view) {
        openFirmwareVersion();
    }

    public final void openFirmwareVersion() {
        // Both the firmware row and the version text lead here, and the firmware screen opens only
        // when DateUtil.hasElapsedSince(1000L) returns true.
        if (DateUtil.hasElapsedSince(1000L)) {
            startActivity(new Intent(this, FirmwareVersionActivity.class));
        }
    }

    public final void initView() {
        titleView.setText(getString(R.string.dfu_title));
        unpairView.setOnClickListener(this);
        resetRow.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The device details are filled in here during onCreate and again by onResume.
        refreshDeviceInfo();
        // The unpair text and its arrow are shown for SDK types 1, 2, 3 and 5, and for type 4 only
        // when the RESET feature bit is set in the other mask. In every other case both are
        // hidden.
        if (SyncController.getInstance().isSdkType3() || SyncController.getInstance().isSdkType2() || (SyncController.getInstance().isSdkType4() && BitUtils.isOtherMaskBitSet(FeatureType.RESET.value())) || SyncController.getInstance().isSdkType5() || SyncController.getInstance().isSdkType1()) {
            unpairView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            unpairView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }
    }

    public final void updateFooterVisibility() {
        // The footer shows only when isTypeTwo and isFirmwareChecked both hold.
        if (SyncController.getInstance().isTypeTwo() && SyncController.getInstance().isFirmwareChecked()) {
            footerView.setVisibility(View.VISIBLE);
            return;
        }
        footerView.setVisibility(View.GONE);
    }

    public final void showResetDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTheme(R.style.CustomThemeDialog);
        builder.setHeightDimenRes(R.dimen.dimens_18dp);
        builder.setWidthDimenRes(R.dimen.dimens_280dp);
        // Because the dialog is not cancelable, it closes only through its two buttons, and each
        // button dismisses it.
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_confirm);
        builder.setText(R.id.tv_positive, getString(2131755435));
        builder.setTextBackground(R.id.tv_negative, DrawableUtils.createBackground(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 22.0f), 0, SkinCompatResources.getColor(this, R.color.appColor4), SkinCompatResources.getColor(this, R.color.error)));
        builder.setTextBackground(R.id.tv_positive, DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, 2131100124)));
        builder.setText(R.id.tv_negative, getString(2131755439));
        builder.setText(2131297869, getString(2131755234));
        builder.setClickListener(R.id.tv_positive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SyncController.getInstance().resetAndRestart();
            }
        });
        builder.setClickListener(R.id.tv_negative, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Dialog build = builder.build();
        // The dialog is stored before show, so the listeners above, which read this field, dismiss
        // this instance.
        this.dialog = build;
        build.show();
    }

    public final void showUnpairDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTheme(R.style.CustomThemeDialog);
        builder.setHeightDimenRes(R.dimen.dimens_18dp);
        builder.setWidthDimenRes(R.dimen.dimens_280dp);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_confirm);
        builder.setText(R.id.tv_positive, getString(2131755435));
        builder.setTextBackground(R.id.tv_negative, DrawableUtils.createBackground(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 22.0f), 0, SkinCompatResources.getColor(this, R.color.appColor4), SkinCompatResources.getColor(this, R.color.error)));
        builder.setTextBackground(R.id.tv_positive, DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22.0f), 0, 0, SkinCompatResources.getColor(this, 2131100124)));
        builder.setText(R.id.tv_negative, getString(2131755439));
        builder.setText(2131297869, getString(2131755236));
        builder.setClickListener(R.id.tv_positive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unpairDialog.dismiss();
                // Logs the unpair event, then refreshes the settings; the activity finishes from
                // the callback whatever code or data it receives.
                Analytics.getInstance().logEvent(EventType.CONNECT, DeviceInformationActivity.this.TAG, "unPairDevice 1 ");
                SyncController.getInstance().refreshSettings((code, data) -> onUnpaired(code, data));
            }

            private void onUnpaired(int code, Object data) {
                DeviceInformationActivity.this.finish();
            }
        });
        builder.setClickListener(R.id.tv_negative, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unpairDialog.dismiss();
            }
        });
        Dialog build = builder.build();
        this.unpairDialog = build;
        build.show();
    }

    @Override
    public void onClick(View view) {
        // iv_back finishes the activity. ll_reset starts the unpair flow, with a match warning
        // first when ranking is on and a match is running. tv_unpair_device opens the reset dialog
        // when isTypeTwo holds and shows a toast otherwise. Other ids do nothing.
        int i = view.getId();
        if (i != R.id.iv_back) {
            if (i != R.id.ll_reset) {
                if (i == R.id.tv_unpair_device) {
                    if (!SyncController.getInstance().isTypeTwo()) {
                        Toast.makeText(this, getString(2131756138), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showResetDialog();
                    return;
                }
                return;
            } else if (RankManager.getInstance().isRankEnabled() && RankManager.getInstance().isInMatch()) {
                DialogManager.getInstance().showConfirmDialog(this, getString(2131755879), getString(2131755439), getString(2131755435));
                DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The match is ended before the settings refresh, and the activity
                        // finishes once the refresh calls back.
                        RankManager.getInstance().setPkStarted(false);
                        Analytics.getInstance().logEvent(EventType.CONNECT, DeviceInformationActivity.this.TAG, "unPairDevice 1 ");
                        SyncController.getInstance().refreshSettings((code, data) -> onUnpaired(code, data));
                    }

                    private void onUnpaired(int code, Object data) {
                        DeviceInformationActivity.this.finish();
                    }
                });
                return;
            } else {
                showUnpairDialog();
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_device_info);
        TextView tvWatchName = findViewByIds(R.id.tv_watch_name);
        this.titleView = findViewByIds(R.id.tv_title);
        this.backButton = findViewByIds(R.id.iv_back);
        this.arrowView = findViewByIds(R.id.iv_arrow_three);
        this.firmwareVersionView = findViewByIds(R.id.tv_firmware_version);
        this.deviceNameView = findViewByIds(R.id.tv_device_name);
        this.deviceIdView = findViewByIds(R.id.tv_device_id);
        this.unpairView = findViewByIds(R.id.tv_unpair_device);
        this.resetRow = findViewByIds(R.id.ll_reset);
        // The firmware row and the version text get their listeners here. The back, reset and
        // unpair clicks are wired later in initView, which needs these fields assigned first.
        findViewByIds(R.id.ll_update).setOnClickListener(v -> onFirmwareRowClick(v));
        findViewByIds(R.id.tv_firmware_version).setOnClickListener(v -> onFirmwareVersionClick(v));
        this.footerView = findViewByIds(R.id.view_line);
        // The divider gets a drawn background in the skin's background9 color, and
        // updateFooterVisibility then decides whether it is shown.
        this.footerView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0f), 0, 0, SkinCompatResources.getColor(this, R.color.background9)));
        initView();
        updateFooterVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details are read again on each resume, so values changed while another screen was in
        // front show here.
        refreshDeviceInfo();
    }
}
