/*
 * Lets the user pick a body weight on a scrolling picker during onboarding, shown in kilograms or
 * pounds according to the stored unit, and then opens the goal step. onCreate loads the current
 * user, or a default one, and sets isMetric from metricUnit == 2 before filling the labels.
 * initData builds the picker's string list and maps the current weight to a starting index. The
 * weight field holds kilograms, and pound selections are converted back as they change.
 * submitWeight sends the weight with progress 6 to the server when a web id exists, and saveData
 * then stores it locally and moves on.
 */
package com.dorlebex.cubitt.guide;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.UnitUtil;
import app.config.SyncController;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Guide Page user weight setup
 */
public class GuideUserWeightActivity extends BaseActivity implements View.OnClickListener {

    public TextView weightTxt,unitTxt;
    public NumberPickerView weightPicker;
    public ImageView backImg;
    public TextView nextTxt;

    public ConstraintLayout bgLayout;

    /**
     * Starting weight in kilograms; it sets the first picker index and is what gets submitted if
     * the picker is never moved.
     */
    public float weight = 70;
    public boolean isMetric = true;

    public UserInfo user;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_weight);

        weightTxt = findViewByIds(R.id.weight_value_txt);
        unitTxt = findViewByIds(R.id.weight_unit_txt);
        nextTxt = findViewByIds(R.id.action_txt);
        backImg = findViewByIds(R.id.back_img);
        weightPicker = findViewByIds(R.id.number_picker);

        bgLayout = findViewByIds(R.id.weight_bg_layout);


        backImg.setOnClickListener(this);
        nextTxt.setOnClickListener(this);

        user= DataManager.getInstance().getCurrentUser();
        if (user == null) {
            user = SyncController.createDefaultUser();
        }

        // Any metricUnit other than 2 is treated as imperial.
        if (user.getMetricUnit() == 2) {
            isMetric = true;
        }else {
            isMetric = false;
        }

        if (isMetric) {
            unitTxt.setText(getString(R.string.common_unit_kg));
            weightTxt.setText("" + weight);
        }else {
            unitTxt.setText(getString(R.string.common_unit_lb));
            // In pound mode the converted value is cast to int before rounding, so this first
            // label shows whole pounds, while later picker updates show one decimal.
            weightTxt.setText("" + CommonUtil.roundOrDefault((int) (weight*UnitUtil.kgToLb),1,0));
        }

        backImg.setColorFilter(SkinCompatResources.getColor(this, R.color.toolbar_icon_color));

        initView();
        initData();
    }




    public final void initView() {

        bgLayout.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideUserWeightActivity.this, R.color.bg_color1)));
    }

    public final void initData() {

        List<String> list = new ArrayList<>();

        int selectnum;
        if (isMetric) {
            // The metric list runs from 10 to 200 kg in steps of 1, giving 191 entries, so index i
            // stands for i + 10 kg.
            for (float a = 10.0f ; a <= 200; a += 1.0f) {
                list.add(String.valueOf(CommonUtil.roundOrDefault(a,1,0)));
            }
            // With the default 70 kg the starting index is 60.
            selectnum = (int) (weight -10); // -10
        }else {
            // The imperial list runs from 22 to 958 lb in steps of 0.5, giving 1873 entries; 0.5
            // is exact in binary floating point, so the float counter does not drift.
            for (float a = 22.0f ; a <= 958; a += 0.5) {
                list.add(String.valueOf(CommonUtil.roundOrDefault(a,1,0)));
            }
            // Inverts the index formula: index = (pounds - 22) / 0.5, truncated toward zero by the
            // int cast.
            selectnum = (int) ((weight*UnitUtil.kgToLb - 22)/0.5f); // 22
        }

        // Clamping keeps the index within 0 to size-1 for weights outside the list; for example, 5
        // kg in metric gives -5, which becomes 0.
        if (selectnum < 0) {
            selectnum = 0;
        }

        if (selectnum >= list.size()) {
            selectnum = list.size() -1;
        }

        String[] Data = new String[list.size()];
        weightPicker.setDisplayedValues(list.toArray(Data));
        weightPicker.setMinValue(0);
        weightPicker.setMaxValue(Data.length-1);
        weightPicker.setValue(selectnum);
        weightPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                if (isMetric) {
                    weight = newVal + 10;

                    weightTxt.setText("" + CommonUtil.roundOrDefault(weight, 1,0));
                }else {
                    // Example: index 100 means 22 + 50 = 72 lb, which is converted to kilograms
                    // for storage and converted back for the label.
                    weight = (22 + (newVal * 0.5f))*UnitUtil.lbToKg;

                    weightTxt.setText("" + CommonUtil.roundOrDefault(weight*UnitUtil.kgToLb, 1,0));
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_img) {

            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," back ");

            finish();
        }else if (view.getId() == R.id.action_txt) {

            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," action ");

            submitWeight();
        }
    }

    public final void submitWeight() {

        String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));
        if (!CommonUtil.isBlank(userId)) {
            showLoadingDialog();
            // The unit code sent comes from UnitUtil.getMetricUnitCode for the application rather
            // than from isMetric, 6 is the progress value, and the weight is in kilograms.
            new UserApi().setWeightAndMetric(weight, Integer.parseInt(userId),
                    UnitUtil.getMetricUnitCode(HitFitApplication.getInstance()),6 ,HitFitApplication.getInstance(), new ResultListener() {
                        @Override
                        public <T> void onError(T bean) {
                            dismissLoadDialog();

                            DialogManager.getInstance().showSingleActionDialog(GuideUserWeightActivity.this,getString(R.string.common_error_txt));
                        }

                        // On success the dialog closes before saveData opens the next page; on
                        // error nothing is saved and the user stays on the picker.
                        @Override
                        public <T> void onSuccess(T bean) {
                            dismissLoadDialog();

                            saveData();
                        }
                    });
        }else {
            saveData();

        }
    }

    public final void saveData() {

        // Stores kilograms whatever the display unit, together with progress 6, then opens
        // GuideUserGoalActivity without finishing this page.
        user.setWeight(weight);

        user.setProgress(6);

        DataManager.getInstance().saveUser(user);


        Intent intent = new Intent(GuideUserWeightActivity.this, GuideUserGoalActivity.class);
        startActivity(intent);


        sendFirebase("guide_page_weight");

    }


}
