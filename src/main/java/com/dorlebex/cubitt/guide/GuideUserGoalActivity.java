/*
 * Onboarding screen where the user picks daily step, calorie and distance goals, then moves on to
 * email verification, device scanning or the main screen. Tapping a goal layout sets goalType,
 * highlights that layout and fills its NumberPickerView with a fixed range; each picker's listener
 * writes the pick back into stepGoal, calGoal or distanceGoal and the matching TextView. Proceed
 * uploads the goals through UserApi when the current user has a web id, and saveGoalData runs
 * after a successful upload, or directly when there is no web id. saveGoalData stores the goals in
 * the local Goal, sets the main user's progress to 7 and picks the next screen. Non-tourist
 * accounts then go through checkEmailVerified, which routes to GuideVerifyEmail or MainActivity,
 * and finishGuide reports progress 7 to the server.
 */
package com.dorlebex.cubitt.guide;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.entity.Goal;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.net.request.user.model.UserData;
import app.core.net.request.user.model.UserResponse;
import app.net.model.BaseResponse;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GuideUserGoalActivity extends BaseActivity implements View.OnClickListener {
    public TextView stepValueText;
    public TextView calValueText;
    public TextView distanceValueText;
    public TextView proceedButton;
    public TextView distanceUnitText;
    public TextView actionButton;
    public ImageView backImage;
    public NumberPickerView stepPicker;
    public NumberPickerView calPicker;
    public NumberPickerView distancePicker;
    public ConstraintLayout stepLayout;
    public ConstraintLayout distanceLayout;
    public ConstraintLayout calLayout;
    public ConstraintLayout tipLayout;
    /**
     * Selected goal category: 1 steps, 2 calories, 3 distance, as set by onClick. The initial 4
     * matches none of setupPickers' branches, so no picker gets a value list until a goal layout
     * is tapped.
     */
    public int goalType = 4;
    public int stepGoal = 8000;
    public int calGoal = 250;
    /**
     * Held in kilometres in both unit modes: the imperial listener converts miles with
     * UnitUtil.miToKm before storing. It is multiplied by 1000 for upload and by 100000 for the
     * local Goal.
     */
    public double distanceGoal = 5;

    public UserInfo user;
    public boolean isMetric;


    /**
     * Rounds down to a half unit and adds 0.001, for example 5.3 -> 10.6 -> 10 -> 5.0 -> 5.001.
     * The branch follows UnitUtil.isImperial(), not this activity's isMetric field.
     */
    public double getDistanceGoal(double distanceGoal) {
        if (UnitUtil.isImperial()) distanceGoal = UnitUtil.convertToImperial(distanceGoal + 0.001f, 7);
        // Round down to the nearest half unit.
        double tempCal = distanceGoal / 0.5;
        tempCal = (int) tempCal * 0.5;
        return tempCal + 0.001;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_user_goal);
        proceedButton = findViewByIds(R.id.tv_proceed);
        stepValueText = findViewByIds(R.id.tv_step_value);
        calValueText = findViewByIds(R.id.tv_cal_value);
        distanceValueText = findViewByIds(R.id.tv_distance_value);
        actionButton = findViewByIds(R.id.tv_action);
        distanceUnitText = findViewByIds(R.id.tv_distance_unit);
        stepLayout = findViewByIds(R.id.layout_step);
        distanceLayout = findViewByIds(R.id.layout_distance);
        calLayout = findViewByIds(R.id.layout_cal);
        tipLayout = findViewByIds(R.id.layout_tip);
        backImage = findViewByIds(R.id.iv_back);
        stepPicker = findViewByIds(R.id.picker_step);
        calPicker = findViewByIds(R.id.picker_cal);
        distancePicker = findViewByIds(R.id.picker_distance);
        backImage.setOnClickListener(this);
        calLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        stepLayout.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        user = DataManager.getInstance().getCurrentUser();
        // isMetric is fixed here for the activity's lifetime and is read by setupPickers and the
        // distance listener, while getDistanceGoal branches on UnitUtil.isImperial() instead.
        isMetric = user.getMetricUnit() == 2;
        if (isMetric) {
            // Both branches show the same getDistanceGoal text and differ only in the unit label;
            // with the metric default of 5, getDistanceGoal returns 5.001 before roundOrDefault is
            // applied.
            distanceValueText.setText(CommonUtil.roundOrDefault(getDistanceGoal(distanceGoal), 1, 0.0) + "");
            distanceUnitText.setText(getString(R.string.unit_distance_km));
        } else {
            distanceUnitText.setText(getString(R.string.unit_distance_mi));
            distanceValueText.setText(CommonUtil.roundOrDefault(getDistanceGoal(distanceGoal), 1, 0.0) + "");
        }
        backImage.setColorFilter(SkinCompatResources.getColor(this, R.color.common_gray));
        stepValueText.setText("" + stepGoal);
        calValueText.setText("" + calGoal);
        // initView draws the unselected backgrounds, and setupPickers attaches the listeners and
        // positions the pickers from the goal fields set above. The storage request comes last;
        // requestPermissions does not block the rest of onCreate.
        initView();
        setupPickers();
        checkPermissions();
    }

    public final void checkPermissions() {
        requestStoragePermission();
    }

    /**
     * Resets all three goal layouts and the proceed button to their plain background;
     * selectGoalType relies on this reset before it redraws the tapped layout.
     */
    public final void initView() {
        stepLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.layout_bg)));
        distanceLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.layout_bg)));
        calLayout.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.layout_bg)));
        proceedButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.auth_continue_btn)));
    }

    /**
     * With a web id, reports guide step 7 to the server and opens no screen, because every caller
     * that reaches this branch has already started the next activity. Without a web id, it only
     * opens MainActivity. Integer.parseInt throws NumberFormatException if the web id is not a
     * decimal integer.
     */
    public final void finishGuide(String userId) {
        String webId = DataManager.getInstance().getWebIdOfUser("" + userId);
        if (!CommonUtil.isBlank(webId)) {
            UserApi userHandler = new UserApi();
            userHandler.setProgress(Integer.parseInt(webId), 7, HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T obj) {
                    dismissLoadDialog();
                }

                @Override
                public <T> void onError(T obj) {
                    dismissLoadDialog();
                    // Falls back to "Error" when the callback gives no object; a non-null object
                    // is cast to BaseResponse for its message.
                    String errorMessage = "Error";
                    if (obj != null) {
                        BaseResponse baseBean = (BaseResponse) obj;
                        errorMessage = baseBean.getMsg();
                    }
                    DialogManager.getInstance().showSingleActionDialog(GuideUserGoalActivity.this, errorMessage);
                    if (obj != null) {
                        Log.v("YHF_TEST", "bean = " + obj.toString());
                    }
                }
            });
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

