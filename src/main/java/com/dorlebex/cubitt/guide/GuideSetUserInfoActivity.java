/*
 * Runs the first-launch profile setup: the user enters name, gender, birthday, unit system,
 * height, weight, avatar and daily step, calorie and distance goals, then moves on to the scan
 * screen. onCreate loads the current user from DataManager, fills in default values and calls
 * initData, which draws every label from userInfo and the stored Goal. Each click handler opens a
 * DialogManager picker and then registers a callback on that shared singleton. Body pickers write
 * into userInfo as the wheel moves, while goal pickers keep a temp value that is applied only on
 * confirm. The Next button runs submitUserInfo, which may update the server, and then saveData,
 * which stores everything locally.
 */
package com.dorlebex.cubitt.guide;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.cropimage.CustomCropImgActivity;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.prefs.PrefKeys;
import app.data.db.DataManager;
import app.data.entity.Goal;
import app.data.model.UserInfo;
import app.fit.main.common.tools.DisplayUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import app.dialog3.PhotoOptionDialog;
import app.core.common.ui.listener.DialogListener;
import app.core.common.upload.AvatarUploadListener;
import app.core.common.upload.AvatarUploader;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.ImageUtils;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest;
import app.user.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GuideSetUserInfoActivity extends BaseActivity implements DialogListener {

    /**
     * The profile being edited. It is loaded in onCreate, changed in place by every picker, and
     * written to the database by saveData and after an avatar upload.
     */
    public UserInfo userInfo;
    public ImageView avatarView;
    public ImageView cardView;
    public TextView genderText;
    public EditText nameEdit;
    public TextView birthdayText;
    public TextView unitText;
    public TextView heightText;
    public TextView weightText;
    public TextView distanceGoalText;
    public TextView calGoalText;
    public TextView stepGoalText;
    public TextView nextButton;
    public View bottomBar;
    public TextView titleText;
    public ImageView signOutView;
    /**
     * Target file for camera shots. Its name is fixed once in onCreate using a timestamp, the
     * camera writes into it, and the 161 result sends this same file to the cropper.
     */
    public File cameraFile;
    public Uri photoUri;

    /**
     * True when the stored unit code is not 1; this screen writes 2 for metric and 1 for imperial.
     * The flag picks the ranges, labels and index maths in every picker.
     */
    public boolean metricUnit;
    /**
     * Set once the user confirms the young-age dialog, so the next Next press skips the age check
     * and submits.
     */
    public boolean ageWarningShown;

    /**
     * Weight wheel entries for the current unit. pickWeight indexes into this list, so it must be
     * rebuilt whenever metricUnit changes.
     */
    public List<String> weightOptions = new ArrayList<>();

    /**
     * Starting goal values only; loadStepData, called from initData, replaces them with the stored
     * Goal.
     */
    public int stepGoal = 8000;
    public int calGoal = 250;
    public double distanceGoal = 5.0;
    /**
     * Working values changed while a goal wheel moves; they are copied into the real goals only in
     * each picker's onConfirm.
     */
    public int tempStepGoal;
    public int tempCalGoal;
    public double tempDistanceGoal;

    public float weightValue = 0.0F;
    public int weightIndex = 0;

    /**
     * The dialog gets this activity as its DialogListener, so the gallery or camera choice comes
     * back through refreshImage.
     */
    public void clickIcon(View view) {
        PhotoOptionDialog tipDialog = new PhotoOptionDialog(this, R.style.MyDialog, this);
        tipDialog.setTitleText(getString(R.string.text_match_take));
        tipDialog.setMessageText(getString(R.string.text_picture));
        tipDialog.show();
    }

    public void clickGander(View view) {
        // The current gender is preselected; the choice callback updates the label and userInfo
        // together.
        DialogManager.getInstance().showTwoChoiceDialog(this, getString(R.string.hf_001_male), getString(R.string.hf_001_female), userInfo.getGender(), true);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onChoiceSelected(boolean isMale) {
                genderText.setText(getString(isMale ? R.string.hf_001_male : R.string.hf_001_female));
                userInfo.setGender(isMale);
                DialogManager.getInstance().dismissAll();
                // The default avatar image depends on gender, so it is redrawn after a change.
                refreshAvatar();
            }

            @Override
            public void onCheckedChange(boolean isMetric) {
                unitText.setText(getString(isMetric ? R.string.setting_metric_unit : R.string.setting_imperial_unit));
                userInfo.setMetricUnit(isMetric ? 2 : 1);
                metricUnit = userInfo.getMetricUnit() != 1;
                fillWeightOptions();
                initData();
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    public void clickAge(View view) {
        pickBirthday();
    }

    public void clickUnit(View view) {
        // Metric is preselected when the stored unit code is anything other than 1.
        DialogManager.getInstance().showTwoChoiceDialog(this, getString(R.string.setting_metric_unit), getString(R.string.setting_imperial_unit), userInfo.getMetricUnit() != 1, true);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onChoiceSelected(boolean isM) {
                unitText.setText(getString(isM ? R.string.setting_metric_unit : R.string.setting_imperial_unit));
                // Stores 2 for metric and 1 for imperial, then reads metricUnit back from the
                // stored code so the flag and userInfo can't disagree.
                userInfo.setMetricUnit(isM ? 2 : 1);
                metricUnit = userInfo.getMetricUnit() != 1;
                // The weight list is rebuilt before initData redraws the labels, so a later
                // pickWeight indexes a list for the new unit.
                fillWeightOptions();
                initData();
                DialogManager.getInstance().dismissAll();

            }

            @Override
            public void onCheckedChange(boolean isMetric) {
                unitText.setText(getString(isMetric ? R.string.setting_metric_unit : R.string.setting_imperial_unit));
                userInfo.setMetricUnit(isMetric ? 2 : 1);
                metricUnit = userInfo.getMetricUnit() != 1;
                fillWeightOptions();
                initData();
                DialogManager.getInstance().dismissAll();
            }
        });

    }

    public void clickHeight(View view) {
        pickHeight();
    }

    public void clickWeight(View view) {
        pickWeight();
    }

    public void clickStepGoal(View view) {
        pickStepGoal();
    }

    public void clickCalGoal(View view) {
        pickCalGoal();
    }

    public void clickDistanceGoal(View view) {
        pickDistanceGoal();
    }

    public void clickName(View view) {
        //不做什么
    }

    public void clickNext(View view) {
        // A blank name blocks progress with a tip dialog; nothing is saved.
        if (CommonUtil.isBlank(nameEdit.getText().toString())) {
            DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.hf_001_name_tip));
            return;
        }
        userInfo.setLastName(nameEdit.getText().toString());
        // 计算年龄并询问确认
        Date birthday = userInfo.getBirthday();
        // The age check compares calendar years only: a birth year 13 years before the current one
        // shows the dialog, while 14 years before does not. Math.abs also catches birth years up
        // to 13 years in the future.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int curYear = cal.get(java.util.Calendar.YEAR);
        // Birthday is not null here because initData puts in a default on the first draw.
        cal.setTimeInMillis(birthday.getTime());
        int birthYear = cal.get(java.util.Calendar.YEAR);
        if (Math.abs(curYear - birthYear) <= 13 && !ageWarningShown) {
            // Confirming only sets the flag and closes the dialog; the user has to press Next
            // again to submit. Cancelling leaves the flag false, so the warning comes back.
            DialogManager.getInstance().showConfirmDialog(this, getString(R.string.hf_001_age_tip), getString(R.string.common_yes), getString(R.string.common_no));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }

                @Override
                public void onConfirm() {
                    DialogManager.getInstance().dismissAll();
                    ageWarningShown = true;
                }
            });
        } else {
            submitUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be bound before the default values are filled in and initData runs,
        // because initData writes into all of them.
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_set_user_info);
        avatarView = findViewByIds(R.id.icon);
        cardView = findViewByIds(R.id.public_content_view);
        genderText = findViewByIds(R.id.tv_gander);
        nextButton = findViewByIds(R.id.btn_next);
        nameEdit = findViewByIds(R.id.user_last_name);
        birthdayText = findViewByIds(R.id.tv_age);
        unitText = findViewByIds(R.id.tv_unit);
        heightText = findViewByIds(R.id.tv_height);
        weightText = findViewByIds(R.id.tv_weight);
        distanceGoalText = findViewByIds(R.id.tv_distance_goal);
        calGoalText = findViewByIds(R.id.tv_cal_goal);
        stepGoalText = findViewByIds(R.id.tv_step_goel);
        titleText = findViewByIds(R.id.title_text);
        signOutView = findViewByIds(R.id.back_img);

        bottomBar = findViewByIds(R.id.view_info_bottom_bar);
        // Backgrounds take their colors from SkinCompatResources so they follow the active skin.
        nextButton.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(this, 6f), 0, 0, SkinCompatResources.getColor(this, R.color.theme_main_color)));
        bottomBar.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1f),
                DensityUtils.dp2px(this, 10f), 0, SkinCompatResources.getColor(this, R.color.line_add_time_to), SkinCompatResources.getColor(this, R.color.bg_content_color)));
        cardView.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(this, 15f), 1, 0,
                SkinCompatResources.getColor(this, R.color.black_light)));
        titleText.setText(R.string.hf_001_title);
        signOutView.setOnClickListener(this::onSignOutClick);
        // One camera target per activity instance, in the app cache directory.
        cameraFile = new File(getCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
        signOutView.setVisibility(View.VISIBLE);
        userInfo = DataManager.getInstance().getCurrentUser();
        // Reads the unit flag before fillWeightOptions and initData, which both depend on it.
        metricUnit = userInfo.getMetricUnit() != 1;

        // 默认值
        if (userInfo.getHeight() == 0) userInfo.setHeight(170); // 公制默认
        // A zero height or weight is replaced with 170 or 70, stored in metric, so the pickers and
        // labels have a starting value.
        if (userInfo.getWeight() == 0) userInfo.setWeight(70);
        // setTextCursorDrawable exists only from API 29 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            nameEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.cursor));
        }
        // Must run before any pickWeight call, since that picker indexes weightOptions.
        fillWeightOptions(); // 只构建数据列表
        initData();
    }

    private void onSignOutClick(View view) {
        signOut();
    }

    /**
     * Clears the sync state and blanks the stored user id and rank preferences, then opens the
     * login choice screen and finishes this one so it is not left in the back stack.
     */
    public final void signOut() {
        SyncController.getInstance().clearUpdateState();
        Log.d("devlog", "SignOut: **");
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", "");
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        PrefsUtils.putString(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
        startActivity(new Intent(this, LoginChoiceActivity.class));
        finish();
    }

    public final void initData() {
        // Redraws every field from userInfo; it is called from onCreate, after unit changes and
        // after an avatar upload.
        if (userInfo != null) {
            // 姓为空且为默认用户时，将名设为该默认值
            if (TextUtils.isEmpty(userInfo.getLastName()) && userInfo.getUserId().equals(PrefKeys.tourist)) {
                userInfo.setFirstName(PrefKeys.tourist);
            }
            // The edit box is written only for a non-blank stored last name, so otherwise whatever
            // is already typed stays.
            if (!CommonUtil.isBlank(userInfo.getLastName())) {
                nameEdit.setText(userInfo.getLastName());
            }
            genderText.setText(getString(userInfo.getGender() ? R.string.hf_001_male : R.string.hf_001_female));
            // A missing birthday defaults to 2000-01-01 and is stored in userInfo, so later code
            // can read it without a null check.
            if (userInfo.getBirthday() == null) {
                Calendar cal = Calendar.getInstance();
                long date = DateUtil.parseIsoDateMillis("2000-01-01");
                cal.setTimeInMillis(date);
                userInfo.setBirthday(cal.getTime());
            }

            birthdayText.setText(CommonUtil.formatDate(this, userInfo.getBirthday().getTime()));
            unitText.setText(getString(metricUnit ? R.string.setting_metric_unit : R.string.setting_imperial_unit));
            updateBodyText();
            refreshAvatar();
            // Goals are read again from the stored Goal here, so a goal picked but not yet saved
            // is replaced whenever initData runs.
            loadStepData();
            stepGoalText.setText(String.valueOf(stepGoal) + " " + getString(R.string.st_001_step));
            calGoalText.setText(String.valueOf(calGoal) + " " + getString(R.string.kcal));
            // The distance is snapped to a 0.5 step by getDistanceGoal and then shown with one
            // decimal, rounded down.
            distanceGoalText.setText(CommonUtil.formatNumber(1, getDistanceGoal(distanceGoal), RoundMode.ROUND_DOWN, "#,##0.0") + " " + UnitUtil.getWeightUnitName());
        }
    }

    public double getDistanceGoal(double distanceGoal) {
        // Snaps the goal down to a multiple of 0.5 and adds 0.001 so the round-down formatter does
        // not drop a value just below the step. Example: 5.3 gives 5.3/0.5 = 10.6, cast to 10,
        // times 0.5 = 5.0, returned as 5.001 and shown as 5.0.
        double tempDistance = distanceGoal;
        if (UnitUtil.isImperial()) {
            // In imperial the value first goes through convertToImperial with mode 7, with 0.001
            // added before the conversion.
            tempDistance = UnitUtil.convertToImperial(distanceGoal + 0.001f, 7);
        }
        int index0 = (int) (tempDistance / 0.5);
        double step = index0 * 0.5;
        return step + 0.001;
    }

    public final void loadStepData() {
        // Gets the stored daily goal. If there is none, a default Goal with upload time 0 is
        // created and saved at once, so later reads find a record.
        Goal daygoal = DataManager.getInstance().getCurrentGoal();
        if (daygoal == null) {
            daygoal = new Goal(DataManager.getInstance().getCurrentUserId(), null, 1, 8000, 1260, 540, 0, 0, 0, 0, 500000, 250000, 480);
            daygoal.setUploadTime(0);
            DataManager.getInstance().saveGoal(daygoal);
        }
        stepGoal = daygoal.getDayStep();
        // Calories are stored multiplied by 1000: a stored 250000 gives 250.
        calGoal = daygoal.getDayKcals() / 1000;
        // Distance is stored multiplied by 100000: 500000 / 1000 / 100 = 5.0, rounded to three
        // decimals with 0.0 as the fallback. saveStepData applies the reverse.
        distanceGoal = CommonUtil.roundOrDefault(daygoal.getDayDistance() / 1000.0 / 100.0, 3, 0.0);
    }

    public final void refreshAvatar() {
        // A remote icon URL has to exist for any picture to load; in that case the local copy is
        // used if its file is still on disk, otherwise the URL is used, drawn with a circle crop.
        if (!TextUtils.isEmpty(userInfo.getIconUrl())) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            File file = null;
            if (!CommonUtil.isBlank(userInfo.getIconLocalUrl())) {
                file = new File(userInfo.getIconLocalUrl());
            }
            String filepath;
            if (file != null && file.exists()) {
                filepath = userInfo.getIconLocalUrl();
            } else {
                filepath = userInfo.getIconUrl();
            }
            // Both listener methods return false, so Glide carries on with its normal placeholder
            // and target handling.
            Glide.with(this).load(filepath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    return false;
                }
            }).apply(options).into(avatarView);
        } else {
            // Without an icon URL, a built-in image is chosen by gender.
            if (userInfo.isGender()) {
                avatarView.setImageResource(R.drawable.setting_boy_avatar);
            } else {
                avatarView.setImageResource(R.drawable.setting_girl_avatar);
            }
        }
    }

    public final void updateBodyText() {
        String unitHeightStr;
        String unitWeightStr;
        // Unit labels follow metricUnit, but the numbers themselves come from
        // UnitUtil.convertToImperial.
        if (!metricUnit) {
            unitHeightStr = getString(R.string.setting_height_ft);
            unitWeightStr = getString(R.string.setting_weight_lb);
        } else {
            unitHeightStr = getString(R.string.setting_height_cm);
            unitWeightStr = getString(R.string.setting_weight_kg);
        }
        // Height is passed through convertToImperial with mode 3 and cut to a whole number.
        heightText.setText((int) UnitUtil.convertToImperial(userInfo.getHeight(), 3) + " " + unitHeightStr);
        if (metricUnit) {
            // Weight goes through mode 4, has 0.011 added and is rounded to one decimal; metric
            // then drops the decimals. A stored 69.999 becomes 70.01, rounds to 70.0 and shows as
            // 70 rather than 69.
            weightText.setText((int) (CommonUtil.roundOrDefault(UnitUtil.convertToImperial(userInfo.getWeight(), 4) + 0.011f, 1, 0.0)) + " " + unitWeightStr);
        } else {
            // Imperial keeps the single rounded decimal, matching the 0.5 steps of the imperial
            // weight wheel.
            weightText.setText(CommonUtil.roundOrDefault(UnitUtil.convertToImperial(userInfo.getWeight(), 4) + 0.011f, 1, 0.0) + " " + unitWeightStr);
        }
    }

    public final void pickBirthday() {
        // Calendar months count from zero, so one is added for the picker and taken away again in
        // the callback.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(userInfo.getBirthday().getTime());
        int y = cal.get(java.util.Calendar.YEAR);
        int m = cal.get(java.util.Calendar.MONTH) + 1;
        int d = cal.get(java.util.Calendar.DAY_OF_MONTH);
        DialogManager.getInstance().showDatePicker(this, y, m, d, 0, 1900);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onDateSelected(int year1, int month1, int day1) {
                java.util.Calendar newCal = java.util.Calendar.getInstance();
                newCal.set(year1, month1 - 1, day1);//-1是和本地对齐格式
                userInfo.setBirthday(newCal.getTime());
                birthdayText.setText(CommonUtil.formatDate(GuideSetUserInfoActivity.this, userInfo.getBirthday().getTime()));
            }
        });
    }

    public final void pickHeight() {
        // Metric offers 40 to 230 (191 entries); imperial offers 15 to 94 (80 entries) in the
        // units given by convertToImperial mode 3.
        List<String> heights = new ArrayList<>();
        float oldValue = userInfo.getHeight();
        int initHeight = 0;

        if (metricUnit) {
            for (int i = 0; i <= 190; i++) {
                heights.add(String.valueOf(i + 40));
            }
            // Index is the value minus the list start, for example 170 cm gives index 130, and is
            // then clamped into the list.
            initHeight = (int) oldValue - 40;
        } else {
            for (int i = 0; i <= 79; i++) {
                heights.add(String.valueOf(i + 15));
            }
            initHeight = (int) UnitUtil.convertToImperial(oldValue, 3) - 15;
        }
        if (initHeight < 0) initHeight = 0;
        if (initHeight >= heights.size()) {
            initHeight = heights.size() - 1;
        }
        DialogManager.getInstance().showSinglePickerNoTitle(this, heights, initHeight);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int selectedPosition) {
                // Every wheel movement writes the height at once and redraws the label; onConfirm
                // and onCancel only close the dialog, so cancelling does not undo the change.
                if (metricUnit) {
                    userInfo.setHeight(selectedPosition + 40);
                } else {
                    // 0.01 is added before the metric conversion, and the result goes through a
                    // String back to a float.
                    float f = selectedPosition + 15f + 0.01f;
                    float k = Float.parseFloat("" + UnitUtil.convertToMetricFloat(f, 9));
                    userInfo.setHeight(k);
                }
                updateBodyText();
            }
        });
    }

    public final void fillWeightOptions() {
        // Cleared first, because it is refilled on every unit change.
        weightOptions.clear();
        if (metricUnit) {
            // Metric weights run from 10 to 200 kg, one per entry, 191 entries.
            for (int i = 0; i <= 190; i++) {
                weightOptions.add(String.valueOf((int) CommonUtil.roundOrDefault(i + 10f, 1, 0.0)));
            }
        } else {// imperial lb 22~858, 0.5 步进
            // Imperial weights run from 22.0 to 858.0 lb in 0.5 steps, 1673 entries; 0.5 is exact
            // in float, so the loop does not drift.
            for (float i = 0; i <= 836; i += 0.5f) {
                float display = 22f + i;
                weightOptions.add(String.valueOf(CommonUtil.roundOrDefault(display, 1, 0.0)));
            }
        }
    }

    public final void pickWeight() {
        float v = userInfo.getWeight();
        weightValue = v;
        if (metricUnit) {// v kg -> index
            // Metric index is kilograms minus 10, so 70 kg gives index 60, the entry "70".
            weightIndex = (int) (v - 10f);
        } else {
            // Imperial index is the pound value above 22 divided by 0.5 and truncated, so the
            // wheel opens on the step at or below the stored weight.
            float lb = v * UnitUtil.kgToLb - 22f;
            weightIndex = (int) (lb / 0.5f);
        }
        if (weightIndex < 0) weightIndex = 0;
        if (weightIndex >= weightOptions.size()) {
            weightIndex = weightOptions.size() - 1;
        }
        DialogManager.getInstance().showSinglePickerNoTitle(this, weightOptions, weightIndex);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int selectedPosition) {
                // As with height, each movement saves the weight and redraws the label, and
                // cancelling keeps the last position.
                if (metricUnit) {// position -> kg
                    userInfo.setWeight(selectedPosition + 10);
                } else {// position -> lb -> kg
                    // The position is turned back into pounds (22 + position × 0.5) and then
                    // converted to metric for storage.
                    float f = 22f + selectedPosition * 0.5f;
                    float k = Float.parseFloat("" + UnitUtil.convertToMetricFloat(f, 10));
                    userInfo.setWeight(k);
                }
                updateBodyText();
            }
        });
    }

    public final void pickStepGoal() {
        tempStepGoal = stepGoal;
        List<String> options = new ArrayList<>();
        // 500 to 80000 in steps of 500 gives 160 entries; the default 8000 opens at index (8000 −
        // 500) / 500 = 15.
        int min = 500;
        int max = 80000;
        // 生成 500 ~ 80000 每500一档
        for (int v = min; v <= max; v += 500) {
            options.add(String.valueOf(v));
        }
        int idx = (stepGoal - min) / 500;
        DialogManager.getInstance().showSinglePickerNoTitle(this, options, idx);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                // The goal changes only on confirm; cancel keeps the earlier stepGoal.
                stepGoal = tempStepGoal;
                stepGoalText.setText(String.valueOf(stepGoal) + " " + getString(R.string.st_001_step));
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int selectedPosition) {
                tempStepGoal = 500 + selectedPosition * 500;
            }
        });
    }

    public final void pickDistanceGoal() {
        // distanceGoal is always kept in kilometres; in imperial the wheel works in miles,
        // converted here and rounded to three decimals.
        tempDistanceGoal = metricUnit ? distanceGoal : CommonUtil.roundOrDefault(distanceGoal * UnitUtil.kmToMi, 3, 0);
        // 距离：0.5 单位步进（内部均基于当前单位计算）
        List<String> options = new ArrayList<>();
        double base;
        int count;
        if (metricUnit) {
            // Metric offers 3.0 to 10.0 (15 entries); imperial offers 2.0 to 6.0 (9 entries), both
            // in 0.5 steps.
            base = 3.0;
            count = 15;
        } else {
            base = 2;
            count = 9;
        }
        for (int i = 0; i < count; i++) {
            options.add(String.valueOf(base + i * 0.5f));
        }

        int idx;
        if (metricUnit) {
            // 0.01 is added so float error does not push the index down a step: 5.0 km gives (5.01
            // − 3) / 0.5 = 4.02, index 4, the entry "5.0". Only the lower bound is clamped.
            idx = (int) ((tempDistanceGoal + 0.01f - 3.0) / 0.5f);
        } else {
            idx = (int) ((tempDistanceGoal + 0.01f - 2.0) / 0.5f);
        }
        if (idx < 0) idx = 0;
        DialogManager.getInstance().showSinglePickerNoTitle(this, options, idx);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                // Imperial miles are turned back into kilometres for storage, while the label
                // shows the value in the unit that was picked.
                distanceGoal = metricUnit ? tempDistanceGoal : tempDistanceGoal * UnitUtil.miToKm;
                distanceGoalText.setText(tempDistanceGoal + " " + UnitUtil.getWeightUnitName());
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int selectedPosition) {
                if (metricUnit) {
                    tempDistanceGoal = 3.0 + selectedPosition * 0.5f;
                } else {
                    tempDistanceGoal = 2.0 + selectedPosition * 0.5f;
                }
            }
        });
    }

    public final void pickCalGoal() {
        tempCalGoal = calGoal;
        List<String> options = new ArrayList<>();
        // 生成 100 ~ 3000 每10一档
        for (int v = 100; v <= 3000; v += 10) {
            options.add(CommonUtil.formatWithCommas(v));
        }
        int initIndex = (calGoal - 100) / 10;
        DialogManager.getInstance().showSinglePickerNoTitle(this, options, initIndex);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                // The calorie goal changes only on confirm.
                calGoal = tempCalGoal;
                calGoalText.setText(String.valueOf(calGoal) + " " + getString(R.string.kcal));
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int selectedPosition) {
                tempCalGoal = 100 + selectedPosition * 10;
            }
        });
    }

    public final void saveStepData() {
        // If no goal is stored, one is built with the same default values that loadStepData uses.
        Goal daygoal = DataManager.getInstance().getCurrentGoal();
        if (daygoal == null) daygoal = new Goal(DataManager.getInstance().getCurrentUserId(),
                null, 1, 8000, 1260, 540, 0, 0, 0,
                0, 500000, 250000, 480);
        daygoal.setDayStep(stepGoal);
        // Reverses the scaling in loadStepData: 5.0 km is stored as 500000 and 250 kcal as 250000.
        daygoal.setDayDistance((int) (distanceGoal * 1000 * 100));
        daygoal.setDayKcals(calGoal * 1000);
        DataManager.getInstance().saveGoal(daygoal);
    }

    public void goToCrop(File f, int w, int h, int type) {
        // The crop screen gets its size and source path as extras; its result comes back to
        // onActivityResult under the given request code, and the callers here pass 162.
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CROP_HEIGHT", h);
        bundle.putInt("CROP_WIDTH", w);
        bundle.putString("CROP_FILE", f.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, type);
    }

    /**
     * 上传头像图片
     */
    public void uploadIcon(String path) {
        // The loading dialog stays up until one of the upload callbacks dismisses it.
        showLoadingDialog();
        File file = new File(path);
        AvatarUploader uploader = new AvatarUploader();
        uploader.prepare(file.getName(), file.getAbsolutePath(), this);
        uploader.upload(new AvatarUploadListener() {
            @Override
            public void onUploadSuccess(String iconUrl) {
                dismissLoadDialog();
                // Only a non-blank URL is kept; it is saved with the user before the screen is
                // redrawn.
                if (!CommonUtil.isBlank(iconUrl)) {
                    userInfo.setIconUrl(iconUrl);
                    DataManager.getInstance().saveUser(userInfo);
                    // The redraw is posted to the handler and skipped if activityRun is false, so
                    // an upload that finishes late does not touch views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (activityRun) {
                                initData();
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(String err) {
                dismissLoadDialog();
            }
        });
    }

    public final void submitUserInfo() {
        // The loading dialog is closed in both server callbacks; the local-only branch goes
        // straight to saveData.
        showLoadingDialog();
        // 保存名字
        if (nameEdit.getText() != null && nameEdit.getText().toString() != null)
            if (!CommonUtil.isBlank(nameEdit.getText().toString().trim()))
                userInfo.setLastName(nameEdit.getText().toString().trim());
        // The profile is sent to the server only when a web id is stored for this user.
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userInfo.getUserId()));
        if (!CommonUtil.isBlank(webId)) {
            String birthday = DateUtil.formatMillis(userInfo.getBirthday().getTime(), "yyyy-MM-dd");
            String userName = userInfo.getLastName();
            // A blank name falls back to the web id. Gender is sent as "1" or "2", units as "2"
            // for metric and "1" for imperial, and height is cut to a whole number.
            if (CommonUtil.isBlank(userName)) userName = webId;
            new UserApi().updateFullUserInfo(this, Integer.parseInt(webId), birthday, "" + userInfo.getIconUrl(), userInfo.getGender() ? "1" : "2", (int) userInfo.getHeight(), userInfo.getWeight(), userName, userInfo.getRelation(), metricUnit ? "2" : "1", CommonUtil.getCountryCode(this), new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T bean) {
                    //失败处理
                    Log.d(TAG, "setUser onFail: ");
                    // On error the user stays on this screen with a network error dialog, and
                    // nothing is saved locally.
                    dismissLoadDialog();
                    DialogManager.getInstance().showSingleActionDialog(GuideSetUserInfoActivity.this, getString(R.string.toast_net_error));
                    if (bean != null) Log.v("QA_TEST", "bean = " + bean.toString());
                }

                @Override
                public <T> void onSuccess(T bean) {
                    Log.d(TAG, "setUser onSuccess: ");
                    dismissLoadDialog();
                    // Local saving happens only after the server accepts the update.
                    saveData();
                }
            });
        } else
            saveData();

    }

    public final void saveData() {
        // Marks setup progress as 10, stores the profile and the goals, then opens the scan screen
        // with the "flag" extra; this activity is not finished.
        userInfo.setProgress(10);
        DataManager.getInstance().saveUser(userInfo);
        saveStepData();
        Intent intent = new Intent(GuideSetUserInfoActivity.this, ScanActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 reads a boolean "data" extra, loads the stored user again by id and saves
        // the gender on that copy, not on the userInfo field.
        if (requestCode == 1001) {
            if (data != null) {
                boolean isMale = data.getBooleanExtra("data", true);
                genderText.setText(getString(isMale ? R.string.hf_001_male : R.string.hf_001_female));
                UserInfo userInfo = DataManager.getInstance().loadUser(DataManager.getInstance().getStoredUserId());
                if (userInfo != null) {
                    userInfo.setGender(isMale);
                    DataManager.getInstance().saveUser(userInfo);
                }
            }
        } else if (requestCode == 160) {
            // Anything thrown while resolving the picked image, including null data when picking
            // is cancelled, is caught and printed, so nothing is cropped and there is no crash.
            try {
                // Makes sure the cache "img" folder exists before cropping.
                File file = new File(getCacheDir(), "img");
                if (!file.exists()) file.mkdir();
                Uri uri = Uri.parse(ImageUtils.getPathFromUri(this, data.getData()));
                File fileUrl = new File(uri.getPath());
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // The gallery image goes to the cropper as a square with the screen width on both
                // sides.
                goToCrop(fileUrl, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getWidth(), 162);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 161) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Both sizes come from the display width, so the camera crop is square too.
            int width = wm.getDefaultDisplay().getWidth(), height = wm.getDefaultDisplay().getWidth();
            if (resultCode == RESULT_OK) {
                // The crop starts only after a successful capture into cameraFile.
                goToCrop(cameraFile, width, height, 162);
            }
        } else if (requestCode == 162) {
            if (data != null) {
                String path = data.getStringExtra("CROP_PATH");
                // 添加上传
                uploadIcon(path);
                //加载图片
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(40, HitFitApplication.getInstance())));
                Glide.with(HitFitApplication.getInstance()).load(path).apply(options).into(avatarView);
            }
        }
    }

    @Override
    public void refreshImage(int type) {
        // Called back by PhotoOptionDialog: 160 opens the gallery with that same request code, and
        // any other value takes the camera path.
        if (type == 160) {
            ImageUtils.pickFromGallery(this, 160);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without camera permission, permission is requested with code 1001 and no photo
                // is taken on this call.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
            } else {
                photoUri = Uri.fromFile(cameraFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(GuideSetUserInfoActivity.this, getPackageName() + ".fileprovider", cameraFile);
                }
                // The camera writes into photoUri, backed by cameraFile, and returns with request
                // code 161.
                ImageUtils.takePhoto(GuideSetUserInfoActivity.this, photoUri, 161);
            }
        }
    }

}
