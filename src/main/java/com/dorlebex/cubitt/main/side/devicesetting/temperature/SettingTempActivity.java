/*
 * Lets the user pick a temperature unit and write it into the current user's record. onCreate
 * reads the stored unit into isCelsius and draws the two check marks. Option clicks change
 * isCelsius and redraw the checks, and the save button passes it to saveTempUnit. That method
 * either writes the record at once or waits for the server to confirm, and then closes the screen.
 * When the screen is destroyed, onDestroy pushes data toward the device if the sync controller
 * reports the type-two case.
 */
package com.dorlebex.cubitt.main.side.devicesetting.temperature;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.base.AppComponent;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.config.SyncController;
import device.settings.DeviceSettingsManager;
import device.settings.model.DeviceSettingEntity;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.net.request.BaseRequest;
import app.user.UserApi;

/**
 * Screen for choosing the temperature unit. The unit is stored as 2 for Celsius and 1 for
 * Fahrenheit (as UnitUtil reads it). It is saved to the server when the user has a web id, and only locally otherwise.
 */
public class SettingTempActivity  extends BaseActivity implements View.OnClickListener{
    /**
     * The choice shown on screen. It reaches the stored user record only through saveTempUnit, so
     * toggling an option and leaving with back stores nothing.
     */
    public boolean isCelsius;

    public TextView celsiusOption;
    public TextView fahrenheitOption;
    public ImageView celsiusCheck;
    public ImageView fahrenheitCheck;
    public ImageView backButton;
    public TextView saveButton;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.setting_temp_activity_layout);

        // The Celsius and Fahrenheit rows use the layout's unit_metric and unit_imperial ids, so
        // onClick matches on those ids.
        celsiusOption = findViewByIds(R.id.unit_metric);
        fahrenheitOption = findViewByIds(R.id.unit_imperial);
        celsiusCheck = findViewByIds(R.id.check_metric);
        fahrenheitCheck = findViewByIds(R.id.check_imperial);
        backButton = findViewByIds(R.id.back_button);
        titleText = findViewByIds(R.id.title_text);
        saveButton = findViewByIds(R.id.save_button);
        saveButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.pre_temperature_unit));
        saveButton.setText(getString(R.string.save_temperature_unit));

        celsiusOption.setOnClickListener(this);
        fahrenheitOption.setOnClickListener(this);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        //加载已有单位
        UserInfo user = DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserId());
        // Any stored value other than 1, including an unset 0, shows Celsius as selected.
        isCelsius = user.getTempUnit() != 1;
        // The two checks are always set opposite to each other, so exactly one is visible.
        celsiusCheck.setVisibility(isCelsius ? View.VISIBLE : View.INVISIBLE);
        fahrenheitCheck.setVisibility(isCelsius ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs however the screen closes, including after a save. Any exception is caught and
        // printed so a failed sync cannot break teardown. In mode 2 the device data is synced. In
        // any other mode the current device settings entity goes to syncNotifications.
        try {
            if (SyncController.getInstance().isTypeTwo()) {
                if (AppComponent.getInstance().getMode() == 2) {
                    SyncController.getInstance().syncDeviceData();
                } else {
                    DeviceSettingEntity entity = DeviceSettingsManager.getInstance().getSettings();
                    SyncController.getInstance().syncNotifications(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onClick(View v) {
        // Both option cases set the flag and redraw both checks. Back closes without saving, while
        // save hands the current flag to saveTempUnit.
        switch (v.getId()) {
            case R.id.unit_metric:
                isCelsius = true;
                celsiusCheck.setVisibility(isCelsius ? View.VISIBLE : View.INVISIBLE);
                fahrenheitCheck.setVisibility(isCelsius ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.unit_imperial:
                isCelsius = false;
                celsiusCheck.setVisibility(isCelsius ? View.VISIBLE : View.INVISIBLE);
                fahrenheitCheck.setVisibility(isCelsius ? View.INVISIBLE : View.VISIBLE);
                break;

            case R.id.back_button:
                finish();
                break;
            case R.id.save_button:
                saveTempUnit();
                break;

        }
    }

    /**
     * Reloads the current user, looks up its web id, and branches on whether that id is blank.
     * With an id, the unit code is sent to the server and the local record changes only in
     * onSuccess. On error, a network message is shown and the screen stays open, so the user can
     * retry. Without an id, the record is saved at once. In both paths, Celsius becomes 2 and
     * Fahrenheit becomes 1.
     */
    public final void saveTempUnit(){
        // Shown before the branch, so each path must dismiss it, which both do.
        showLoadingDialog();
        UserInfo user = DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserId());
        final String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));
        if (!CommonUtil.isBlank(userId)) {
            //保存并发送到云
            new UserApi().setTempUnit(isCelsius ? "2" : "1", Integer.parseInt(userId), HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T bean) {
                    dismissLoadDialog();
                    DialogManager.getInstance().showSingleActionDialog(SettingTempActivity.this,
                            getString(R.string.common_network_error_message));
                    if (bean != null) {
                        Log.v("ABC_TEST", "bean = " + bean.toString());
                    }
                }

                @Override
                public <T> void onSuccess(T bean) {
                    dismissLoadDialog();
                    if (user != null) {
                        // isCelsius is read when the callback runs, not when the request was
                        // built.
                        user.setTempUnit(isCelsius ? 2 : 1);
                    }
                    DataManager.getInstance().saveUser(user);
                    // Finishing leads to onDestroy, which runs the device sync.
                    finish();
                }
            });
        } else {
            //保存在本地
            dismissLoadDialog();
            if (user != null) {
                user.setTempUnit(isCelsius ? 2 : 1);
            }

            // Saved before finish so that onDestroy syncs after the new unit is stored.
            DataManager.getInstance().saveUser(user);
            finish();
        }

    }
}
