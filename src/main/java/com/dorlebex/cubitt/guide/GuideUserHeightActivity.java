/*
 * Onboarding screen where the user picks a height on a NumberPickerView, in centimetres or inches
 * depending on the user's metric unit code, before moving on to GuideUserWeightActivity.
 * heightValue holds centimetres in both modes: the listener converts inch picks with
 * UnitUtil.inchToCm, and the display converts back with cmToInch. The action button calls
 * saveHeight, which uploads the height as guide step 5 when the user has a web id and then saves
 * locally, or saves directly when there is none. saveData stores the height and progress 5, then
 * opens the weight screen.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.config.SyncController;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GuideUserHeightActivity extends BaseActivity implements View.OnClickListener {
    public TextView heightUnitText;
    public TextView heightValueText;
    public TextView actionButton;
    public ConstraintLayout tipLayout;
    public ImageView backImage;
    /**
     * Centimetres in both unit modes; 170 is the starting value.
     */
    public float heightValue = 170f;
    public NumberPickerView heightPicker;
    /**
     * Overwritten in onCreate from the user's metric unit code.
     */
    public boolean isMetric = true;
    public UserInfo user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_user_height);
        heightUnitText = findViewByIds(R.id.tv_height_unit);
        heightValueText = findViewByIds(R.id.tv_height_value);
        actionButton = findViewByIds(R.id.tv_action);
        tipLayout = findViewByIds(R.id.layout_height);
        backImage = findViewByIds(R.id.iv_back);
        heightPicker = findViewByIds(R.id.picker_height);
        backImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            // With no stored current user, a default user from SyncController is used for the rest
            // of the screen.
            user = SyncController.createDefaultUser();
        }
        isMetric = user.getMetricUnit() == 2;
        if (isMetric) {
            heightValueText.setText((int) heightValue + "");
            heightUnitText.setText(getString(R.string.unit_height_metric));
        } else {
            heightUnitText.setText(getString(R.string.unit_height_inch));
            // Imperial display truncates the converted inches with (int).
            heightValueText.setText((int) (heightValue * UnitUtil.cmToInch) + "");
        }
        backImage.setColorFilter(SkinCompatResources.getColor(this, R.color.common_gray));
        initView();
        initData();
    }

    public final void initView() {
        tipLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.layout_bg)));

    }

    public final void initData() {

        List<String> valueList = new ArrayList<>();
        int index = 0;
        if (isMetric) {
            // Metric list has 201 entries, 40 to 240 cm, and the default 170 maps to index 130.
            for (int i = 0; i <= 200; i++) {
                valueList.add((40 + i) + "");
            }
            index = (int) heightValue - 40;
        } else {
            // Imperial list has 80 entries, 15 to 94 inches.
            for (int i = 0; i <= 79; i++) {
                valueList.add((15 + i) + "");
            }
            index = (int) (heightValue * UnitUtil.cmToInch) - 15;
        }

        // Clamps out-of-range heights to the first or last entry, so setValue gets a valid index.
        if (index < 0) {
            index = 0;
        } else if (index >= valueList.size()) {
            index = valueList.size() - 1;
        }
        heightPicker.setDisplayedValues(valueList.toArray(new String[valueList.size()]));
        heightPicker.setMinValue(0);
        heightPicker.setMaxValue(valueList.size() - 1);
        heightPicker.setValue(index);
        heightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (isMetric) {
                    heightValue = 40 + newVal;
                    heightValueText.setText((int) heightValue + "");
                } else {
                    int value = 15 + newVal;
                    // Inches go back to centimetres so heightValue stays metric, while the
                    // TextView keeps the whole inch picked.
                    heightValue = value * UnitUtil.inchToCm;
                    heightValueText.setText(value + "");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " back ");
        } else if (v.getId() == R.id.tv_action) {
            saveHeight();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " action ");
        }

    }

    /**
     * Sends the height in cm, the unit code from UnitUtil rather than this activity's isMetric,
     * and step 5. A failure shows network_error and saves nothing, so the user can retry. Without
     * a web id, only the local save runs.
     */
    public final void saveHeight() {
        String webId = DataManager.getInstance().getWebIdOfUser("" + user.getUserId());
        if (!CommonUtil.isBlank(webId)) {
            showLoadingDialog();
            UserApi userHandler = new UserApi();
            userHandler.setHeightAndMetric(heightValue, Integer.parseInt(webId), UnitUtil.getMetricUnitCode(HitFitApplication.getInstance()),
                    5, HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                        @Override
                        public <T> void onSuccess(T obj) {
                            dismissLoadDialog();
                            onSaveComplete(GuideUserHeightActivity.this);
                        }

                        @Override
                        public <T> void onError(T obj) {
                            dismissLoadDialog();
                            DialogManager.getInstance().showSingleActionDialog(GuideUserHeightActivity.this, getString(R.string.network_error));
                        }
                    });
        } else {
            saveData();
        }

    }

    /**
     * Static bridge from the anonymous listener; it only forwards to saveData.
     */
    public static void onSaveComplete(GuideUserHeightActivity activity) {
        activity.saveData();
    }

    /**
     * Stores the height with progress 5, matching the uploaded step, and opens the weight screen.
     * This activity is not finished, so back returns here.
     */
    public final void saveData() {
        user.setHeight(heightValue);
        user.setProgress(5);
        DataManager.getInstance().saveUser(user);
        startActivity(new Intent(this, GuideUserWeightActivity.class));
        sendFirebase("guide_page_height");
    }

}
