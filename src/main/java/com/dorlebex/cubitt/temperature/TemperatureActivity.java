/*
 * Shows body-temperature statistics for one day or one week, with a chart and a list of
 * recommended blog posts below. onCreate binds the views, styles the panels and picks Celsius or
 * Fahrenheit from the stored unit code. It takes the date from the "DATE" extra or falls back to
 * today, then calls initData and initBlogList. initData reads displayType, currentDate and
 * isFahrenheit, so all three must be set before any call. The day/week tabs and the calendar
 * result change that state and rerun initData. Chart touches arrive in onCallBack as an index into
 * the tempPoints list that initData stored last.
 */
package com.dorlebex.cubitt.temperature;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;
import com.dorlebex.cubitt.temperature.view.TempChartView;

import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.dialog.AccountHelper;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.UnitUtil;
import app.skin.theme.listener.OnBlogClickListener;
import app.base.module.temperature.TempDataRepository;
import app.base.module.temperature.model.OxygenPoint;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import app.net.request.BaseRequest.ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * Serves as the click listener for the tabs, the date header and the back button, and as the
 * touch-select callback of the chart.
 */
public class TemperatureActivity extends BaseActivity implements View.OnClickListener, TempChartView.OnTouchSelectCallBack {

    /**
     * Holds "DAY" or "WEEK". initData takes the week branch for any value other than "DAY".
     */
    public String displayType = "DAY";
    public View dayIndicator;
    public View weekIndicator;
    public ImageView ivBack;
    public TextView tvTopDate;
    public TextView tvSelWeek;
    public TextView tvSelDay;
    public ConstraintLayout clChartContainer;
    public ConstraintLayout clInstructionContainer;
    public ConstraintLayout clDataContainer;
    public TempChartView tempChart;
    public TextView tvTempTitle;
    public TextView tvTempValue;
    public TextView tvLowestValue;
    public TextView tvHighValue;
    public TextView tvCount;
    /**
     * Replaced on every initData run and indexed by onCallBack, so it stays null until initData
     * has run once.
     */
    public List<OxygenPoint> tempPoints;
    public TempDataRepository tempRepository;
    /**
     * An ISO date string passed both to DateUtil.parseIsoDateMillis and to the repository queries.
     * It is replaced by the calendar result in onActivityResult.
     */
    public String currentDate = null;
    public TextView tvLimitLabel; // tv_limit_label
    public TextView tvLimitValue; // tv_limit_value
    public TextView tvMaxValue; // tv_max_value (highest temp)
    public TextView tvBottomLabel; // tv_title_bottom_label
    public ConstraintLayout clProfileContainer; // cl_profile_container
    public TextView tvCel;
    /**
     * Set once in onCreate. It selects the unit of the repository values and of the 37.3 threshold
     * used for coloring.
     */
    public boolean isFahrenheit;

