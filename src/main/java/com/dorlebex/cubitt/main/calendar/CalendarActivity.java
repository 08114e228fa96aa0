package com.dorlebex.cubitt.main.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.DateUtil;

/**
 * Date picker of the data screens. Days up to today can be chosen; the tapped day goes back at
 * once in the "date" extra as yyyy-MM-dd. Back returns without data, so the caller keeps its date.
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public CalendarView calendarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_calendar);
        backButton = findViewByIds(R.id.back_iv_back);
        calendarView = findViewByIds(R.id.calendar_view);
        backButton.setOnClickListener(this);
        calendarView.setMaxDate(System.currentTimeMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // month counts from 0 here.
                Intent intent = new Intent();
                intent.putExtra("date", year + "-" + DateUtil.padTwo(month + 1) + "-" + DateUtil.padTwo(dayOfMonth));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv_back) {
            finish();
        }
    }
}
