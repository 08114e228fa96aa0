/*
 * Lets the user choose the hand the device is set for. Two tappable options each move a check
 * mark, and isLeftHand holds the pending choice, starting from the value in the shared
 * DeviceSettingsManager settings. Save writes that flag into the settings, calls saveSettings,
 * sends it through SyncController, shows a toast and closes. Back closes without saving.
 */
package com.dorlebex.cubitt.main.side.devicesetting.lefthand;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;

public class LeftOrRightHandActivity extends BaseActivity implements View.OnClickListener {
    public TextView leftHandOption, rightHandOption;
    public ImageView leftHandCheck;
    public ImageView rightHandCheck;
    public ImageView backButton;
    public TextView titleText;
    public TextView saveButton;
    /**
     * Starts as true but is overwritten in onCreate with the stored value before any click handler
     * can read it.
     */
    public boolean isLeftHand = true;

    public final void saveHandSetting() {
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        deviceSettingEntity.setLeftHand(isLeftHand);
        DeviceSettingsManager.getInstance().setSettings(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        // Sync runs after the local settings are updated and saved. finish is called here, so
        // onClick does not close the screen itself for Save.
        SyncController.getInstance().syncLeftHand(isLeftHand);
        Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.heart_rate_tip),Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_left_or_right_hand);

        //初始化控件
        leftHandOption = findViewByIds(R.id.leftOrRighthand_left);
        rightHandOption = findViewByIds(R.id.leftOrRighthand_right);
        leftHandCheck = findViewByIds(R.id.img_Left);
        rightHandCheck = findViewByIds(R.id.img_right);
        backButton = findViewByIds(R.id.btn_back);
        titleText = findViewByIds(R.id.tv_Title);
        saveButton = findViewByIds(R.id.tv_Save);

        //titlebar事件监听
        saveButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.lefthand_title));
        saveButton.setText(getString(R.string.lefthand_positioning));

        leftHandOption.setOnClickListener(this);
        rightHandOption.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        //初始化设置状态
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettings();
        isLeftHand = deviceSettingEntity.isLeftHand();

        // Exactly one check mark is visible: true shows the left one, false the right one.
        // INVISIBLE keeps the layout space of the hidden mark.
        leftHandCheck.setVisibility(isLeftHand ? View.VISIBLE : View.INVISIBLE);
        rightHandCheck.setVisibility(isLeftHand ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.tv_Save:
                saveHandSetting();
                break;

            // Tapping an option only changes the pending choice and the marks; nothing is stored
            // until Save.
            case R.id.leftOrRighthand_left:
                isLeftHand = true;
                leftHandCheck.setVisibility(View.VISIBLE);
                // With isLeftHand just set to true this always gives INVISIBLE, hiding the right
                // mark.
                rightHandCheck.setVisibility(isLeftHand ? View.INVISIBLE : View.VISIBLE);
                break;

            case R.id.leftOrRighthand_right:
                isLeftHand = false;
                leftHandCheck.setVisibility(View.INVISIBLE);
                // With isLeftHand false this gives VISIBLE, so the right mark shows while the left
                // one was hidden above.
                rightHandCheck.setVisibility(isLeftHand ? View.INVISIBLE : View.VISIBLE);
                break;
        }
    }
}
