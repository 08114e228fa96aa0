/*
 * Shows one day or one week of steps, calories or distance as a bar chart, a headline total, a
 * date label and a card comparing this week's average with last week's. Callers set mode,
 * showDaily and dateStr, and then either the view is built or reload is called. refreshViews
 * styles the card for the mode, fills the weekly comparison from StepStats and ends in
 * updateChart, which picks the hourly or the daily series. Tapping the date opens
 * CalendarActivity, whose returned date triggers a reload, and touching a bar reports its index so
 * the headline can show that bar's value from chartValues.
 */
package app.stats;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.daily.view.DailyChartView;
import com.dorlebex.cubitt.daily.view.DataBaseBarView;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;

import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 报表Fragment：负责按不同模式展示图表与周对比信息。
 */
public class StepsFragment extends Fragment implements View.OnClickListener, DailyChartView.OnTouchSelectCallBack {

    /**
     * Request code for the date picker; onActivityResult checks the same value, 1001, as a
     * literal.
     */
    private static final int REQ_DATE_PICK = 1001;
    /**
     * Date shown, as yyyy-MM-dd. refreshViews parses it as soon as the view is created, so setDate
     * is needed before then.
     */
    public String dateStr = "";
    /**
     * Selects the StepStats metric; the same value drives the labels, the colours and the number
     * formatting.
     */
    public int mode;
    /**
     * When true, the day's hourly chart is shown; when false, the week's daily chart.
     */
    public boolean showDaily = true;

    public TextView tvTotal;
    public TextView tvUnit;
    public TextView tvDate;
    public TextView tvTrend;
    public DailyChartView chartView;
    public ConstraintLayout weekCard;
    public TextView tvWeekValue1;
    public TextView tvWeekValue2;
    public DataBaseBarView barThisWeek;
    public DataBaseBarView barLastWeek;
    public TextView tvLabel1;
    public TextView tvLabel2;
    public TextView tvRange1;
    public TextView tvRange2;

    public StepStats stats;
    /**
     * Copy of the integers last handed to chartView, kept so onCallBack can read the touched bar's
     * value by index.
     */
    public List<Integer> chartValues = new ArrayList<>();

    /**
     * Binds the views, wires the date click and the chart touch callback to this fragment, creates
     * the StepStats helper and draws once; stats must exist before refreshViews runs, because
     * refreshViews uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 将 XML 层级转换为可交互的 View 对象，并缓存引用
        View view = inflater.inflate(R.layout.fragment_steps, container, false);

        tvTotal = view.findViewById(R.id.tv_total);
        tvUnit = view.findViewById(R.id.tv_unit);
        tvDate = view.findViewById(R.id.tv_date);
        tvTrend = view.findViewById(R.id.tv_trend);
        chartView = view.findViewById(R.id.chart_view);
        weekCard = view.findViewById(R.id.week_card);
        tvWeekValue1 = view.findViewById(R.id.tv_week_value1);
        tvWeekValue2 = view.findViewById(R.id.tv_week_value2);
        barThisWeek = view.findViewById(R.id.bar_this_week);
        barLastWeek = view.findViewById(R.id.bar_last_week);
        tvLabel1 = view.findViewById(R.id.tv_label_this_week);
        tvLabel2 = view.findViewById(R.id.tv_label_last_week);
        tvRange1 = view.findViewById(R.id.tv_range_this_week);
        tvRange2 = view.findViewById(R.id.tv_range_last_week);

        tvDate.setOnClickListener(this);
        chartView.setOnTouchSelectCallBack(this);
        stats = new StepStats();
        refreshViews();
        return view;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDailyMode(boolean daily) {
        this.showDaily = daily;
    }

    public void setDate(String date) {
        this.dateStr = date;
    }

    /**
     * Redraws everything from the current mode, showDaily and dateStr; the setters alone do not
     * refresh anything.
     */
    public void reload() {
        refreshViews();
    }

