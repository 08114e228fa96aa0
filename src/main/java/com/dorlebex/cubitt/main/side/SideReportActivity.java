/*
 * Shows a weekly report for the week that contains date. onCreate binds the views, falls back to
 * today when setDate was not called first, styles the cards in initView and fills them in
 * initData. initData pulls steps, heart-rate, bar-chart and sleep figures from a ReportHelper,
 * builds a sleep summary with every number coloured red, and labels the week by its number and by
 * its first and last day. Tapping the date range opens CalendarActivity with request code 1001;
 * the date it returns replaces date, and initData runs again on the same views.
 */
package com.dorlebex.cubitt.main.side;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.daily.view.DataBaseBarView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;

import app.analytics.AnalyticsEvents;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.home.weekly.data.ReportHelper;
import app.sleep.text.TextRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import skin.support.content.res.SkinCompatResources;

public class SideReportActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created once in onCreate and reused whenever initData renders the report for a new date.
     */
    public ReportHelper reportData;
    public TextView stepsValueDay0, stepsValueDay1, stepsValueDay2;
    public TextView stepsAverageDay0, stepsAverageDay1;
    public TextView heartRateValueDay0, heartRateValueDay1;
    public TextView heartRateAverageDay0, heartRateAverageDay1;
    public TextView sleepSummaryText, currentDateText, dateRangeText, titleText;
    public DataBaseBarView barDay1, barDay0, barDay2;
    public ImageView backButton;
    public ConstraintLayout summaryLayout, heartRateLayout, stepsLayout, sleepLayout;
    /**
     * Day the report is built around, as a string DateUtil.parseIsoDateMillis can read; null until
     * setDate or onCreate sets it.
     */
    public String date;


    public final void initData() {
        titleText.setText(getResources().getString(R.string.weekly_report));
        // The week the report covers, e.g. "Week 51".
        Calendar week = Calendar.getInstance();
        // WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules, so
        // the same date can give different week numbers on different devices.
        week.setTimeInMillis(DateUtil.parseIsoDateMillis(date));
        currentDateText.setText(getString(R.string.week) + " " + week.get(Calendar.WEEK_OF_YEAR));
        // The second argument picks which series ReportHelper reads; only the first element of
        // each getWeekValues array is shown.
        stepsValueDay1.setText(reportData.getWeekValues(date, 0)[0]);
        stepsAverageDay1.setText(reportData.getWeekValues(date, 1)[0]);
        heartRateValueDay1.setText(reportData.getWeekValues(date, 2)[0]);
        heartRateValueDay0.setText(reportData.getWeekValueText(date, 2));
        stepsValueDay2.setText(reportData.getWeekValueText(date, 1));
        stepsValueDay0.setText(reportData.getWeekValueText(date, 0));
        heartRateAverageDay0.setText(reportData.getWeekAverageText(date, 2));
        heartRateAverageDay1.setText(reportData.getWeekAverageText(date, 1));
        stepsAverageDay0.setText(reportData.getWeekAverageText(date, 0));
        List<String> datelist = DateUtil.getWeekDates(date, "yyyy-MM-dd");
        // Each bar chart gets only the first entry of its daily count array, so every array must
        // be non-empty.
        int[] DAILY_COUNTS0 = reportData.getDailyCounts(date, 0);
        int[] DAILY_COUNTS2 = reportData.getDailyCounts(date, 2);
        int[] DAILY_COUNTS1 = reportData.getDailyCounts(date, 1);
        barDay2.setData(DAILY_COUNTS2[0]);
        barDay0.setData(DAILY_COUNTS0[0]);
        barDay1.setData(DAILY_COUNTS1[0]);
        Map<String, Integer> result = reportData.getSleepWeekStats(date);
        // Unboxing into int means getSleepWeekStats must return all three keys; a missing one
        // throws NullPointerException here.
        int SLEEP_WEEK_AVG = result.get("SLEEP_WEEK_AVG");
        int SLEEP_WEEK_TOTAL = result.get("SLEEP_WEEK_TOTAL");
        int SLEEP_WEEK_COUNTS = result.get("SLEEP_WEEK_COUNT");
        // A week with no recorded sleep hides the card; the summary below is still built.
        if (SLEEP_WEEK_TOTAL == 0) {
            sleepLayout.setVisibility(View.GONE);
        } else {
            sleepLayout.setVisibility(View.VISIBLE);
        }
        String pattern = getResources().getString(R.string.daily_sleep_weekly_report_summary);
        // Minutes are split by integer division, e.g. 425 gives 425 / 60 = 7 h and 425 % 60 = 5 m,
        // with the minutes passed through padTwo.
        String totalText = SLEEP_WEEK_TOTAL / 60 + " h " + DateUtil.padTwo(SLEEP_WEEK_TOTAL % 60) + " m";
        String avgText = SLEEP_WEEK_AVG / 60 + " h " + DateUtil.padTwo(SLEEP_WEEK_AVG % 60) + " m";
        // The template takes the night count, the total and the average, in that order and all as
        // strings.
        String resultStr = String.format(pattern, String.valueOf(SLEEP_WEEK_COUNTS), totalText, avgText);

        List<TextRange> numberRanges = new ArrayList<>();

        // 数字高亮显示
        Matcher matcher = Pattern.compile("\\d+").matcher(resultStr);

        // Every run of digits is marked, including any in the template itself; e.g. in "3 x 21 h
        // 05 m" the ranges are [0,1), [4,6) and [9,11).
        while (matcher.find()) {
            numberRanges.add(new TextRange(matcher.start(), matcher.end()));
        }
        SpannableString spannable = new SpannableString(resultStr);
        for (TextRange range : numberRanges) {
            // The colour comes from the skin resources, so the highlight follows the active skin.
            spannable.setSpan(
                    new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.common_red)),
                    range.getStart(),
                    range.getEnd(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        sleepSummaryText.setText(spannable);
        // The range runs from the first to the last day getWeekDates returns for date, both
        // reformatted for display.
        String startDateText = DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(datelist.get(0)), "MMM. dd YYYY");
        List<String> datelist1 = DateUtil.getWeekDates(date, "yyyy-MM-dd");
        DateUtil.getWeekDates(DateUtil.formatMillis(DateUtil.parseIsoDateMillis(date), "yyyy-MM-dd"), "yyyy-MM-dd");
        String endDateText = DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(datelist1.get(datelist1.size() - 1)), "MMM. dd YYYY");
        dateRangeText.setText(startDateText + "-" + endDateText);

    }

    public final void initView() {
        // Each card gets the same gradient background built from skin colours, with sizes given in
        // dp and converted to pixels; the date range pill uses 15 dp where the cards use 10.
        summaryLayout.setBackground(DrawableUtils.createGradientDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.bg_card_1), SkinCompatResources.getColor(this, R.color.bg_card_2)));
        stepsLayout.setBackground(DrawableUtils.createGradientDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.bg_card_1), SkinCompatResources.getColor(this, R.color.bg_card_2)));
        heartRateLayout.setBackground(DrawableUtils.createGradientDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.bg_card_1), SkinCompatResources.getColor(this, R.color.bg_card_2)));
        sleepLayout.setBackground(DrawableUtils.createGradientDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.bg_card_1), SkinCompatResources.getColor(this, R.color.bg_card_2)));
        dateRangeText.setBackground(DrawableUtils.createGradientDrawable(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 15.0F), Color.TRANSPARENT, SkinCompatResources.getColor(this, R.color.bg_card_1), SkinCompatResources.getColor(this, R.color.bg_card_2)));
        barDay0.setPaintBarColor(SkinCompatResources.getColor(this, R.color.chart_day2_color));
        barDay1.setPaintBarColor(SkinCompatResources.getColor(this, R.color.chart_day0_color));
        barDay2.setPaintBarColor(SkinCompatResources.getColor(this, R.color.chart_day1_color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_side_report);

        // 初始化控件
        backButton = findViewByIds(R.id.btn_back);
        stepsValueDay0 = findViewByIds(R.id.steps_value_day0);
        stepsValueDay1 = findViewByIds(R.id.steps_value_day1);
        stepsAverageDay0 = findViewByIds(R.id.steps_average_day0);
        heartRateValueDay0 = findViewByIds(R.id.heart_rate_value_day0);
        heartRateValueDay1 = findViewByIds(R.id.heart_rate_value_day1);
        heartRateAverageDay0 = findViewByIds(R.id.heart_rate_average_day0);
        stepsValueDay2 = findViewByIds(R.id.steps_value_day2);
        stepsAverageDay1 = findViewByIds(R.id.steps_average_day1);
        heartRateAverageDay1 = findViewByIds(R.id.heart_rate_average_day1);
        barDay1 = findViewByIds(R.id.bar_chart_day1);
        barDay2 = findViewByIds(R.id.bar_chart_day2);
        barDay0 = findViewByIds(R.id.bar_chart_day0);
        summaryLayout = findViewByIds(R.id.weekly_data_layout);
        stepsLayout = findViewByIds(R.id.steps_layout);
        heartRateLayout = findViewByIds(R.id.heart_rate_layout);
        sleepLayout = findViewByIds(R.id.sleep_layout);
        sleepSummaryText = findViewByIds(R.id.sleep_summary_text);
        currentDateText = findViewByIds(R.id.current_date_text);
        titleText = findViewByIds(R.id.title_text);
        dateRangeText = view.findViewById(R.id.date_range_text);
        dateRangeText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 未指定日期时默认今天
        if (date == null) {
            date = DateUtil.getTodayString();
        }
        reportData = new ReportHelper();
        // Both initView and initData need every view above bound first, or they fail on a null
        // field.
        initView();
        // 初始化数据
        initData();
        sendFirebase(AnalyticsEvents.WEEK_REPORT_PAGE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendFirebaseTime("week_report_page_stay");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any intent the calendar returns is used, and its "date"
        // extra replaces date before the report is drawn again.
        if (requestCode == 1001 && data != null) {
            date = data.getStringExtra("date");
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.date_range_text) {
            Intent intent = new Intent(this, CalendarActivity.class);
            // Code 1001 routes the picked day back through onActivityResult.
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Only shapes the first render if called before onCreate; a later call changes date without
     * refreshing the views.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
