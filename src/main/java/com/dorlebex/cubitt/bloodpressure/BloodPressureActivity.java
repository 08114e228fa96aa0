/*
 * Shows a blood pressure screen for one day, where each chart bar is an hour, or for one week, and
 * a list of blog entries fetched from the network. onCreate binds the views and takes the date
 * from the "DATE" extra or today. initData then queries HealthStatistics on a worker thread and
 * sends message 101 (day) or 102 (week) to a main-looper handler, which calls updateChart to fill
 * the chart, axis labels and min-max texts and to store the records. Touching a bar calls
 * onCallBack with its index, which shows that record's values and its time slot. The tabs switch
 * rangeType and the chart type and then reload. Tapping the date opens a calendar, and the date it
 * returns reloads the current range.
 */
package com.dorlebex.cubitt.bloodpressure;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.bloodpressure.view.BloodPressureChartView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;

import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.health.HealthStatistics;
import app.core.main.health.model.BloodPressureDay;
import app.skin.theme.listener.OnBlogClickListener;
import app.dialog.AccountHelper;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import core.net.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * The activity is its own click listener and chart touch callback, so both paths read and write
 * the shared fields rangeType, date and records.
 */
public class BloodPressureActivity extends BaseActivity implements View.OnClickListener, BloodPressureChartView.OnTouchSelectCallBack {
    public BlogAdapter blogAdapter;
    public List<BlogItem> blogItems;
    public RecyclerView blogList;
    public TextView dateSelector;
    public TextView dateText;
    public TextView dayTab;
    public TextView diastolicText;
    public TextView systolicText;
    public TextView weekTab;
    public TextView dayLabel;
    public TextView weekLabel;
    public TextView titleText;
    public ImageView backButton;
    public ConstraintLayout blogContainer;
    public BloodPressureChartView chartView;
    public String date;
    /**
     * Holds either "DAY" or "WEEK". It chooses which repository query initData runs and which
     * handler message code is accepted.
     */
    public String rangeType = "DAY";
    /**
     * Set true in onCreate and false in onDestroy, so results that arrive after the screen is
     * destroyed are ignored.
     */
    public boolean isRunning = false;
    /**
     * Filled by updateChart and indexed by onCallBack with the touched bar position.
     */
    public List<BloodPressureDay> records = null;
    public HealthStatistics repository = null;
    /**
     * Bound to the main looper so that updateChart and the blog list update touch views on the UI
     * thread, even though their data comes from worker threads.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!BloodPressureActivity.this.isRunning) {
                return;
            }
            // A result of the tab the user has just left is dropped.
            int i = msg.what;
            // The codes match the message.what values set in initData. Any other code falls into
            // the empty branch and is ignored.
            if (i == 101) {
                if (BloodPressureActivity.this.rangeType.equals("DAY")) {
                    BloodPressureActivity.this.updateChart(msg, 1);
                }
            } else if (i != 102) {
            } else if (BloodPressureActivity.this.rangeType.equals("WEEK")) {
                BloodPressureActivity.this.updateChart(msg, 2);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_bloodpressure);
        this.repository = new HealthStatistics();
        this.isRunning = true;
        this.dayTab = findViewByIds(R.id.day);
        this.weekTab = findViewByIds(R.id.week);
        this.diastolicText = findViewByIds(R.id.minValue);
        this.systolicText = findViewByIds(R.id.maxValue);
        this.dateText = findViewByIds(R.id.tv_date);
        this.dateSelector = findViewByIds(R.id.selectDate);
        this.dayLabel = findViewByIds(R.id.dayText);
        this.weekLabel = findViewByIds(R.id.weekText);
        this.backButton = findViewByIds(R.id.back);
        this.blogContainer = findViewByIds(R.id.blog);
        this.chartView = findViewByIds(R.id.barChartView);
        this.blogList = findViewByIds(R.id.blog_list);
        this.titleText = findViewByIds(R.id.blogTitle);
        this.dayTab.setOnClickListener(this);
        this.weekTab.setOnClickListener(this);
        this.dateText.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.dateSelector.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 0.0f), DensityUtils.dp2px(this, 15.0f), 0, 0, SkinCompatResources.getColor(this, R.color.cl_card_bg1)));
        this.dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 0.0f), DensityUtils.dp2px(this, 15.0f), 0, 0, SkinCompatResources.getColor(this, R.color.cl_card_bg1)));
        // The date is kept as a string that parseIsoDateMillis and getWeekDates, with the pattern
        // "yyyy-MM-dd", both read.
        String stringExtra = getIntent().getStringExtra("DATE");
        this.date = stringExtra;
        if (stringExtra == null) {
            this.date = DateUtil.getTodayString();
        }
        // Registered before any data arrives. A touch is only handled once records has been set.
        this.chartView.setOnTouchSelectCallBack(this);
        applyBackgrounds();
        // Must run after date is set, because both the header text and the query read it.
        initData();
        initBlogList();
    }

    /**
     * Resolves the colors through SkinCompatResources, so the card and date backgrounds follow the
     * active skin. The blog container also gets a 1 dp border in the card line color.
     */
    public final void applyBackgrounds() {
        this.blogContainer.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(this, R.color.cl_card_line), SkinCompatResources.getColor(this, R.color.cl_card_bg)));
        this.dateSelector.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 0.0f), DensityUtils.dp2px(this, 15.0f), 0, 0, SkinCompatResources.getColor(this, R.color.cl_card_bg1)));
        this.dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 0.0f), DensityUtils.dp2px(this, 15.0f), 0, 0, SkinCompatResources.getColor(this, R.color.cl_card_bg1)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the request code used when the calendar is opened in onClick. Any result code is
        // accepted as long as an intent comes back, and rangeType is kept, so the same tab reloads
        // for the new date.
        if (requestCode == 1001 && intent != null) {
            String stringExtra = intent.getStringExtra("date");
            this.date = stringExtra;
            initData();
        }
    }

    /**
     * Sets the header text at once on the UI thread, then runs the possibly slow repository query
     * on a new thread. The result comes back only through the handler.
     */
    public final void initData() {
        if (this.rangeType.equals("DAY")) {
            String formatDateByPattern = DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(this.date));
            this.dateText.setText(formatDateByPattern);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map daily = BloodPressureActivity.this.repository.getDailyBloodPressure(BloodPressureActivity.this.date);
                    Message message = Message.obtain();
                    message.what = 101;
                    message.obj = daily;
                    BloodPressureActivity.this.handler.sendMessage(message);
                }
            }).start();
            return;
        }
        // In week mode the header spans the first and last entries of the list from getWeekDates.
        // The two ends are formatted with different patterns.
        List<String> weekDates = DateUtil.getWeekDates(this.date, "yyyy-MM-dd");
        String formatMonthDayYear = DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(weekDates.get(0)));
        String formatDateByPattern2 = DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(weekDates.get(weekDates.size() - 1)), "MMM. dd yyyy");
        this.dateText.setText(formatMonthDayYear + "-" + formatDateByPattern2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map weekly = BloodPressureActivity.this.repository.getWeeklyBloodPressure(BloodPressureActivity.this.date);
                Message message = Message.obtain();
                message.what = 102;
                message.obj = weekly;
                BloodPressureActivity.this.handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The container starts hidden and becomes visible only after a response yields at least one
     * item.
     */
    public final void initBlogList() {
        this.titleText.setText(getString(R.string.home_blog_title));
        this.blogItems = new ArrayList();
        this.blogList.setLayoutManager(new LinearLayoutManager(this));
        this.blogList.setItemAnimator(new DefaultItemAnimator());
        this.blogContainer.setVisibility(View.GONE);
        // A tapped entry opens BlogActivity with its id in the "blogId" extra.
        BlogAdapter blogAdapter = new BlogAdapter(this, this.blogItems, new OnBlogClickListener() {
            @Override
            public void onBlogClick(int blogId) {
                Intent intent = new Intent(BloodPressureActivity.this, BlogActivity.class);
                intent.putExtra("blogId", blogId);
                BloodPressureActivity.this.startActivity(intent);
            }
        });
        this.blogAdapter = blogAdapter;
        this.blogList.setAdapter(blogAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on a worker thread, and the success handling is posted to
                // the main-looper handler before it touches the adapter.
                new BlogApi().getBlogList(5, AccountHelper.getToken(), new RequestCallback() {
                    @Override
                    public <T> void onSuccess(final T data) {
                        if (data == null) {
                            return;
                        }
                        BloodPressureActivity.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the base class flag activityRun rather than isRunning.
                                if (!BloodPressureActivity.this.activityRun) {
                                    return;
                                }
                                // The list is cleared before it is refilled, so a second response
                                // replaces the items instead of adding to them.
                                BloodPressureActivity.this.blogItems.clear();
                                BlogListResponse blogListResponse = (BlogListResponse) data;
                                if (blogListResponse != null) {
                                    List<BlogEntry> data2 = blogListResponse.getData2();
                                    if (data2 != null) {
                                        for (BlogEntry blogEntry : data2) {
                                            BlogItem blogItem = new BlogItem();
                                            blogItem.setId(blogEntry.getId());
                                            blogItem.setPic(blogEntry.getPic());
                                            blogItem.setTitle(blogEntry.getTitle());
                                            BloodPressureActivity.this.blogItems.add(blogItem);
                                        }
                                    }
                                }
                                // With no entries the container keeps its hidden state from
                                // initBlogList.
                                if (BloodPressureActivity.this.blogItems.size() > 0) {
                                    BloodPressureActivity.this.blogContainer.setVisibility(View.VISIBLE);
                                }
                                BloodPressureActivity.this.blogAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public <T> void onError(T error) {
                        // A failure is only logged, and the blog area stays hidden.
                        Log.d("SleepDayFragment", "getBlogList onFail: ");
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // rangeType must change before initData runs, because the handler drops any message whose
        // code does not match the current tab. Type 2 is the week chart and type 1 the day chart,
        // matching the values passed to updateChart.
        if (v.getId() == R.id.week) {
            this.rangeType = "WEEK";
            this.chartView.setType(2);
            this.dayLabel.setVisibility(View.GONE);
            this.weekLabel.setVisibility(View.VISIBLE);
            initData();
        } else if (v.getId() == R.id.day) {
            this.rangeType = "DAY";
            this.chartView.setType(1);
            this.dayLabel.setVisibility(View.VISIBLE);
            this.weekLabel.setVisibility(View.GONE);
            initData();
        } else if (v.getId() == R.id.tv_date) {
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 3);
            // The calendar answers through onActivityResult with request code 1001.
            startActivityForResult(intent, 1001);
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCallBack(int position) {
        // position is the bar index into records. An index past the end of the list is ignored.
        if (this.rangeType.equals("DAY")) {
            if (position >= this.records.size()) {
                return;
            }
            BloodPressureDay bloodPressureDay = this.records.get(position);
            // When a bar's min and max are equal for both pressures, the single value is shown.
            // Otherwise day mode shows the integer mean, for example diastolic 70 and 81 gives (70
            // + 81) / 2 = 75.
            if (bloodPressureDay.getDiastolic().getMax() == bloodPressureDay.getDiastolic().getMin() && bloodPressureDay.getSystolic().getMax() == bloodPressureDay.getSystolic().getMin()) {
                this.diastolicText.setText(String.valueOf(bloodPressureDay.getDiastolic().getMax()));
                this.systolicText.setText(String.valueOf(bloodPressureDay.getSystolic().getMax()));
            } else {
                this.diastolicText.setText("" + ((bloodPressureDay.getDiastolic().getMin() + bloodPressureDay.getDiastolic().getMax()) / 2));
                this.systolicText.setText("" + ((bloodPressureDay.getSystolic().getMin() + bloodPressureDay.getSystolic().getMax()) / 2));
            }
            // In day mode the index is the hour, so position 9 gives a slot from hour 9 to hour
            // 10, each formatted by padTwo.
            String startHour = DateUtil.padTwo(position);
            String endHour = DateUtil.padTwo(position + 1);
            this.dateText.setText(DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(this.date)) + " " + startHour + ":00 - " + endHour + ":00");
        } else if (position >= this.records.size()) {
            return;
        } else {
            BloodPressureDay bloodPressureDay = this.records.get(position);
            if (bloodPressureDay.getDiastolic().getMax() == bloodPressureDay.getDiastolic().getMin() && bloodPressureDay.getSystolic().getMax() == bloodPressureDay.getSystolic().getMin()) {
                this.diastolicText.setText(String.valueOf(bloodPressureDay.getDiastolic().getMax()));
                this.systolicText.setText(String.valueOf(bloodPressureDay.getSystolic().getMax()));
            } else {
                // Week mode shows the min-max range of the day instead of a mean.
                this.diastolicText.setText(bloodPressureDay.getDiastolic().getMin() + "-" + bloodPressureDay.getDiastolic().getMax());
                this.systolicText.setText(bloodPressureDay.getSystolic().getMin() + "-" + bloodPressureDay.getSystolic().getMax());
            }
            // The same index picks the date from getWeekDates, so records and the week's dates
            // must be in the same order.
            this.dateText.setText(DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(DateUtil.getWeekDates(this.date, "yyyy-MM-dd").get(position))));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isRunning = false;
    }

    /**
     * Expects the map to hold all four Integer extremes plus the hourly (chart type 1) or weekly
     * (chart type 2) list. The unboxing fails if any of them is missing.
     */
    public final void updateChart(Message msg, int chartType) {
        Map map = (Map) msg.obj;
        int maxSystolic = ((Integer) map.get("BLOOD_PRESSURE_MAX_SBP")).intValue();
        int minSystolic = ((Integer) map.get("BLOOD_PRESSURE_MIN_SBP")).intValue();
        int maxDiastolic = ((Integer) map.get("BLOOD_PRESSURE_MAX_DBP")).intValue();
        int minDiastolic = ((Integer) map.get("BLOOD_PRESSURE_MIN_DBP")).intValue();
        List<BloodPressureDay> list = (List) map.get("BLOOD_PRESSURE_LIST");
        // Replacing records here means later touches index the newly drawn list.
        this.records = list;
        // Four axis labels from 90% of the lowest diastolic to 120% of the highest systolic value
        ArrayList arrayList = new ArrayList();
        // For example, a max systolic of 140 and a min diastolic of 60 give top 168, bottom 54 and
        // step (168 - 54) / 3 = 38, so the labels are 54, 92, 130 and 168. Integer division can
        // leave the last gap slightly larger than the others.
        int axisTop = (int) (maxSystolic * 1.2f);
        int axisBottom = (int) (minDiastolic * 0.9d);
        arrayList.add(String.valueOf(axisBottom));
        int labelStep = (axisTop - axisBottom) / 3;
        arrayList.add(String.valueOf(axisBottom + labelStep));
        arrayList.add(String.valueOf((labelStep * 2) + axisBottom));
        arrayList.add(String.valueOf(axisTop));
        this.chartView.setType(chartType);
        this.chartView.setRange(axisBottom, axisTop);
        this.chartView.setData(list, arrayList);
        // These summary texts cover the whole range, and a bar touch then replaces them with one
        // record's values.
        this.systolicText.setText(minSystolic + "-" + maxSystolic);
        this.diastolicText.setText(minDiastolic + "-" + maxDiastolic);
    }
}