    public RecyclerView rvMore;
    public TextView tvMore;
    public TextView tvLowestLabel;
    /**
     * The adapter is built over this same list instance, so clearing and refilling it changes what
     * the adapter shows once notifyDataSetChanged is called.
     */
    public List<BlogItem> blogItems;
    public BlogAdapter blogAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_temperature);
        tempRepository = new TempDataRepository();
        dayIndicator = findViewByIds(R.id.onShow);
        weekIndicator = findViewByIds(R.id.offShow);
        ivBack = findViewByIds(R.id.iv_back);
        ImageView btnAdd = findViewByIds(com.lzf.easyfloat.R.id.iv_add);
        tvTopDate = findViewByIds(R.id.tv_top_date);
        tvSelWeek = findViewByIds(R.id.tv_sel_week);
        tvSelDay = findViewByIds(R.id.tv_sel_day);
        clProfileContainer = findViewByIds(R.id.cl_profile_container);
        tvBottomLabel = findViewByIds(R.id.tv_title_bottom_label);
        clChartContainer = findViewByIds(R.id.cl_chart_container);
        clInstructionContainer = findViewByIds(R.id.cl_instruction_container);
        clDataContainer = findViewByIds(R.id.cl_data_container);
        tvTempTitle = findViewByIds(R.id.tv_temp_title);
        tvTempValue = findViewByIds(R.id.tv_temp_value);
        tvLowestValue = findViewByIds(R.id.tv_lowest_value);
        tvHighValue = findViewByIds(R.id.tv_zhiliao_project_value);
        tvCount = findViewByIds(R.id.tv_drunk_alcohol_today_value);
        tvLowestLabel = findViewByIds(R.id.tv_lowest_label);
        tvMaxValue = findViewByIds(R.id.tv_max_value);
        tvLimitLabel = findViewByIds(R.id.tv_limit_label);
        tvLimitValue = findViewByIds(R.id.tv_limit_value);
        tvCel = findViewByIds(R.id.tv_cel);
        rvMore = findViewByIds(R.id.rv_more);
        tvMore = findViewByIds(R.id.tv_more);
        tempChart = findViewByIds(R.id.temp_chart);
        // The chart callback is registered before initData fills tempPoints. onCallBack therefore
        // depends on initData having run, which onCreate does further down.
        tempChart.setOnTouchSelectCallBack(this);
        tvTopDate.setOnClickListener(this);
        tvSelWeek.setOnClickListener(this);
        tvSelDay.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        this.clChartContainer.setBackground(DrawableUtils.createRoundedBackground(
                0,
                DensityUtils.dp2px(this, 10.0F),
                0,
                0,
                SkinCompatResources.getColor(this, R.color.cl_bg_color_white)));
        // The profile, instruction and data panels get identical rounded backgrounds built from
        // skin colors. Only the chart container uses a different shape and color.
        clProfileContainer.setBackground(DrawableUtils.createRoundedBackground(
                DensityUtils.dp2px(this, 1.0F),
                DensityUtils.dp2px(this, 11.0F),
                0,
                SkinCompatResources.getColor(this, R.color.cl_bg_color_white_trans),
                SkinCompatResources.getColor(this, R.color.cl_line_color)));
        clInstructionContainer.setBackground(DrawableUtils.createRoundedBackground(
                DensityUtils.dp2px(this, 1.0F),
                DensityUtils.dp2px(this, 11.0F),
                0,
                SkinCompatResources.getColor(this, R.color.cl_bg_color_white_trans),
                SkinCompatResources.getColor(this, R.color.cl_line_color)));
        clDataContainer.setBackground(DrawableUtils.createRoundedBackground(
                DensityUtils.dp2px(this, 1.0F),
                DensityUtils.dp2px(this, 11.0F),
                0,
                SkinCompatResources.getColor(this, R.color.cl_bg_color_white_trans),
                SkinCompatResources.getColor(this, R.color.cl_line_color)));

        // unit 2 means temperatures are shown converted from Celsius
        isFahrenheit = UnitUtil.getTempUnitCode(HitFitApplication.getInstance()) == 2;
        // The unit symbol shown next to the values follows the same unit choice that initData
        // passes to the repository.
        if (isFahrenheit) {
            tvCel.setText("°F");
        } else {
            tvCel.setText("°C");
        }

        // When the caller passes no "DATE" extra, the screen opens on today's date.
        currentDate = getIntent().getStringExtra("DATE");
        if (currentDate == null) {
            currentDate = DateUtil.getTodayString();
        }
        // initData must run after currentDate and isFahrenheit are set above, because it reads
        // both.
        initData();
        initBlogList();
    }

    /**
     * Sets up the recommendation list with an empty adapter and keeps its container hidden. It
     * then requests the blog list on a new thread. Results are applied inside handler.post, so the
     * list and adapter change on the handler's thread rather than on the request thread.
     */
    public final void initBlogList() {
        tvMore.setText(getString(R.string.recommend_for_you));
        blogItems = new ArrayList<>();
        rvMore.setLayoutManager(new LinearLayoutManager(this));
        rvMore.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        clProfileContainer.setVisibility(View.GONE);
        blogAdapter = new BlogAdapter(this, blogItems, new OnBlogClickListener() {
            @Override
            public void onItemClick(int id) {
                Intent intent = new Intent(TemperatureActivity.this, BlogActivity.class);
                intent.putExtra("blogId", id);
                startActivity(intent);
            }
        });
        rvMore.setAdapter(blogAdapter);
        clProfileContainer.setVisibility(View.GONE);
        new Thread(() -> {
            BlogApi blogApi = new BlogApi();
            blogApi.getBlogList(2, AccountHelper.getAccountId(), new ResultListener() {
                @Override
                public <T> void onSuccess(T result) {
                    // A null result leaves the list empty and the container hidden.
                    if (result == null) {
                        return;
                    }
                    handler.post(() -> {
                        // The list is cleared before refilling so a second delivery replaces the
                        // entries instead of appending to them.
                        blogItems.clear();
                        BlogListResponse response = (BlogListResponse) result;
                        if (response != null) {
                            List<BlogEntry> data = response.getData2();
                            if (data != null) {
                                for (BlogEntry entry : data) {
                                    BlogItem item = new BlogItem();
                                    item.setId(entry.getId());
                                    item.setPic(entry.getPic());
                                    item.setTitle(entry.getTitle());
                                    blogItems.add(item);
                                }
                            }
                        }
                        // The recommendation section becomes visible only when at least one entry
                        // was converted. A response without data keeps it hidden.
                        if (blogItems.size() > 0) {
                            clProfileContainer.setVisibility(View.VISIBLE);
                        }
                        blogAdapter.notifyDataSetChanged();
                    });
                }

                @Override
                public <T> void onError(T error) {
                    // A failed request is only logged, and the section stays hidden.
                    Log.d("SleepDayFragment", "getBlogList onFail: ");
                }
            });
        }).start();
    }

    /**
     * Fills the header, the summary line, the statistics and the chart for currentDate, using the
     * day or week branch according to displayType. The chart's value range is padded around the
     * minimum and maximum and split into four axis labels.
     */
    public final void initData() {
        tvTopDate.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(currentDate), "MMM. dd yyyy"));
        // The summary array is read by position: element 0 is appended to the latest-reading
        // label, and element 1 becomes the value text.
        String[] limitData = tempRepository.getSummary(isFahrenheit);
        tvLimitLabel.setText(getString(R.string.temperature_latest) + ": " + limitData[0]);
        tvLimitValue.setText("" + limitData[1]);
        if (displayType.equals("DAY")) {
            Map<String, Object> dayStat = tempRepository.getDayStats(currentDate, isFahrenheit);
            // The casts assume the map holds Float values and an Integer count under these keys. A
            // different boxed type would throw ClassCastException.
            float avg = (float) dayStat.get("BLOOD_TEMP_AVG");
            float max = (float) dayStat.get("BLOOD_TEMP_MAX");
            float min = (float) dayStat.get("BLOOD_TEMP_MIN");
            int count = (int) dayStat.get("BLOOD_TEMP_COUNT");
            tempPoints = (List<OxygenPoint>) dayStat.get("BLOOD_OXYGEN_LIST");
            tvCount.setText(String.valueOf(count));
            tvLowestValue.setText(String.valueOf(min));
            tvHighValue.setText(String.valueOf(max));
            // Only the average is rounded to one decimal, after a 0.0001 nudge. The minimum and
            // maximum are shown as the raw float strings.
            tvTempValue.setText(String.valueOf(CommonUtil.roundOrDefault(avg + 0.0001f, 1, 0.0) + "°"));
            tvTempTitle.setText(getString(R.string.average_body_temp));
            tvLowestValue.setVisibility(View.VISIBLE);
            tvLowestLabel.setVisibility(View.VISIBLE);
            // The threshold is 37.3 in Celsius, converted through UnitUtil.toDisplayTemperature
            // and a string round trip when Fahrenheit is shown. The comparison is strict: a
            // maximum of 37.5 °C colors both max views, but exactly 37.3 keeps the normal color.
            if (max > (isFahrenheit ? Float.parseFloat(String.valueOf(UnitUtil.toDisplayTemperature(37.3f))) : 37.3f)) {
                tvMaxValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color));
                tvHighValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color));
            } else {
                tvMaxValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color_normal));
                tvHighValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color_normal));
            }

            // The minimum is colored by the same strict threshold test.
            if (min > (isFahrenheit ? Float.parseFloat(String.valueOf(UnitUtil.toDisplayTemperature(37.3f))) : 37.3f)) {
                tvLowestValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color));
            } else {
                tvLowestValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color_normal));
            }

            // Pads the axis 0.2 above and below the data and clamps the bottom at 0. Example: min
            // 36.2 and max 37.0 give a range of about 35.99999 to 37.20001. The step is then about
            // 0.4033, so the labels read 36.0, 36.4, 36.8 and 37.2.
            float max_1 = max + 0.20001f;
            float min_1 = min - 0.20001f;

            if (min_1 < 0) {
                min_1 = 0;
            }
            // The four labels are evenly spaced from bottom to top, each rounded to one decimal.
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(CommonUtil.roundOrDefault(min_1, 1, 0.0)));
            float num = (max_1 - min_1) / 3f;
            list.add(String.valueOf(CommonUtil.roundOrDefault(min_1 + num, 1, 0.0)));
            list.add(String.valueOf(CommonUtil.roundOrDefault(min_1 + 2 * num, 1, 0.0)));
            list.add(String.valueOf(CommonUtil.roundOrDefault(max_1, 1, 0.0)));
            // Type 1 is the day chart and type 2 the week chart. Note that setValueRange takes the
            // maximum first, then the minimum.
            tempChart.setType(1);
            tempChart.setAvgList(list);
            tempChart.setValueRange(max_1, min_1);
            tempChart.setDatas(tempPoints);
            tvTopDate.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(currentDate), "MMM. dd yyyy"));
        } else {
            // The week is derived from currentDate normalised to yyyy-MM-dd. The header spans the
            // first to the last date of the returned list, so that list must not be empty.
            List<String> weekDates = DateUtil.getWeekDates(
                    DateUtil.formatMillis(DateUtil.parseIsoDateMillis(currentDate), "yyyy-MM-dd"),
                    "yyyy-MM-dd"
            );
            String weekString = DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(weekDates.get(0)), "MMM. dd yyyy")
                    + "-"
                    + DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(weekDates.get(weekDates.size() - 1)), "MMM. dd yyyy");
            tvTopDate.setText(weekString);
            Map<String, Object> weekStat = tempRepository.getWeekStats(currentDate, isFahrenheit);
            float weekMax = (float) weekStat.get("BLOOD_TEMP_MAX");
            float weekMin = (float) weekStat.get("BLOOD_TEMP_MIN");
            float weekAvg = (float) weekStat.get("BLOOD_TEMP_AVG");
            tempPoints = (List<OxygenPoint>) weekStat.get("BLOOD_OXYGEN_LIST");
            // In week mode the lowest value is still written but hidden, together with its label.
            // The high-value view shows the rounded average, and the main value shows the rounded
            // min-max range.
            tvLowestValue.setText(String.valueOf(CommonUtil.roundOrDefault(weekMin + 0.0001f, 1, 0.0)));
            tvLowestValue.setVisibility(View.GONE);
            tvLowestLabel.setVisibility(View.GONE);
            tvHighValue.setText(String.valueOf(CommonUtil.roundOrDefault(weekAvg + 0.0001f, 1, 0.0)));
            tvTempValue.setText(CommonUtil.roundOrDefault(weekMin + 0.0001f, 1, 0.0) + "-" + CommonUtil.roundOrDefault(weekMax + 0.0001f, 1, 0.0) + "°");
            // The week maximum and minimum are colored by the same strict 37.3 threshold as in day
            // mode.
            if (weekMax > (isFahrenheit ? Float.parseFloat(String.valueOf(UnitUtil.toDisplayTemperature(37.3f))) : 37.3f)) {
                tvMaxValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color));
                tvHighValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color));
            } else {
                tvMaxValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color_normal));
                tvHighValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color_normal));
            }

            if (weekMin > (isFahrenheit ? Float.parseFloat(String.valueOf(UnitUtil.toDisplayTemperature(37.3f))) : 37.3f)) {
                tvLowestValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color));
            } else {
                tvLowestValue.setTextColor(SkinCompatResources.getColor(this, R.color.tab_item_text_color_normal));
            }
            // Week mode pads the axis by 0.2001 on each side, slightly more than day mode's
            // 0.20001. The bottom is clamped at 0 and the labels are spread the same way.
            float max_1 = weekMax + 0.2001f;
            float min_1 = weekMin - 0.2001f;
            if (min_1 < 0) {
                min_1 = 0;
            }
            List<String> list = new ArrayList<>();
            list.add(String.valueOf(CommonUtil.roundOrDefault(min_1, 1, 0.0)));
            float num2 = (max_1 - min_1) / 3;
            list.add(String.valueOf(CommonUtil.roundOrDefault(min_1 + num2, 1, 0.0)));
            list.add(String.valueOf(CommonUtil.roundOrDefault(min_1 + 2 * num2, 1, 0.0)));
            list.add(String.valueOf(CommonUtil.roundOrDefault(max_1, 1, 0.0)));
            tempChart.setType(2);
            tempChart.setAvgList(list);
            tempChart.setValueRange(max_1, min_1);
            tempChart.setDatas(tempPoints);
        }
    }

    /**
     * Both tab branches set displayType before calling initData, because initData picks its branch
     * from it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sel_week) {
            displayType = "WEEK";
            dayIndicator.setVisibility(View.GONE);
            weekIndicator.setVisibility(View.VISIBLE);
            // Week mode hides the data and chart containers and keeps only the instruction panel.
            // Day mode shows all three again.
            clDataContainer.setVisibility(View.GONE);
            clChartContainer.setVisibility(View.GONE);
            clInstructionContainer.setVisibility(View.VISIBLE);
            tvBottomLabel.setText(getString(R.string.average_body_temp));
            initData();
        } else if (view.getId() == R.id.tv_sel_day) {
            displayType = "DAY";
            dayIndicator.setVisibility(View.VISIBLE);
            weekIndicator.setVisibility(View.GONE);
            clDataContainer.setVisibility(View.VISIBLE);
            clInstructionContainer.setVisibility(View.VISIBLE);
            clChartContainer.setVisibility(View.VISIBLE);
            tvBottomLabel.setText(getString(R.string.body_temp_reading));
            initData();
        } else if (view.getId() == R.id.tv_top_date) {
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 5);
            // Request code 1001 must match the check in onActivityResult, or the picked date is
            // ignored.
            startActivityForResult(intent, 1001);
        } else if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any returned intent replaces currentDate with its "date"
        // extra and refreshes the view in the current displayType.
        if (requestCode == 1001 && data != null) {
            currentDate = data.getStringExtra("date");
            initData();
        }
    }

    /**
     * Only the upper bound of clickIndex is checked against tempPoints, which must already be
     * filled by initData.
     */
    @Override
    public void onCallBack(int clickIndex) {
        if (clickIndex < tempPoints.size()) {
            if (displayType.equals("DAY")) {
                tvTempTitle.setText(getString(R.string.body_temp_reading));
                OxygenPoint point = tempPoints.get(clickIndex);
                // When a point's minimum equals its maximum, a single value is shown. Otherwise
                // the min-max range is shown.
                if (point.getMin() == point.getMax()) {
                    tvTempValue.setText(point.getMax() + "°");
                } else {
                    tvTempValue.setText(point.getMin() + "-" + point.getMax() + "°");
                }
                // In day mode the index is treated as an hour. Index 9 appends a span built from
                // DateUtil.padTwoLong(9) and DateUtil.padTwoLong(10) to the date.
                tvTopDate.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(currentDate), "MMM. dd yyyy")
                        + " " + DateUtil.padTwoLong(clickIndex) + ":00 - " + DateUtil.padTwoLong(clickIndex + 1) + ":00");
            } else {
                tvTempTitle.setText(getString(R.string.average_body_temp));
                OxygenPoint point = tempPoints.get(clickIndex);
                DateUtil.getWeekDates(currentDate, "yyyy-MM-dd");
                // In week mode the selected point's maximum is shown under the average title,
                // rounded to one decimal after a 0.001 nudge. The header text is left unchanged.
                tvTempValue.setText(CommonUtil.roundOrDefault(point.getMax() + 0.001f, 1, 0.0) + "°");
            }
        }
        Log.d("jdoe", "onCallBack: " + clickIndex);
    }
}
