/*
 * Lets the user pick a distance unit and store it on the current user. onCreate reads the stored
 * unit into isMetric, and the option clicks change it and redraw the checks. Save calls
 * saveMetricUnit, which writes 2 for metric and 1 for imperial, either locally right away or after
 * the server confirms. When the screen is destroyed, onDestroy runs the same device sync step for
 * the type-two case.
 */
package com.dorlebex.cubitt.main.side.devicesetting.unit;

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
 * Screen for choosing the distance unit. It is stored as 2 for metric and 1 for imperial (as in the
 * wizard and UnitUtil), on the server when the user has a web id, and only locally otherwise.
 */
public class SettingUnitActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the on-screen choice. It is written to the user record only by saveMetricUnit.
     */
    public boolean isMetric;

    public TextView metricOption;
    public TextView imperialOption;
    public ImageView metricCheck;
    public ImageView imperialCheck;
    public ImageView backButton;
    public TextView saveButton;
    public TextView titleText;

    /**
     * Static accessor for isMetric, used from the anonymous listener in saveMetricUnit. It returns
     * the same value as reading the field directly.
     */
    public static boolean isMetricSelected(SettingUnitActivity activity) {
        return activity.isMetric;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.setting_unit_activity_layout);

        // The ids match the option rows in setting_unit_activity_layout.
        metricOption = findViewByIds(R.id.unit_metric);
        imperialOption = findViewByIds(R.id.unit_imperial);
        metricCheck = findViewByIds(R.id.check_metric);
        imperialCheck = findViewByIds(R.id.check_imperial);
        backButton = findViewByIds(R.id.back_button);
        titleText = findViewByIds(R.id.title_text);
        saveButton = findViewByIds(R.id.save_button);
        saveButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.pre_distance_unit));
        saveButton.setText(getString(R.string.save_distance_unit));

        // Register click listeners
        metricOption.setOnClickListener(this);
        imperialOption.setOnClickListener(this);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        //加载已有单位
        final UserInfo user = DataManager.getInstance().loadUser(DataManager.getInstance().getCurrentUserId());
        // Any stored value other than 1, including an unset 0, shows metric as selected.
        isMetric = user.getMetricUnit() != 1;
        // The checks are kept opposite, so one of the two is visible at any time.
        metricCheck.setVisibility(isMetric ? View.VISIBLE : View.INVISIBLE);
        imperialCheck.setVisibility(isMetric ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Exceptions are caught and printed so closing the screen is not interrupted. Mode 2 syncs
        // device data, and other modes send the current settings entity through syncNotifications.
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
        // Both option clicks only change state and checks. Nothing is stored until save is
        // pressed.
        switch (v.getId()) {
            case R.id.unit_metric:
                isMetric = true;
                metricCheck.setVisibility(isMetric ? View.VISIBLE : View.INVISIBLE);
                imperialCheck.setVisibility(isMetric ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.unit_imperial:
                isMetric = false;
                metricCheck.setVisibility(isMetric ? View.VISIBLE : View.INVISIBLE);
                imperialCheck.setVisibility(isMetric ? View.INVISIBLE : View.VISIBLE);
                break;

            case R.id.back_button:
                finish();
                break;
            case R.id.save_button:
                saveMetricUnit();
                break;

        }
    }

    /**
     * Takes the current user directly and looks up its web id. A non-blank id sends the code to
     * the server, and the local record is updated only on success. On error, a network message is
     * shown and the screen stays open. A blank id writes locally and closes with no dialog.
     */
    public final void saveMetricUnit(){
        final UserInfo user = DataManager.getInstance().getCurrentUser();
        final String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));
        if (!CommonUtil.isBlank(userId)) {
            //保存并发送到云
            showLoadingDialog();
            Log.d("alex_test", "save: " + isMetric);
            // The server uses the same codes as the local field: "2" metric, "1" imperial.
            new UserApi().setMetric(isMetric?"2":"1", Integer.parseInt(userId), HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T bean) {
                    dismissLoadDialog();
                    DialogManager.getInstance().showSingleActionDialog(SettingUnitActivity.this,
                            getString(R.string.common_network_error_message));
                    if (bean != null) {
                        Log.v("ABC_TEST", "bean = " + bean.toString());
                    }
                }

                @Override
                public <T> void onSuccess(T bean) {
                    if (user != null) {
                        // Reads the flag when the callback runs. For example, choosing imperial
                        // and saving stores 1, and choosing metric stores 2.
                        user.setMetricUnit(isMetricSelected(SettingUnitActivity.this)? 2:1);
                        DataManager.getInstance().saveUser(user);
                    }
                    finish();

                    dismissLoadDialog();
                }
            });
        } else {
            //保存在本地
            if (user != null) {
                // Same mapping as the server path: true gives 2 and false gives 1.
                user.setMetricUnit(isMetric? 2:1);
                DataManager.getInstance().saveUser(user);
            }
            finish();
        }

    }
}
