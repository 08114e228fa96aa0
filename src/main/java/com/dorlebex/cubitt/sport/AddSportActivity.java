/*
 * Lets the user enter a sport session by hand or edit an existing one, then stores it through
 * DataManager. onCreate either loads the Sport named by the sportId intent extra into the form or
 * starts a blank Sport dated today, and attaches watchers that cap the text fields and, for
 * duration, back-fill the start time. The date and startMinutes fields are shared state: the date
 * picker, the two-wheel time picker and the duration watcher write them, and updateStartTimeView
 * turns them into the Sport's start time in seconds. saveSport checks name and duration, copies
 * the form into the Sport with unit conversion, and finishes with result 101.
 */
package com.dorlebex.cubitt.sport;

import com.dorlebex.cubitt.R;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.cubitt.main.base.BaseActivity;

import app.data.db.DataManager;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.DialogManager;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.prefs.PrefKeys;
import app.data.entity.Sport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AddSportActivity extends BaseActivity implements View.OnClickListener {

    public ImageView closeButton;
    public TextView saveButton;
    public TextView titleView;
    public TextView startTimeView, dateView, countView, unitView;
    public EditText stepsEdit, distanceEdit, durationEdit, caloriesEdit, nameEdit, descEdit;

    /**
     * Record being created or edited. updateStartTimeView writes its start time each time the time
     * display is refreshed, so it must be assigned before updateStartTimeView is first called in
     * onCreate.
     */
    public Sport sport;
    public String date; // yyyy-MM-dd
    public int startMinutes = 0; // minutes since midnight, 0 ~ 1439
    /**
     * Once true, changes to the duration no longer overwrite startMinutes. It is set as soon as
     * the start time view is tapped, so it stays true even if the picker is then cancelled.
     */
    public boolean startTimeSetManually = false;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_back) {
            finish();
        }
        if (v.getId() == R.id.save_button) {
            saveSport();
        }
        if (v.getId() == R.id.start_time_view) {
            startTimeSetManually = true;
            showStartTimePicker();
        }
        if (v.getId() == R.id.data_view) {
            showDatePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_add_sport);
        closeButton = findViewByIds(R.id.navi_back);
        saveButton = findViewByIds(R.id.save_button);
        titleView = findViewByIds(R.id.title_view);
        startTimeView = findViewByIds(R.id.start_time_view);
        dateView = findViewByIds(R.id.data_view);
        countView = findViewByIds(R.id.count_view);
        stepsEdit = findViewByIds(R.id.edit_steps);
        nameEdit = findViewByIds(R.id.edit_name);
        caloriesEdit = findViewByIds(R.id.edit_calories);
        distanceEdit = findViewByIds(R.id.edit_distance);
        durationEdit = findViewByIds(R.id.edit_duration);
        descEdit = findViewByIds(R.id.edit_description);
        unitView = findViewByIds(R.id.text_distance_unit);
        saveButton.setText(getString(R.string.settings_save));
        titleView.setText(R.string.sport_add_sport);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // Default start is the current wall-clock minute, e.g. 14:35 gives 14*60+35 = 875; an
        // existing record replaces it below.
        startMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // -1 means no sportId extra was passed, so the screen adds a new session instead of
        // editing one.
        long existingSportId = getIntent().getLongExtra(PrefKeys.sportId, -1);
        if (existingSportId != -1) {
            sport = DataManager.getInstance().getSportById(existingSportId);
            date = sport.getDate();
            stepsEdit.setText(String.valueOf(sport.getTotalSteps()));
            caloriesEdit.setText(String.valueOf((int) sport.getTotalCalorie()));

            // Stored distance is in metres, so dividing by 1000 gives kilometres before
            // UnitUtil.convertToImperialFloat. The 0.001 added before rounding down keeps
            // near-whole values whole, e.g. 1999.99 m gives 2.00099 and shows 2.00 rather than
            // 1.99.
            String distanceValue = CommonUtil.formatNumber(2,
                    UnitUtil.convertToImperialFloat(sport.getTotalDistance() / 1000 + 0.001f, 7), RoundMode.ROUND_DOWN, "##0.00");


            // Cuts the text to six characters, e.g. 123.45 stays as is and 1234.56 becomes 1234.5.
            if (distanceValue.length() > 6) {
                distanceValue = distanceValue.substring(0, 6);
            }
            distanceEdit.setText(distanceValue);
            // Sport time is stored in seconds and the field shows whole minutes, e.g. 3725 s shows
            // 62.
            durationEdit.setText(String.valueOf(sport.getSportTime() / 60));
            nameEdit.setText(sport.getSportName());

            Calendar sportStartTime = Calendar.getInstance();
            // Start time is stored in epoch seconds. It is turned into milliseconds and shifted
            // with DateUtil.toUtcMillis before its hour and minute become startMinutes, while
            // updateStartTimeView stores it back through DateUtil.toLocalMillis.
            sportStartTime.setTimeInMillis(DateUtil.toUtcMillis(sport.getStartTime() * 1000L));
            startMinutes = sportStartTime.get(Calendar.HOUR_OF_DAY) * 60 + sportStartTime.get(Calendar.MINUTE);
            if (!CommonUtil.isBlank(sport.getSportDes())) {
                descEdit.setText(sport.getSportDes());
                // Counter shows the characters used out of the 1,000 that the description watcher
                // allows.
                countView.setText(descEdit.getText().toString().length() + " /1,000");
            }
        } else {
            sport = new Sport();
            date = DateUtil.getTodayString();
        }

        if (UnitUtil.isImperial()) {
            unitView.setText(getString(R.string.sport_distance) + " (" + getString(R.string.mi) + ")");
        } else {
            unitView.setText(getString(R.string.sport_distance) + " (" + getString(R.string.km) + ")");
        }
        updateDateView();
        updateStartTimeView();
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the description at 1000 characters or fewer. Longer text is truncated, and
                // that setText fires this watcher again, which then updates the counter with the
                // trimmed length.
                if (getDescEdit(AddSportActivity.this).getText().toString().length() <= 1000) {
                    getCountView(AddSportActivity.this).setText(getDescEdit(AddSportActivity.this).getText().toString().length() + " /1,000");
                } else {
                    getDescEdit(AddSportActivity.this).setText(getDescEdit(AddSportActivity.this).getText().toString().substring(0,
                            1000));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        durationEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unless the start time was picked by hand, derive it from the duration ending now
                if (!startTimeSetManually && !CommonUtil.isBlank(getDurationEdit(AddSportActivity.this).getText().toString().trim())) {
                    Calendar calendar = Calendar.getInstance();
                    // Read as whole minutes; the start becomes now minus that many minutes, e.g.
                    // 90 entered at 10:00 gives 08:30, so startMinutes is 510.
                    int duration = Integer.parseInt(getDurationEdit(AddSportActivity.this).getText().toString().trim());
                    long startTime = System.currentTimeMillis() - duration * 60 * 1000;
                    calendar.setTimeInMillis(startTime);
                    startMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    // Refreshing also writes the new start time into sport, not just the label.
                    refreshStartTimeView(AddSportActivity.this);
                }
            }
        });
        caloriesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips blank text and a lone ".", which Float.parseFloat would reject; anything
                // above 999999 is replaced with 999999.
                if (!CommonUtil.isBlank(getCaloriesEdit(AddSportActivity.this).getText().toString()) && !getCaloriesEdit(AddSportActivity.this).getText().toString().equals(".")) {
                    Float cal = Float.parseFloat(getCaloriesEdit(AddSportActivity.this).getText().toString().trim());
                    if (cal > 999999) {
                        getCaloriesEdit(AddSportActivity.this).setText("999999");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        distanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." is replaced with 0, so the parse below gets a number.
                if (!CommonUtil.isBlank(getDistanceEdit(AddSportActivity.this).getText().toString()) && getDistanceEdit(AddSportActivity.this).getText().toString().equals(".")) {
                    getDistanceEdit(AddSportActivity.this).setText("0");
                }
                if (!CommonUtil.isBlank(getDistanceEdit(AddSportActivity.this).getText().toString()) && !getDistanceEdit(AddSportActivity.this).getText().toString().equals("\\.")) {
                    // Caps the distance at 999999 in whatever unit the field currently shows.
                    Float dis = Float.parseFloat(getDistanceEdit(AddSportActivity.this).getText().toString().trim());
                    if (dis > 999999) {
                        getDistanceEdit(AddSportActivity.this).setText("999999");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        stepsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonUtil.isBlank(getStepsEdit(AddSportActivity.this).getText().toString()) && !getStepsEdit(AddSportActivity.this).getText().toString().equals("\\.")) {
                    // Parsed as a float only for the 999999 comparison; saveSport reads the field
                    // again as an int.
                    Float step = Float.parseFloat(getStepsEdit(AddSportActivity.this).getText().toString().trim());
                    if (step > 999999) {
                        getStepsEdit(AddSportActivity.this).setText("999999");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setTextCursorDrawable exists only from API 29 (Q). The drawable comes through
        // SkinCompatResources, so the cursor follows the active skin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            caloriesEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.text_cursor));
            descEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.text_cursor));
            distanceEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.text_cursor));
            stepsEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.text_cursor));
            nameEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.text_cursor));
            durationEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.text_cursor));
        }
    }

    /**
     * A blank name, or a blank or zero duration, shows a dialog and returns before anything is
     * written. Calories, distance and steps are only set when their field is not blank, so
     * clearing one while editing keeps the stored value.
     */
    public final void saveSport() {
        String name = nameEdit.getText().toString().trim();
        String duration = durationEdit.getText().toString();

        if (CommonUtil.isBlank(name)) {
            DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.sport_enter_name));
            return;
        }

        if (CommonUtil.isBlank(duration) || Integer.parseInt(duration) == 0) {
            DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.sport_enter_duration));
            return;
        }
        sport.setSportName(nameEdit.getText().toString().trim());
        sport.setDate(date);
        String calories = caloriesEdit.getText().toString();
        if (!CommonUtil.isBlank(calories) && !calories.equals(".")) {
            sport.setTotalCalorie(Float.parseFloat(calories));
        }
        try {
            String distance = distanceEdit.getText().toString();
            if (!CommonUtil.isBlank(distance)) {
                // Grouping commas are removed, e.g. 1,234.5 parses as 1234.5, and a lone "."
                // counts as 0.
                distance = distance.replace(",", "");
                if(distance.equals(".")){
                    distance ="0";
                }
                // Saved in metres: kilometres times 1000, or miles times 1000 times
                // UnitUtil.miToKm; e.g. 5 km gives 5000.
                float distanceFloat = UnitUtil.isImperial() ? Float.parseFloat(distance) * 1000 * UnitUtil.miToKm :
                        Float.parseFloat(distance) * 1000;
                sport.setTotalDistance(distanceFloat);
            }
        } catch (Exception e) {
            // A distance that fails to parse is saved as 0 rather than stopping the save.
            sport.setTotalDistance(0f);
        }
        if (!CommonUtil.isBlank(duration)) {
            // Minutes to seconds, e.g. 45 becomes 2700.
            sport.setSportTime(Integer.parseInt(duration) * 60);
        }
        String steps = stepsEdit.getText().toString();
        if (!CommonUtil.isBlank(steps)) {
            sport.setTotalSteps(Integer.parseInt(steps));
        }

        String desc = descEdit.getText().toString();
        sport.setSportDes(desc);
        // Tags the record with a fixed type code and the device id "PHONE", marking it as entered
        // on the phone.
        sport.setSportType(999 - 1);
        sport.setDeviceId("PHONE");
        String uid = DataManager.getInstance().getCurrentUserId();
        sport.setUserId(uid);
        // A Sport with a non-null id goes to updateSport; otherwise it is inserted with saveSport.
        if (sport.getId() != null && (sport.getId() != 0 || sport.getId() != -1)) {
            DataManager.getInstance().updateSport(sport);
        } else {
            DataManager.getInstance().saveSport(sport);
        }
        Toast.makeText(this, getString(R.string.sport_save_successfully),
                Toast.LENGTH_SHORT).show();
        // Result code 101 goes back to the launching screen before it closes.
        setResult(101);
        finish();
    }

    /**
     * Shows the selected yyyy-MM-dd date as a month name and two-digit day. Calendar months are
     * zero-based, hence the +1, so a date in month 3 on day 5 shows the name for month 3 followed
     * by 05.
     */
    public final void updateDateView() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.parseIsoDateMillis(date));
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dateView.setText(CommonUtil.getMonthName(this, month) + " " + DateUtil.padTwo(day));
        dateView.setTextColor(SkinCompatResources.getColor(this, R.color.txt_common));
    }

    public final void updateStartTimeView() {
        // Start time is midnight of the selected date plus startMinutes, e.g. 510 adds 30,600,000
        // ms for 08:30. Because the date is part of it, picking a new date also moves the stored
        // start time, which is why the date callback refreshes this view too.
        long startTimeMillis = DateUtil.parseIsoDateMillis(date) + (startMinutes * 60 * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis);
        startTimeView.setText(DateUtil.padTwo(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + DateUtil.padTwo(calendar.get(Calendar.MINUTE)));
        sport.setStartTime(DateUtil.toLocalMillis(startTimeMillis) / 1000);
        startTimeView.setTextColor(SkinCompatResources.getColor(this, R.color.txt_common));
    }

    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date with a one-based month, not on the date already chosen.
        DialogManager.getInstance().showDatePicker(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 1);
        // The callback is set on the shared DialogManager after the dialog is shown. A selection
        // rebuilds date as yyyy-MM-dd with padded month and day, then refreshes both views.
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Log.d(TAG, "onDate:  " + year + " " + month + " " + day);
                date = year + "-" + DateUtil.padTwo(month) + "-" + DateUtil.padTwo(day);
                refreshDateView(AddSportActivity.this);
                refreshStartTimeView(AddSportActivity.this);
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    public final void showStartTimePicker() {

        // Hour wheel 00 to 23 and minute wheel 00 to 59. The current startMinutes is split into
        // initial positions, e.g. 875 gives 14 and 35, and confirming rebuilds it as
        // hour*60+minute.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(DateUtil.padTwo(i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(DateUtil.padTwo(i));
        }
        Log.d(TAG, "showStartTimeDialog: " + startMinutes);
        DialogManager.getInstance().showTwoWheelPicker(this,
                hours, minutes,
                startMinutes / 60,
                startMinutes % 60);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onPickerConfirm(int first, int second) {
                startMinutes = first * 60 + second;
                refreshStartTimeView(AddSportActivity.this);
                DialogManager.getInstance().dismissAll();
            }
            @Override
            public void onCancel() { }
        });
    }

    /**
     * Static accessors let the anonymous watchers and dialog callbacks reach this activity's views
     * and refresh methods.
     */
    public static EditText getDescEdit(AddSportActivity addSportActivity) {
        return addSportActivity.descEdit;
    }

    public static TextView getCountView(AddSportActivity addSportActivity) {
        return addSportActivity.countView;
    }

    public static EditText getDurationEdit(AddSportActivity addSportActivity) {
        return addSportActivity.durationEdit;
    }

    public static void refreshStartTimeView(AddSportActivity addSportActivity) {
        addSportActivity.updateStartTimeView();
    }

    public static EditText getCaloriesEdit(AddSportActivity addSportActivity) {
        return addSportActivity.caloriesEdit;
    }

    public static EditText getDistanceEdit(AddSportActivity addSportActivity) {
        return addSportActivity.distanceEdit;
    }

    public static EditText getStepsEdit(AddSportActivity addSportActivity) {
        return addSportActivity.stepsEdit;
    }
    public static void refreshDateView(AddSportActivity addSportActivity) {
        addSportActivity.updateDateView();
    }
}