/**
 * With a web id, fetches the server user and sends unverified accounts (verify 0) to
 * GuideVerifyEmail; verified accounts go to MainActivity plus a progress report. Without one,
 * finishGuide just opens MainActivity. Both branches dismiss the loading dialog that saveGoalData
 * showed.
 */
public final void checkEmailVerified(String userId) {
    String webId = DataManager.getInstance().getWebIdOfUser("" + userId);
    if (!CommonUtil.isBlank(webId)) {
        dismissLoadDialog();
        UserApi userHandler = new UserApi();
        userHandler.getUser(Integer.parseInt(webId), new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T obj) {
                UserResponse response = (UserResponse) obj;
                UserData userData = response.getData2();
                // A response with no data ends here with no navigation, leaving the user on this
                // screen.
                if (userData == null) return;
                if (userData.getVerify() == 0) {
                    dismissLoadDialog();
                    Intent intent = new Intent(GuideUserGoalActivity.this, GuideVerifyEmail.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(GuideUserGoalActivity.this, MainActivity.class));
                    // finishGuide re-reads the same web id, which is non-blank here, so it reports
                    // progress 7 without starting MainActivity a second time.
                    finishGuide(userId);
                }
            }

            @Override
            public <T> void onError(T obj) {
                dismissLoadDialog();
                String errorMessage = "Error";
                if (obj != null) {
                    BaseResponse baseBean = (BaseResponse) obj;
                    errorMessage = baseBean.getMsg();
                }
                DialogManager.getInstance().showSingleActionDialog(GuideUserGoalActivity.this, errorMessage);
            }
        });
    } else {
        dismissLoadDialog();
        finishGuide(userId);
    }
}


    /**
     * Uploads the goals as guide step 6 and saves them locally only after success. A failure shows
     * network_error and changes no local data, so Proceed can be tapped again. Without a web id,
     * the upload is skipped.
     */
    public final void uploadGoal() {
        String webId = DataManager.getInstance().getWebIdOfUser("" + user.getUserId());
        if (!CommonUtil.isBlank(webId)) {
            showLoadingDialog();
            UserApi userHandler = new UserApi();
            // Steps and calories come from the TextViews, which the listeners keep equal to
            // stepGoal and calGoal. Distance is sent as the int of distanceGoal*1000, so 5.5
            // becomes 5500.
            userHandler.setStepAndCalGoals(Integer.parseInt(webId), stepValueText.getText().toString(), (int) (distanceGoal * 1000), calValueText.getText().toString(),
                    6, HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                        @Override
                        public <T> void onSuccess(T obj) {
                            dismissLoadDialog();
                            proceedAfterUpload(GuideUserGoalActivity.this);
                        }

                        @Override
                        public <T> void onError(T obj) {
                            dismissLoadDialog();
                            DialogManager.getInstance().showSingleActionDialog(GuideUserGoalActivity.this, getString(R.string.network_error));
                        }
                    });
        } else {
            saveGoalData();
        }
    }

    /**
     * Static bridge called from the anonymous listener with the enclosing activity; it only
     * forwards to saveGoalData.
     */
    public static void proceedAfterUpload(GuideUserGoalActivity activity) {
        activity.saveGoalData();
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with code 1002 only when it is not already granted; nothing
     * on this screen waits for the answer.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }
    }

    public final void saveGoalData() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal == null) {
            // With no stored Goal, a default one for the current user id is created and saved,
            // then overwritten below. Its 500000 and 250000 are the figures the scaling below
            // yields for the field defaults 5 and 250.
            goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000, 1260, 540,
                    0, 0, 0, 0, 500000, 250000, 480);
            goal.setUploadTime(0);
            DataManager.getInstance().saveGoal(goal);
        }
        if (goal != null) {
            goal.setDayStep(stepGoal);
            // Local units differ from the upload: distance is stored as distanceGoal*100000 (5 km
            // -> 500000) and calories as calGoal*1000 (250 -> 250000).
            goal.setDayDistance((int) (distanceGoal * 1000 * 100));
            goal.setDayKcals(calGoal * 1000);
        }
        DataManager.getInstance().saveGoal(goal);
        UserInfo localUserInfo = DataManager.getInstance().getMainUser();
        localUserInfo.setProgress(7);
        DataManager.getInstance().saveUser(localUserInfo);
        // Tourist accounts go on to device scanning instead of the email check.
        if (localUserInfo.getAccount().contains("tourist:")) {
            Intent intent = new Intent(this, ScanActivity.class);
            intent.putExtra("flag", true);
            startActivity(intent);
            // Progress is reported only when the user has a web id, so ScanActivity stays on top.
            if (!CommonUtil.isBlank(DataManager.getInstance().getWebIdOfUser("" + localUserInfo.getUserId()))) finishGuide(localUserInfo.getUserId());
        } else {
            // checkEmailVerified dismisses this dialog on both of its branches.
            showLoadingDialog();
            checkEmailVerified(localUserInfo.getUserId());
        }
        sendFirebase("guide_page_goal");
    }

    /**
     * Fills only the picker for the current goalType with displayed values. On every call it then
     * reattaches all three listeners and positions all three pickers from the goal fields. Each
     * listener maps an index back with the same formula that built its list, so a list and its
     * listener must change together.
     */
    public final void setupPickers() {

        if (goalType == 1) {
            List<String> stepList = new ArrayList<>();
            // 140 entries, from 3000 up to 3000+500*139 = 72500.
            for (int i = 0; i < 140; i++) {
                stepList.add("" + (3000 + 500 * i));
            }

            stepPicker.setDisplayedValues(stepList.toArray(new String[stepList.size()]));
            stepPicker.setMinValue(0);
            stepPicker.setMaxValue(stepList.size() - 1);
        } else if (goalType == 3) {
            List<String> distanceList = new ArrayList<>();
            // Metric offers 15 km values from 3.0 to 10.0, and imperial offers 9 mile values from
            // 2.0 to 6.0, both in 0.5 steps; concatenating a double gives strings such as "3.5".
            if (isMetric) {
                for (int i = 0; i < 15; i++) {
                    distanceList.add("" + (i * 1.0f * 0.5 + 3.0));
                }
            } else {
                for (int i = 0; i < 9; i++) {
                    distanceList.add("" + (i * 1.0f * 0.5 + 2.0));
                }
            }
            distancePicker.setDisplayedValues(distanceList.toArray(new String[distanceList.size()]));
            distancePicker.setMinValue(0);
            distancePicker.setMaxValue(distanceList.size() - 1);
        } else if (goalType == 2) {
            List<String> calList = new ArrayList<>();
            // 290 entries, from 100 up to 100+50*289 = 14550.
            for (int i = 0; i < 290; i++) {
                calList.add("" + (100 + 50 * i));
            }
            calPicker.setDisplayedValues(calList.toArray(new String[calList.size()]));
            calPicker.setMinValue(0);
            calPicker.setMaxValue(calList.size() - 1);
        }

        stepPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                stepGoal = 3000 + 500 * newVal;
                stepValueText.setText("" + stepGoal);
            }
        });
        calPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                calGoal = 100 + 50 * newVal;
                calValueText.setText("" + calGoal);
            }
        });
        distancePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                // Imperial picks are converted from miles to km and rounded to 3 decimals, so
                // distanceGoal stays metric while the TextView shows the miles picked.
                distanceGoal = isMetric ? newVal * 1.0f * 0.5 + 3.0 : CommonUtil.roundOrDefault((newVal * 1.0f * 0.5 + 2.0) * UnitUtil.miToKm, 3, 0.0);
                String distanceGoalStr = isMetric ? (newVal * 1.0f * 0.5 + 3.0) + "" : (newVal * 1.0f * 0.5 + 2.0) + "";
                distanceValueText.setText(distanceGoalStr);
            }
        });

        // Inverse of the step formula: the default 8000 gives (8000-3000)/500 = 10.
        stepPicker.setValue((stepGoal - 3000) / 500);
        double param;

        if (isMetric) {
            // The 0.01 keeps truncation from dropping an index when the value is a hair under a
            // half step. The default 5 gives (5.01-3)/0.5 = 4.02, which is index 4, the "5.0"
            // entry.
            param = ((distanceGoal + 0.01f - 3f) / 0.5f);
        } else {
            // Converts the stored km back to miles at 2 decimals. A value saved from 3.0 mi that
            // came back as 2.99 would give index 1 without the 0.011; with it, (2.99+0.011-2)/0.5
            // = 2.002, which is index 2.
            param = ((CommonUtil.roundOrDefault(distanceGoal * UnitUtil.kmToMi, 2, 0.0) + 0.011f - 2f) / 0.5f);
        }
        // Goals below the list start (under 3 km or 2 mi) fall back to index 0.
        if (param < 0) param = 0;
        distancePicker.setValue((int) param);
        calPicker.setValue((calGoal - 100) / 50);
    }

    /**
     * Types 1 to 3 show the tip layout, highlight the tapped layout and show only its picker; any
     * other type just hides the tip. setupPickers reads the goalType field, not this parameter, so
     * callers set the field first, as onClick does.
     */
    public final void selectGoalType(int type) {
        initView();
        if (type == 1) {
            tipLayout.setVisibility(View.VISIBLE);
            stepLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 10), 0, getResources().getColor(R.color.head_btn_bg_nav), SkinCompatResources.getColor(this, R.color.layout_bg)));
            stepPicker.setVisibility(View.VISIBLE);
            calPicker.setVisibility(View.GONE);
            distancePicker.setVisibility(View.GONE);
        } else if (type == 2) {
            tipLayout.setVisibility(View.VISIBLE);
            calLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 10), 0, getResources().getColor(R.color.head_btn_bg_nav), SkinCompatResources.getColor(this, R.color.layout_bg)));
            stepPicker.setVisibility(View.GONE);
            calPicker.setVisibility(View.VISIBLE);
            distancePicker.setVisibility(View.GONE);
        } else if (type == 3) {
            tipLayout.setVisibility(View.VISIBLE);
            distanceLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 10), 0, getResources().getColor(R.color.head_btn_bg_nav), SkinCompatResources.getColor(this, R.color.layout_bg)));
            stepPicker.setVisibility(View.GONE);
            calPicker.setVisibility(View.GONE);
            distancePicker.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        setupPickers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " back ");
        } else if (v.getId() == R.id.layout_step) {
            goalType = 1;
            selectGoalType(goalType);
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " setp ");
        } else if (v.getId() == R.id.layout_cal) {
            goalType = 2;
            selectGoalType(goalType);
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " cal ");
        } else if (v.getId() == R.id.layout_distance) {
            goalType = 3;
            selectGoalType(goalType);
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " distance ");
        } else if (v.getId() == R.id.tv_proceed) {
            // Proceed only starts the upload; saveGoalData or checkEmailVerified chooses the next
            // screen later.
            uploadGoal();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " proceed ");
        } else if (v.getId() == R.id.tv_action) {
            // Dismisses the tip that selectGoalType shows for goal types 1 to 3.
            tipLayout.setVisibility(View.GONE);
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_"+getLocalClassName(), " action ");
        }
    }
}
