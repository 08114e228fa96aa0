package com.dorlebex.cubitt.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dorlebex.cubitt.dialog.view.NumberPickerView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels side by side. Months and days are 1-based. The day wheel follows
 * the length of the picked month, so February of a leap year offers 29 days.
 */
public class DateSelectView extends LinearLayout {
    public NumberPickerView yearPicker;
    public NumberPickerView monthPicker;
    public NumberPickerView dayPicker;

    public DateSelectView(Context context) {
        super(context);
        init(context);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        NumberPickerView.OnValueChangedListener refreshDays = new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(refreshDays);
        monthPicker.setOnValueChangedListener(refreshDays);
        updateDays();
    }

    public final NumberPickerView addPicker(Context context) {
        NumberPickerView picker = new NumberPickerView(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * The wheel ends at the current year plus yearsAhead. A firstYear below 1000 counts years
     * back from the current year instead, so (0, 1) offers last year and this year, while
     * (0, 1900) offers 1900 up to this year.
     */
    public void setYearRange(int yearsAhead, int firstYear) {
        int current = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(firstYear < 1000 ? current - firstYear : firstYear);
        yearPicker.setMaxValue(current + yearsAhead);
        updateDays();
    }

    public void setDate(int year, int month, int day) {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDays();
        dayPicker.setValue(day);
    }

    public final void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getCurYear(), getCurMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[days];
        for (int i = 0; i < days; i++) {
            labels[i] = String.format(Locale.US, "%02d", i + 1);
        }
        dayPicker.updateDisplayedValues(labels, days, 1);
    }

    public int getCurYear() {
        return yearPicker.getValue();
    }

    public int getCurMonth() {
        return monthPicker.getValue();
    }

    public int getCurDay() {
        return dayPicker.getValue();
    }
}
