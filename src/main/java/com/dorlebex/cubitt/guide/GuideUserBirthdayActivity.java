/*
 * Collects the user's birth date during onboarding with three wheel pickers for year, month and
 * day, then saves it. onCreate fills the pickers and attaches listeners that keep the year, month
 * and day strings and the preview text in step. A change of year or month calls populateDays,
 * which trims the day list to that month's length and resets the day to the first. On confirm,
 * saveData builds the date from the picker indexes and stores it on the local user. When the user
 * has a web id it also uploads the date, and navigateNext runs only after a successful upload or
 * when there is no web id; navigateNext records progress 2 and opens the gender step.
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
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GuideUserBirthdayActivity extends BaseActivity implements View.OnClickListener {
    public NumberPickerView yearPicker;

    public NumberPickerView monthPicker;

    public NumberPickerView dayPicker;

    public ImageView backButton;

    public TextView birthdayText;

    public TextView confirmButton;

    public ConstraintLayout containerLayout;

    /**
     * Zero-padded strings kept in sync by the picker listeners and parsed by populateDays;
     * saveData reads the picker indexes instead, so these only feed the preview text and the
     * day-list length.
     */
    public String year = "2000";
    public String month = "01";
    public String day = "01";

    public String monthName = "Jan.";

    /**
     * Loaded in saveData and reused by navigateNext, so navigateNext must only run after saveData.
     */
    public UserInfo currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_user_birthday);

        birthdayText = findViewByIds(R.id.birthday_text);
        backButton = findViewByIds(R.id.back_image);
        confirmButton = findViewByIds(R.id.confirm_button);
        yearPicker = findViewByIds(R.id.year_picker);
        dayPicker = findViewByIds(R.id.day_picker);
        monthPicker = findViewByIds(R.id.month_picker);
        containerLayout = findViewByIds(R.id.content_layout);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.white_text));
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // One entry per year from 1900 through the current year inclusive, so picker index i means
        // year 1900 + i; in 2024 there are 125 entries, indices 0 to 124.
        int yearNumberLength = DateUtil.getCurrentYear() - 1900 + 1;
        List<String> dateList = new ArrayList<>();
        for (int i = 0; i < yearNumberLength; i++) {
            dateList.add(i,String.valueOf(1900 + i));
        }

        String[] actualDateArr = new String[dateList.size()];
        actualDateArr = dateList.toArray(actualDateArr);
        yearPicker.setDisplayedValues(actualDateArr);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearNumberLength - 1);

        String[] monthArray = getResources().getStringArray(R.array.month);
        monthPicker.setDisplayedValues(monthArray);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthArray.length - 1);


        // Starts with 31 days so every day is selectable before populateDays narrows the list to
        // the chosen month.
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i < 32; i++ ){

            if (i <= 9) dayList.add("0" + i);
            else dayList.add(String.valueOf(i));
        }
        actualDateArr = new String[dayList.size()];
        actualDateArr = dayList.toArray(actualDateArr);
        dayPicker.setDisplayedValues(actualDateArr);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(actualDateArr.length - 1);


        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView id, int oldValue, int newValue) {
                // Year must be assigned before populateDays, which parses it to count the month's
                // days.
                year = String.valueOf(1900 + newValue);
                populateDays();
                birthdayText.setText(monthName + " " + day + " " + year);
            }
        });
        // Index 90 selects 1990 (1900 + 90).
        yearPicker.setValue(90);

        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView id, int oldValue, int newValue) {

                // Indexes 0 to 8 become months 01 to 09 with a leading zero, and index 9 and up
                // become 10 to 12; month must be set before populateDays parses it.
                if (newValue <= 8) month = "0" + String.valueOf(newValue + 1);
                else month = String.valueOf(newValue + 1);
                populateDays();
                monthName = getResources().getStringArray(R.array.month)[newValue];
                // populateDays has just reset day to 01, so the preview shows the first of the
                // newly chosen month.
                birthdayText.setText(monthName + " " + day + " " + year);
            }
        });

        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView id, int oldValue, int newValue) {

                // Same padding as the month: index 0 becomes 01 and index 14 becomes 15.
                if (newValue <= 8) day = "0" + String.valueOf(newValue + 1);
                else day = String.valueOf(newValue + 1);
                birthdayText.setText(monthName + " " + day + " " + year);
            }
        });

        // initData runs after the listeners are attached and selects 1 January 1990 by index.
        initView();
        initData();
    }

    public final void initData() {

        dayPicker.setValue(0);
        monthPicker.setValue(0);
        yearPicker.setValue(90);
    }

    public final void initView() {
        containerLayout.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this,
                10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.main_Rebecca_Purple)));
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based month. The day is set to 1 first
     * so that today's day, such as the 31st, cannot spill a shorter target month into the next one
     * before the maximum is read. For example, (2000, 2) gives 29 and (1900, 2) gives 28, because
     * 1900 is not a leap year.
     */
    public final int getMaxDay(int year, int month) {

        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month - 1);
        int maxDay = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxDay;
    }

    /**
     * Rebuilds the day list for the selected year and month.
     */
    public final void populateDays() {

        // The selection goes back to the first day before the list shrinks, so it never points
        // past the new last day; the day string is reset to match at the end.
        dayPicker.setValue(0);
        // The +1 makes an exclusive loop bound: for February 2000 the bound is 30, so the loop
        // adds days 1 to 29.
        int monthLength = getMaxDay(Integer.parseInt(year), Integer.parseInt(month)) + 1;
        List<String> daysArr = new ArrayList<>();
        for (int i = 1; i < monthLength; i++) {
            daysArr.add(DateUtil.padTwoLong(i));
        }


        String[] actualDateArr = new String[daysArr.size()];
        actualDateArr = daysArr.toArray(actualDateArr);
        // Replaces the picker's entries with the new list; its highest index is the list length
        // minus one.
        dayPicker.updateDisplayedValues(actualDateArr,actualDateArr.length - 1, 0);
        day = "01";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_image) {
            finish();
            // finish() only schedules the close, so the analytics call after it still runs.
            Analytics.getInstance().logEvent(EventType.CONNECT
                    , "action_" + getLocalClassName(), " back ");
        } else if (v.getId() == R.id.confirm_button) {

            saveData();
            Analytics.getInstance().logEvent(EventType.CONNECT
                    , "action_" + getLocalClassName(), " action ");

        }
    }

    /**
     * Builds the date from the picker indexes rather than the string fields: the year index plus
     * 1900, the month index used directly as Calendar's 0-based month, and the day index plus 1.
     * The calendar starts at the current moment, so the current time of day is kept. For example,
     * indexes 90, 0 and 14 format as 1990-01-15.
     */
    public final void saveData() {
        currentUser = DataManager.getInstance().getCurrentUser();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900 + yearPicker.getValue());
        calendar.set(Calendar.MONTH, monthPicker.getValue());
        calendar.set(Calendar.DAY_OF_MONTH, dayPicker.getValue() + 1);

        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String birthday = sdf.format(date);
        // The birthday is stored locally before any network call, so it is kept even if the upload
        // fails.
        currentUser.setBirthday(calendar.getTime());
        DataManager.getInstance().saveUser(currentUser);

        String userWebId = DataManager.getInstance().getWebIdOfUser(String.valueOf(currentUser.getUserId()));
        // Users without a web id skip the upload and go straight on, and Integer.parseInt throws
        // if the id is not numeric. The 2 sent along with the birthday is the same progress value
        // that navigateNext stores.
        if (!CommonUtil.isBlank(userWebId)) {
            showLoadingDialog();
            new UserApi().setBirthAndProgress(birthday, Integer.parseInt(userWebId), 2,
                    HitFitApplication.getInstance(), new ResultListener() {
                        @Override
                        public <T> void onError(T bean) {
                            // On failure the loading dialog closes and an error dialog appears;
                            // the user stays on this page and can confirm again.
                            dismissLoadDialog();
                            DialogManager.getInstance().showSingleActionDialog(GuideUserBirthdayActivity.this, getString(R.string.net_work_error));
                        }

                        @Override
                        public <T> void onSuccess(T bean) {
                            dismissLoadDialog();
                            navigateNext(calendar);
                        }
                    });
        } else {
            navigateNext(calendar);
        }

    }

    /**
     * Stores the birthday again together with progress 2, then opens the gender step; this
     * activity is not finished, so going back from the gender step returns here.
     */
    public final void navigateNext(Calendar calendar) {
        currentUser.setBirthday(calendar.getTime());
        currentUser.setProgress(2);
        DataManager.getInstance().saveUser(currentUser);
        startActivity(new Intent(GuideUserBirthdayActivity.this, GuideUserGenderActivity.class));
        sendFirebase("guide_page_birth");
    }
}