    /**
     * Rebuilds the backgrounds with colours looked up through SkinCompatResources, applies the
     * mode's labels and bar colour, fills the week comparison and then calls updateChart. A mode
     * outside 0–2 leaves the labels and colours as they were.
     */
    public final void refreshViews() {
        tvDate.setBackground(DrawableUtils.createStrokedRoundDrawable(
                DensityUtils.dp2px(getActivity(), 1), DensityUtils.dp2px(getActivity(), 15), 0, SkinCompatResources.getColor(getActivity(), R.color.searchbg), SkinCompatResources.getColor(getActivity(), R.color.C282828)));
        weekCard.setBackground(DrawableUtils.createStrokedRoundDrawable(
                DensityUtils.dp2px(getActivity(), 1), DensityUtils.dp2px(getActivity(), 10), 0, SkinCompatResources.getColor(getActivity(), R.color.searchbg), SkinCompatResources.getColor(getActivity(), R.color.C282828)));

        // 0-步数，1-卡路里，2-距离
        switch (mode) {
            case 0:
                tvLabel2.setText(getString(R.string.last_week_avg));
                tvUnit.setText(getString(R.string.steps1));
                tvLabel1.setText(getString(R.string.this_week_avg));
                barThisWeek.setPaintBarColor(SkinCompatResources.getColor(getActivity(), R.color.firm_steps));
                barLastWeek.setPaintBarColor(SkinCompatResources.getColor(getActivity(), R.color.firm_steps));
                chartView.setColor(SkinCompatResources.getColor(getActivity(), R.color.firm_steps));
                break;
            case 1:
                tvLabel2.setText(getString(R.string.last_week_avg));
                tvUnit.setText(getString(R.string.kcal));
                tvLabel1.setText(getString(R.string.this_week_avg));
                barThisWeek.setPaintBarColor(SkinCompatResources.getColor(getActivity(), R.color.firm_cal));
                barLastWeek.setPaintBarColor(SkinCompatResources.getColor(getActivity(), R.color.firm_cal));
                chartView.setColor(SkinCompatResources.getColor(getActivity(), R.color.firm_cal));
                break;
            case 2:
                tvLabel2.setText(getString(R.string.last_week_avg));
                tvUnit.setText(UnitUtil.getWeightUnitName());
                tvLabel1.setText(getString(R.string.this_week_avg));
                barThisWeek.setPaintBarColor(SkinCompatResources.getColor(getActivity(), R.color.firm_distance));
                barLastWeek.setPaintBarColor(SkinCompatResources.getColor(getActivity(), R.color.firm_distance));
                chartView.setColor(SkinCompatResources.getColor(getActivity(), R.color.firm_distance));
                break;
        }

        // The range labels use the first and last date of this week and of the week seven days
        // earlier (604800000 ms back), so DateUtil must return a non-empty list.
        List<String> weekDates = DateUtil.getWeekDates(dateStr, "yyyy-MM-dd");
        List<String> lastDates = DateUtil.getWeekDates(DateUtil.formatMillis(
                DateUtil.parseIsoDateMillis(dateStr) - 604800000L, "yyyy-MM-dd"), "yyyy-MM-dd");
        tvRange1.setText(DateUtil.formatDateByPattern(
                DateUtil.parseIsoDateMillis(weekDates.get(0)), "MMM. dd") + "-" + DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(weekDates.get(weekDates.size() - 1)), "MMM. dd"));
        tvRange2.setText(DateUtil.formatDateByPattern(
                DateUtil.parseIsoDateMillis(lastDates.get(0)), "MMM. dd") + "-" + DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(lastDates.get(lastDates.size() - 1)), "MMM. dd"));

        String[] weekValues = stats.getWeekTexts(dateStr, mode);
        tvWeekValue1.setText(weekValues[0]);
        tvWeekValue2.setText(weekValues[1]);
        int[] progress = stats.getWeekProgress(dateStr, mode);
        barThisWeek.setData(progress[0]);
        barLastWeek.setData(progress[1]);
        // Trend flag "0" means this week's average is strictly above last week's. Any mode other
        // than 0 or 1 uses the distance strings.
        if (weekValues[2].equals("0")) {
            switch (mode) {
                case 0:
                    tvTrend.setText(getString(R.string.addsteps));
                    break;
                case 1:
                    tvTrend.setText(getString(R.string.addcalories));
                    break;
                default:
                    tvTrend.setText(getString(R.string.addDistance));
                    break;
            }
        } else {
            switch (mode) {
                case 0:
                    tvTrend.setText(getString(R.string.reducesteps));
                    break;
                case 1:
                    tvTrend.setText(getString(R.string.reducecalories));
                    break;
                default:
                    tvTrend.setText(getString(R.string.reduceDistance));
                    break;
            }

        }
        updateChart();
    }

    public final void updateChart() {
        if (showDaily) {
            // Both "0" (no record) and "0.00" are shown as "--".
            if (stats.getDayText(dateStr, mode).equals("0") || stats.getDayText(dateStr, mode).equals("0.00")) {
                tvTotal.setText("--");
            } else {
                tvTotal.setText(stats.getDayText(dateStr, mode));
            }
            tvDate.setText(DateUtil.formatDateByPattern(
                    DateUtil.parseIsoDateMillis(dateStr), "MMM. dd yyyy"));
            // Hourly series for the day. A missing record yields null, which is replaced by an
            // empty list so the loop below simply does nothing.
            List<Float> values = stats.getWeekChartData(dateStr, mode);
            float total = stats.getDayValue(dateStr, mode);
            int max = 0;
            if (values == null) {
                values = new ArrayList<>();
            }
            List<Integer> newList = new ArrayList<>();
            int sum = 0;
            int lastIndex = -1;
            for (int i = 0; i < values.size(); i++) {
                int num = 0;
                // Distance buckets are rounded down to a multiple of 10, e.g. 57.9 becomes 50, and
                // other modes are truncated to whole numbers. lastIndex tracks the last non-empty
                // bucket and max the tallest one.
                if (mode == 2) {
                    num = ((int) ((values.get(i)) / 10f) * 10);
                } else {
                    num = (int) ((values.get(i)) * 1.00f);
                }
                newList.add(num);
                sum = sum + num;
                if (num > 0) lastIndex = i;
                max = max < (num) ? (num) : max;
            }

            // When the buckets add up to less than the day total, the shortfall goes into the last
            // non-empty bucket so the bars match the headline; e.g. buckets 100, 0, 250 with a
            // total of 400 make the third bucket 300. Distance days whose converted total is under
            // 10 are left alone.
            if (sum < total) {
                if (mode == 2 && UnitUtil.convertToImperialFloat(total, 7) < 10) {
                } else {
                    // When every bucket is empty, the current hour of the day is used as the
                    // index; the size check below skips the top-up if that hour is past the end of
                    // the list.
                    if (lastIndex == -1) {
                        lastIndex = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    }
                    if (lastIndex != -1 && lastIndex < newList.size()) {
                        int temp = newList.remove(lastIndex);
                        temp = temp + (int) (total - sum);
                        max = max < (temp) ? (temp) : max;
                        newList.add(lastIndex, temp);
                    }
                }
            }

            // The ceiling is 1.2 times the tallest bar, plus 1 outside distance. The four axis
            // labels are 0, a third, two thirds and the ceiling, using integer division; e.g. a
            // max of 500 gives 601 and labels 0, 200, 400, 601. Distance labels are divided by
            // 1000 and shown with two decimals.
            int max2;
            if (mode == 2) {
                max2 = (int) (max * 1.2f);
            } else {
                max2 = (int) (max * 1.2f) + 1;
            }
            List<String> avgList = new ArrayList<>();
            if (mode == 2) {
                avgList.add("0");
                avgList.add(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((max2 / 3f / 1000f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                avgList.add(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(((max2 / 3f) * 2) / 1000f + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                avgList.add(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((max2 / 1000f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
            } else {
                avgList.add("0");
                avgList.add((max2 / 3) + "");
                avgList.add(((max2 / 3) * 2) + "");
                avgList.add(max2 + "");
            }

            chartView.setAvgList(avgList);
            // chartValues is refilled with the same list handed to chartView, so touch indexes
            // line up with the bars.
            chartValues.clear();
            chartValues.addAll(newList);
            chartView.setData(newList, 1, max2);
        } else {
            // In the weekly view, loadWeekData must run before getChartMax, because loadWeekData
            // is what sets the ceiling for this week.
            List<Integer> values = stats.loadWeekData(dateStr, mode);
            List<String> avgList = new ArrayList<>();
            int max = stats.getChartMax();

            // The headline shows the week's sum, not an average. A zero sum shows as "--", and
            // distance is divided by 1000 and shown with two decimals.
            int sums = 0;
            for (Integer v : values) {
                sums += v;
            }
            if (mode == 2) {
                avgList.add("0");
                avgList.add(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((max / 3f / 1000f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                avgList.add(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(((max / 3f) * 2) / 1000f + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                avgList.add(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((max / 1000f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                if (sums == 0) {
                    tvTotal.setText("--");
                } else {
                    tvTotal.setText(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((sums) / 1000f + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                }
            } else {
                avgList.add("0");
                avgList.add((max / 3) + "");
                avgList.add(((max / 3) * 2) + "");
                avgList.add(max + "");
                if (sums == 0) {
                    tvTotal.setText("--");
                } else {
                    tvTotal.setText(String.valueOf(sums));
                }
            }
            List<String> weekDates = DateUtil.getWeekDates(dateStr, "yyyy-MM-dd");
            // The date label spans the first to the last day of the week, each with its year.
            tvDate.setText(DateUtil.formatDateByPattern(
                    DateUtil.parseIsoDateMillis(weekDates.get(0)), "MMM. dd yyyy") + "-" + DateUtil.formatDateByPattern(
                    DateUtil.parseIsoDateMillis(weekDates.get(weekDates.size() - 1)), "MMM. dd yyyy"));
            chartView.setAvgList(avgList);
            chartValues.clear();
            chartValues.addAll(values);
            chartView.setData(values, 2, stats.getChartMax());
        }
    }

    /**
     * Accepts the picker's "date" extra whenever data is present, whatever the result code, and
     * reloads with it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            dateStr = data.getStringExtra("date");
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            startActivityForResult(intent, REQ_DATE_PICK);
        }
    }

    /**
     * Ignores indexes past the end of the current series. In daily mode the date label gets the
     * bucket's time span, starting at index times 60 and passed to DateUtil.formatSecondsAsClock.
     * The headline then shows the bar's value: steps unformatted, calories through
     * formatIntString, and distance divided by 1000 with two decimals.
     */
    @Override
    public void onCallBack(int index) {
        if (chartValues.size() > index) {
            if (showDaily) {
                String baseDate = DateUtil.formatDateByPattern(
                        DateUtil.parseIsoDateMillis(dateStr), "MMM. dd yyyy");
                int start = index * 60;
                int end = start + 60;
                tvDate.setText(baseDate + "  " + DateUtil.formatSecondsAsClock(start) + " - " + DateUtil.formatSecondsAsClock(end));
            }
            switch (mode) {
                case 0:
                    tvTotal.setText(String.valueOf(chartValues.get(index)));
                    break;
                case 1:
                    tvTotal.setText(CommonUtil.formatIntString(String.valueOf(chartValues.get(index))));
                    break;
                case 2:
                    tvTotal.setText(String.valueOf(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(( chartValues.get(index) / 1000f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00")));
                    break;
            }

        }
    }
}
