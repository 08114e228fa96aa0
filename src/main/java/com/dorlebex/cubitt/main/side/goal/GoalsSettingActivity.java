package com.dorlebex.cubitt.main.side.goal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.data.db.DataManager;
import app.data.entity.Goal;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest;
import app.user.UserApi;

/**
 * Side menu screen for the daily step, calorie and distance goals. Uses the sign-up wizard's
 * ranges and storage scales, but saving keeps the user's progress and just closes the screen.
 */
public class GoalsSettingActivity extends BaseActivity implements View.OnClickListener {
    public NumberPickerView stepPicker;
    public NumberPickerView calPicker;
    public NumberPickerView distancePicker;
    public int stepGoal = 8000;
    public int calGoal = 250;
    /**
     * Always held in kilometres, as in the wizard.
     */
    public double distanceGoal = 5;
    public boolean isMetric;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_goals_setting);
        ImageView backButton = findViewByIds(R.id.back_button);
        TextView titleText = findViewByIds(R.id.title_text);
        TextView saveButton = findViewByIds(R.id.save_button);
        TextView distanceUnitText = findViewByIds(R.id.tv_distance_unit);
        stepPicker = findViewByIds(R.id.picker_step);
        calPicker = findViewByIds(R.id.picker_cal);
        distancePicker = findViewByIds(R.id.picker_distance);
        titleText.setText(getString(R.string.goals_setting_title));
        saveButton.setText(getString(R.string.save));
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Metric unit code 2 means metric, as in the wizard.
        isMetric = DataManager.getInstance().getCurrentUser().getMetricUnit() == 2;
        distanceUnitText.setText(getString(isMetric ? R.string.unit_distance_km : R.string.unit_distance_mi));
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null) {
            // Stored scales: kcal x 1000 and km x 100000.
            stepGoal = goal.getDayStep();
            calGoal = goal.getDayKcals() / 1000;
            distanceGoal = goal.getDayDistance() / 100000.0;
        }
        setupPickers();
    }

    /**
     * Same lists as the wizard: steps 3000..72500 by 500, calories 100..14550 by 50, distance
     * 3.0..10.0 km or 2.0..6.0 mi by 0.5. Values off the grid show the lower entry.
     */
    public final void setupPickers() {
        String[] steps = new String[140];
        for (int i = 0; i < steps.length; i++) steps[i] = "" + (3000 + 500 * i);
        String[] cals = new String[290];
        for (int i = 0; i < cals.length; i++) cals[i] = "" + (100 + 50 * i);
        double start = isMetric ? 3.0 : 2.0;
        String[] distances = new String[isMetric ? 15 : 9];
        for (int i = 0; i < distances.length; i++) distances[i] = "" + (start + 0.5 * i);
        stepPicker.updateDisplayedValues(steps, steps.length - 1, 0);
        calPicker.updateDisplayedValues(cals, cals.length - 1, 0);
        distancePicker.updateDisplayedValues(distances, distances.length - 1, 0);
        stepPicker.setValue((stepGoal - 3000) / 500);
        calPicker.setValue((calGoal - 100) / 50);
        // The small offset stops float error from truncating to the lower index.
        double shown = isMetric ? distanceGoal : CommonUtil.roundOrDefault(distanceGoal * UnitUtil.kmToMi, 2, 0.0);
        distancePicker.setValue((int) Math.floor((shown + 0.011 - start) / 0.5));
    }

    /**
     * With a web id the goals go to the server first (user/set, distance in metres, the user's
     * progress unchanged); otherwise they are saved locally only.
     */
    public final void uploadGoal() {
        stepGoal = 3000 + 500 * stepPicker.getValue();
        calGoal = 100 + 50 * calPicker.getValue();
        double picked = (isMetric ? 3.0 : 2.0) + 0.5 * distancePicker.getValue();
        distanceGoal = isMetric ? picked : CommonUtil.roundOrDefault(picked * UnitUtil.miToKm, 3, 0.0);
        UserInfo user = DataManager.getInstance().getCurrentUser();
        String webId = DataManager.getInstance().getWebIdOfUser("" + user.getUserId());
        if (CommonUtil.isBlank(webId)) {
            saveGoalData();
            return;
        }
        showLoadingDialog();
        new UserApi().setStepAndCalGoals(Integer.parseInt(webId), "" + stepGoal, (int) Math.round(distanceGoal * 1000), "" + calGoal,
                user.getProgress(), HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onSuccess(T obj) {
                        dismissLoadDialog();
                        saveGoalData();
                    }

                    @Override
                    public <T> void onError(T obj) {
                        dismissLoadDialog();
                        DialogManager.getInstance().showSingleActionDialog(GoalsSettingActivity.this, getString(R.string.network_error));
                    }
                });
    }

    /**
     * Stores the goal (creating the wizard's default one if none exists), pushes it to the watch
     * and closes the screen.
     */
    public final void saveGoalData() {
        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal == null) {
            goal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000, 1260, 540,
                    0, 0, 0, 0, 500000, 250000, 480);
        }
        goal.setDayStep(stepGoal);
        goal.setDayDistance((int) Math.round(distanceGoal * 100000));
        goal.setDayKcals(calGoal * 1000);
        DataManager.getInstance().saveGoal(goal);
        // Stamps the goal as newest and sends it; the catch keeps a missing device from stopping
        // the save.
        try {
            SyncController.getInstance().saveAndSyncGoal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        } else if (v.getId() == R.id.save_button) {
            uploadGoal();
        }
    }
}
