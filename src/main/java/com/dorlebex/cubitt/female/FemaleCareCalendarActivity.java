/*
 * Shows a vertical calendar of the current month and the next three, and remembers the day the
 * user taps. It starts from today's date string. Each tap through MonthAdapter's listener updates
 * the title and rebuilds the date string. When the back image is clicked, the date goes back to
 * the caller as the "date" extra with result code 1 before the screen closes.
 */
package com.dorlebex.cubitt.female;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.main.base.BaseActivity;

import app.common.feature.calendar.view.DateSelectListener;
import app.common.feature.calendar.view.model.MonthItem;
import app.common.feature.female.adapter.MonthAdapter;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FemaleCareCalendarActivity extends BaseActivity implements View.OnClickListener{
    public ImageView mBackBtn;
    public TextView mCalendarTitle;
    public RecyclerView mCalendarRv;

    public List<MonthItem> months = new ArrayList<>();

    /**
     * Starts as today's string and is replaced by each tapped day; it is the value returned to the
     * caller.
     */
    public String date;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_female_calendar);
        mBackBtn = findViewByIds(R.id.back_iv_back);
        mCalendarTitle = findViewByIds(R.id.tv_calendar_title);
        mCalendarRv = findViewByIds(R.id.rv_calendar);
        mBackBtn.setOnClickListener(this);

        date = DateUtil.getTodayString();

        initView();
    }
    public final void buildMonths() {
        // Clears first so repeated calls do not append duplicate months.
        months.clear();

        Calendar cal = Calendar.getInstance();

        // Current Month
        MonthItem current = new MonthItem();
        current.setYear(cal.get(Calendar.YEAR));
        current.setMonth(cal.get(Calendar.MONTH) + 1);
        current.setMonthName(CommonUtil.getMonthName(this, current.getMonth()));
        current.setDays(new ArrayList<>());
        months.add(current);

        // Next 3 Months
        for (int i = 0; i < 3; i++) {
            MonthItem m = new MonthItem();
            // Calendar.add rolls the year over, so starting in December gives January, February
            // and March of the next year.
            cal.add(Calendar.MONTH, 1);

            m.setYear(cal.get(Calendar.YEAR));
            m.setMonth(cal.get(Calendar.MONTH) + 1);
            m.setMonthName(CommonUtil.getMonthName(this, m.getMonth()));
            m.setDays(new ArrayList<>());

            months.add(m);
        }
    }

    public final void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // With reversed layout the first item, the current month, sits at the bottom and later
        // months stack above it.
        layoutManager.setReverseLayout(true);//列表反向排列
        mCalendarRv.setLayoutManager(layoutManager);

        buildMonths();

        MonthAdapter adapter =
                new MonthAdapter(this, months, new DateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        mCalendarTitle.setText(CommonUtil.getMonthName(FemaleCareCalendarActivity.this, month) + " " + year);
                        // Joins year, month and day with hyphens, passing month and day through
                        // DateUtil.padTwoLong.
                        date = year+"-"+ DateUtil.padTwoLong(month) +"-"+DateUtil.padTwoLong(day);
                    }
                });
        mCalendarRv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv_back){
            Intent intent = new Intent();
            intent.putExtra("date",date);
            // Only this click path sets the result; the caller reads the "date" extra when the
            // result code is 1.
            setResult(1,intent);
            finish();
        }
    }
}
