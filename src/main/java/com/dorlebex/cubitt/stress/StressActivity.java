/*
 * Shows stress statistics and a chart for one date, either for the whole day or for a single hour.
 * onCreate binds the views, styles their backgrounds and calls initData, which picks the date from
 * the intent and starts loadData. loadData queries the repository on a three-thread pool and posts
 * the bundled results to a main-thread handler. The handler ignores results from superseded
 * requests or arriving after destroy, and passes the rest to renderDayStats or renderHourStats.
 * Tab, date and hour changes each reload through loadData, and chart taps arrive in onCallBack,
 * which reads the chartItems list stored by the last render.
 */
package com.dorlebex.cubitt.stress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.stress.StressDataRepository;
import app.common.base.stress.model.StressRange;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;
import com.dorlebex.cubitt.stress.view.StressChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

/**
 * 压力的页面
 */
public class StressActivity extends BaseActivity implements View.OnClickListener, StressChartView.TouchSelectCallBack {
    /**
     * The date string that loadData appends " HH:mm:ss" to for the query window. It is null until
     * initData sets it from the "DATE" extra, or to today's date when that extra is absent.
     */
    public String selectedDate = null;
    //选中的小时
    public int selectedHour;
    public ConstraintLayout topCard;
    public ConstraintLayout middleCard;
    public ConstraintLayout bottomCard;
    public TextView dayTabButton;
    public TextView dayTabView;
    public TextView hourTabButton;
    public TextView hourTabView;
    public ImageView backButton;
    public TextView headerTitleText;
    public TextView subtitleText;
    public TextView summaryText;
    public TextView dateText;
    public TextView timeRangeText;
    public StressChartView chartView;
    public TextView countThirdText;
    public TextView countSecondText;
    public TextView countFirstText;
    public TextView tabOneBackground;
    public TextView percentFirstText;
    public TextView tabTwoBackground;
    public TextView percentSecondText;
    public TextView tabThreeBackground;
    public TextView percentThirdText;
    public TextView tabFourBackground;
    public TextView percentFourthText;
    /**
     * Set by each render from the chart data list. onCallBack indexes it by the tapped position,
     * so a render must have happened before chart taps are handled.
     */
    public List<StressRange> chartItems;
    /**
     * Kept in a field so that opening the picker again first dismisses one that is still showing.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog pickerDialog;
    //选择器中最新选中的小时
    public int pickedHour;
    //DAY HOUR
    public String mode = "DAY";
    /**
     * Created in onCreate before initData, which uses it through bindHeader and loadData.
     */
    public StressDataRepository dataSource;

    /**
     * ExecutorService 是一个专门用来管理线程池的 接口，并不是一个具体的执行器
     * 用来管理线程池提交的任务
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Number of the latest loadData request. Read and written on the main thread only.
     */
    private int requestSeq;
    /**
     * True from onCreate until onDestroy. The handler renders only while it is true, so results
     * that arrive after destroy never touch the views.
     */
    public boolean active;
    /**
     * 101：按天的数据，102：按小时的数据
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Example: loads 3 and 4 are submitted, and load 3 finishes last. Its arg1 is 3 while
            // requestSeq is 4, so it is dropped and the screen keeps load 4's data.
            if (active && msg.arg1 == requestSeq) {
                switch (msg.what) {
                    case 102:
                        Map map2 = (Map) msg.obj;
                        renderHourStats(map2);
                        break;
                    case 101:
                        Map map = (Map) msg.obj;
                        renderDayStats(map);
                        break;
                }
            }
        }

    };

    /**
     * 在刚进入到这个页面的时候需要获取该页面的数据，这里将这些初始化的方法进行统一管理
     */
    public final void initData() {
        Intent intent = this.getIntent();
        selectedDate = intent.getStringExtra("DATE");
        if (selectedDate == null) {
            selectedDate = DateUtil.getTodayString();
        }
        dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
        bindHeader();
        loadData();
    }

    /**
     * 总和
     */
    public int sumOf(int[] values) {
        // Gives the denominator for the day-mode percentages. An empty array gives 0, and the int
        // total can overflow for very large counts.
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    /**
     * 使用线程池进行数据请求，线程池有3个线程
     *
     */
    public final void loadData() {
        // Calls are not cancelled. With three threads, an earlier request can finish after a
        // later one, so each message carries its request number and only the latest is rendered.
        // selectedDate and selectedHour are read when a task runs, not when it is submitted.
        final int seq = ++requestSeq;
        if (mode.equals("DAY")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The day window covers the whole of selectedDate, from 00:00:00 to 23:59:59.
                    // getChartData gets true here and false in hour mode.
                    String startDateTime = selectedDate + " " + "00:00:00";
                    String endDateTime = selectedDate + " " + "23:59:59";
                    // Results are bundled under "ints", "intArea" and "map", which are the keys
                    // both render methods read back.
                    Map map = new HashMap<String, Object>();
                    int statsData[] = dataSource.getStressStats(startDateTime, endDateTime);
                    int stressArea[] = dataSource.getStressAreaCounts(startDateTime, endDateTime);
                    Map rangeData = dataSource.getChartData(startDateTime, endDateTime, true);
                    map.put("ints", statsData);
                    map.put("intArea", stressArea);
                    map.put("map", rangeData);
                    Message message = Message.obtain();
                    message.obj = map;
                    message.what = 101;
                    message.arg1 = seq;
                    handler.sendMessage(message);
                }
            });
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Example: selectedHour 9 gives a window from "… 09:00:00" to "… 09:59:59".
                    String startDateTime = selectedDate + " " + DateUtil.padTwo(selectedHour) + ":00:00";
                    String endDateTime = selectedDate + " " + DateUtil.padTwo(selectedHour) + ":59:59";
                    Map map = new HashMap<String, Object>();
                    int statsData[] = dataSource.getStressStats(startDateTime, endDateTime);
                    int stressArea[] = dataSource.getStressAreaCounts(startDateTime, endDateTime);
                    Map rangeData = dataSource.getChartData(startDateTime, endDateTime, false);
                    map.put("ints", statsData);
                    map.put("intArea", stressArea);
                    map.put("map", rangeData);
                    Message message = Message.obtain();
                    message.obj = map;
                    message.what = 102;
                    message.arg1 = seq;
                    handler.sendMessage(message);
                }
            });
        }
    }

    public final void bindHeader() {
        // Runs on the calling thread, not the executor. The returned array must hold at least two
        // entries: the title suffix and the subtitle.
        String[] metadata = dataSource.getHeaderInfo();
        headerTitleText.setText(getString(2131755632) + metadata[0]);
        subtitleText.setText(metadata[1]);
    }

    /**
     * Each card, tab divider and the two time labels get a shape drawable built by DrawableUtils.
     * The skin colors are read once here, so these backgrounds keep the colors that applied when
     * this ran.
     */
    public final void applyBackgrounds() {
        topCard.setBackground(DrawableUtils.getShapeDrawable(
                0,
                DensityUtils.dp2px(this, 10),
                0,
                0,
                SkinCompatResources.getColor(this, 2131100125)));

        middleCard.setBackground(DrawableUtils.getShapeDrawable(
                DensityUtils.dp2px(this, 1),
                DensityUtils.dp2px(this, 10),
                0,
                SkinCompatResources.getColor(this, 2131100136),
                SkinCompatResources.getColor(this, 2131100138)));

        bottomCard.setBackground(DrawableUtils.getShapeDrawable(
                DensityUtils.dp2px(this, 1),
                DensityUtils.dp2px(this, 10),
                0,
                SkinCompatResources.getColor(this, 2131100136),
                SkinCompatResources.getColor(this, 2131100138)));

        tabOneBackground.setBackground(DrawableUtils.getShapeDrawable(
                0,
                DensityUtils.dp2px(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, 2131099893)));

        tabTwoBackground.setBackground(DrawableUtils.getShapeDrawable(
                0,
                DensityUtils.dp2px(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, 2131099895)));

        tabThreeBackground.setBackground(DrawableUtils.getShapeDrawable(
                0,
                DensityUtils.dp2px(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, 2131099892)));

        tabFourBackground.setBackground(DrawableUtils.getShapeDrawable(
                0,
                DensityUtils.dp2px(this, 4),
                1,
                0,
                SkinCompatResources.getColor(this, 2131100087)));

        timeRangeText.setBackground(DrawableUtils.getShapeDrawable(
                DensityUtils.dp2px(this, 0),
                DensityUtils.dp2px(this, 15),
                0,
                0,
                SkinCompatResources.getColor(this, 2131099686)));

        dateText.setBackground(DrawableUtils.getShapeDrawable(
                DensityUtils.dp2px(this, 0),
                DensityUtils.dp2px(this, 15),
                0,
                0,
                SkinCompatResources.getColor(this, 2131099686)));
    }

    /**
     * Expects at least three entries in "ints" and four in "intArea". A count of zero or less
     * shows "--". Each area percentage is area*100/sum with integer division. For example, areas
     * {2,3,5,0} give a sum of 10, so the labels show 20, 30, 50 and "--". Truncation means the
     * shown values may not add up to 100: {1,1,1,0} shows 33 three times.
     */
    public final void renderDayStats(Map map) {
        int statsData[] = (int[]) map.get("ints");
        int stressArea[] = (int[]) map.get("intArea");
        Map rangeData = (Map) map.get("map");

        if (statsData[0] > 0) {
            countFirstText.setText(String.valueOf(statsData[0]));
        } else {
            countFirstText.setText("--");
        }
        if (statsData[1] > 0) {
            countSecondText.setText(String.valueOf(statsData[1]));
        } else {
            countSecondText.setText("--");
        }

        if (statsData[2] > 0) {
            countThirdText.setText(String.valueOf(statsData[2]));
        } else {
            countThirdText.setText("--");
        }

        if (stressArea[0] > 0) {
            // The element was just checked to be positive. If the other elements are not negative,
            // the sum is at least that value, so the division cannot be by zero.
            percentFirstText.setText(String.valueOf(stressArea[0] * 100 / sumOf(stressArea)));
        } else {
            percentFirstText.setText("--");
        }

        if (stressArea[1] > 0) {
            percentSecondText.setText(String.valueOf(stressArea[1] * 100 / sumOf(stressArea)));
        } else {
            percentSecondText.setText("--");
        }

        if (stressArea[2] > 0) {
            percentThirdText.setText(String.valueOf(stressArea[2] * 100 / sumOf(stressArea)));
        } else {
            percentThirdText.setText("--");
        }

        if (stressArea[3] > 0) {
            percentFourthText.setText(String.valueOf(stressArea[3] * 100 / sumOf(stressArea)));
        } else {
            percentFourthText.setText("--");
        }

        // The summary shows entry 1 then entry 0 as a range, for example "40 - 72 ". "--" appears
        // only when both are zero.
        if (statsData[1] == 0 && statsData[0] == 0) {
            summaryText.setText("-- ");
        } else {
            summaryText.setText(statsData[1] + " - " + statsData[0] + " ");
        }

        // "data_list" becomes chartItems for later taps. setValueRange receives the last
        // "text_list" entry and then the first, so "text_list" must not be empty.
        List chartData = (List) rangeData.get("data_list");
        List textData = (List) rangeData.get("text_list");
        chartItems = chartData;
        chartView.setTimeLabels("00:00", "23:59");
        chartView.setValueRange((Integer) textData.get(textData.size() - 1), (Integer) textData.get(0));
        // The step is chosen from mode when this render runs, not when the load started: 1 in DAY
        // mode and 4 otherwise.
        Integer step = 4;
        if (mode.equals("DAY")) {
            step = 1;
        }
        chartView.setData(chartData, textData, step);
    }

    /**
     * 选中日期
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    selectedDate = data.getStringExtra("date");
                    dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
                    bindHeader();
                    loadData();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 点击图表中的点后，更新日期时间和该点的压力范围。
     *
     * @param value 选中点的位置
     */
    @Override
    public void onCallBack(int value) {
        // In DAY mode, value is an hour index: value 13 gives the label "… 13:00 - 14:00" and the
        // range from chartItems.get(13).
        if (mode.equals("DAY")) {
            dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy") + " " + DateUtil.padTwo(value) + ":00" + " - " + DateUtil.padTwo(value + 1) + ":00");
            StressRange stressRange = chartItems.get(value);
            // A slot whose min equals its max shows a single number instead of a range.
            if (stressRange.getMax() == stressRange.getMin()) {
                summaryText.setText(stressRange.getMax() + " ");
            } else {
                summaryText.setText(stressRange.getMin() + " - " + stressRange.getMax() + " ");
            }
        } else {
            dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
            // In hour mode, value is a five-minute slot. With selectedHour 9, value 3 gives
            // "09:15" to "09:20".
            String beginStr = DateUtil.padTwo(selectedHour) + ":" + DateUtil.padTwo(value * 5);
            String endStr;
            // The last slot, value 11, ends at 60 minutes, so the end rolls over to the next hour
            // at minute 0, giving "09:55 - 10:00".
            if ((value + 1) * 5 == 60) {
                endStr = DateUtil.padTwo(selectedHour + 1) + ":" + DateUtil.padTwo((value + 1) * 5 % 60);
            } else {
                endStr = DateUtil.padTwo(selectedHour) + ":" + DateUtil.padTwo((value + 1) * 5);
            }
            dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy") + " " + beginStr + " - " + endStr);
            StressRange stressRange = chartItems.get(value);
            if (stressRange.getMax() == stressRange.getMin()) {
                summaryText.setText(stressRange.getMax() + " ");
            } else {
                summaryText.setText(stressRange.getMin() + " - " + stressRange.getMax() + " ");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hour_tv) {
            dayTabView.setVisibility(View.GONE);
            hourTabView.setVisibility(View.VISIBLE);
            mode = "HOUR";
            timeRangeText.setVisibility(View.VISIBLE);
            int currentHourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            selectedHour = currentHourOfDay;
            // 设置开始时间和结束时间
            timeRangeText.setText(DateUtil.padTwo(selectedHour) + ":00" + " - " + DateUtil.padTwo(selectedHour + 1) + ":00");
            dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
            loadData();
        } else if (v.getId() == R.id.day_tv) {
            dayTabView.setVisibility(View.VISIBLE);
            hourTabView.setVisibility(View.GONE);
            mode = "DAY";
            timeRangeText.setVisibility(View.GONE);
            dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
            loadData();
        } else if (v.getId() == R.id.return_img) {
            finish();
        } else if (v.getId() == R.id.date_tv) {
            Intent intent = new Intent(StressActivity.this, CalendarActivity.class);
            // The calendar's result comes back in onActivityResult with request code 1001.
            intent.putExtra("DAILY_TYPE", 2);
            startActivityForResult(intent, 1001);
        } else if (v.getId() == R.id.time_tv) {
            showHourPicker();
        }
    }

    /**
     * 在create的时候创建页面，包括实例化对象，以及对布局文件中进行绑定
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131493031);
        dataSource = new StressDataRepository();
        active = true;
        topCard = findViewByIds(R.id.cl_top);
        middleCard = findViewByIds(R.id.cl_middle);
        bottomCard = findViewByIds(R.id.cl_bottom);

        dayTabButton = findViewByIds(R.id.day_tv);
        dayTabView = findViewByIds(R.id.day_view);
        hourTabButton = findViewByIds(R.id.hour_tv);
        hourTabView = findViewByIds(R.id.hour_view);

        backButton = findViewByIds(R.id.return_img);
        headerTitleText = findViewByIds(R.id.tv_header_title);
        subtitleText = findViewByIds(R.id.tv_header_sub);
        summaryText = findViewByIds(R.id.time_range_tv);
        dateText = findViewByIds(R.id.date_tv);
        timeRangeText = findViewByIds(R.id.time_tv);
        chartView = findViewByIds(R.id.stress_charts);
        countThirdText = findViewByIds(R.id.count_three);
        countSecondText = findViewByIds(R.id.count_two);
        countFirstText = findViewByIds(R.id.count_one);
        tabOneBackground = findViewByIds(R.id.divider_1);
        percentFirstText = findViewByIds(R.id.percent_one);
        tabTwoBackground = findViewByIds(R.id.divider_2);
        percentSecondText = findViewByIds(R.id.percent_two);
        tabThreeBackground = findViewByIds(R.id.divider_3);
        percentThirdText = findViewByIds(R.id.percent_three);
        tabFourBackground = findViewByIds(R.id.divider_4);
        percentFourthText = findViewByIds(R.id.percent_four);

        RecyclerView dailyRecyclerView = this.view.findViewById(R.id.activity_table_rv);
        TextView todayCaloriesTv = this.view.findViewById(R.id.today_calorie);

        dayTabButton.setOnClickListener(this);
        hourTabButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeRangeText.setOnClickListener(this);
        chartView.setOnTouchSelectCallBack(this);
        hourTabButton.setText(getString(2131755630));

        applyBackgrounds();
        initData();
    }

    /**
     * 在真正销毁页面之前需要发送埋点等
     *
     */
    @Override
    public void onDestroy() {
        // Clearing active makes the handler ignore any result still on its way. shutdown stops new
        // submissions, and tasks already queued still run, but their messages are dropped.
        super.onDestroy();
        active = false;
        executor.shutdown();
        sendFirebaseTime("heart_rate_page_stay");
    }

    /**
     * Uses the same bundle as renderDayStats, but the four area labels show the raw counts from
     * "intArea" instead of percentages. Only exactly zero shows "--" here. The chart axis uses
     * labels for the selected hour, for example "09:00" to "09:59".
     */
    public final void renderHourStats(Map map) {
        int statsData[] = (int[]) map.get("ints");
        int stressArea[] = (int[]) map.get("intArea");
        Map rangeData = (Map) map.get("map");
        String startDateTime = DateUtil.padTwo(selectedHour) + ":00";
        String endDateTime = DateUtil.padTwo(selectedHour) + ":59";

        if (statsData[0] == 0) {
            countFirstText.setText("--");
        } else {
            countFirstText.setText(String.valueOf(statsData[0]));
        }

        if (statsData[1] == 0) {
            countSecondText.setText("--");
        } else {
            countSecondText.setText(String.valueOf(statsData[1]));
        }
        if (statsData[2] == 0) {
            countThirdText.setText("--");
        } else {
            countThirdText.setText(String.valueOf(statsData[2]));
        }
        if (stressArea[0] == 0) {
            percentFirstText.setText("--");
        } else {
            percentFirstText.setText(String.valueOf(stressArea[0]));
        }
        if (stressArea[1] == 0) {
            percentSecondText.setText("--");
        } else {
            percentSecondText.setText(String.valueOf(stressArea[1]));
        }
        if (stressArea[2] == 0) {
            percentThirdText.setText("--");
        } else {
            percentThirdText.setText(String.valueOf(stressArea[2]));
        }
        if (stressArea[3] == 0) {
            percentFourthText.setText("--");
        } else {
            percentFourthText.setText(String.valueOf(stressArea[3]));
        }
        if (statsData[1] == 0 && statsData[0] == 0) {
            summaryText.setText("-- ");
        } else {
            summaryText.setText(statsData[1] + " - " + statsData[0] + " ");
        }
        List chartData = (List) rangeData.get("data_list");
        List textData = (List) rangeData.get("text_list");
        chartItems = chartData;
        chartView.setTimeLabels(startDateTime, endDateTime);
        chartView.setValueRange((Integer) textData.get(textData.size() - 1), (Integer) textData.get(0));
        // In HOUR mode this gives a step of 4; it becomes 1 only if mode is DAY when the render
        // runs.
        Integer step = 4;
        if (mode.equals("DAY")) {
            step = 1;
        }
        chartView.setData(chartData, textData, step);
    }

    public final void showHourPicker() {
        // Only one picker exists at a time: a visible one is dismissed before a new one replaces
        // it.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);
        pickerDialog.setContentView(2131493163);
        pickerDialog.setCancelable(false);
        pickerDialog.setCanceledOnTouchOutside(true);
        NumberPickerView pickerView = pickerDialog.findViewById(R.id.picker_view);
        TextView ok_tv = pickerDialog.findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK copies pickedHour into selectedHour and reloads. Dismissing the sheet
                // any other way leaves the hour and data unchanged.
                selectedHour = pickedHour;
                pickerDialog.dismiss();
                timeRangeText.setText(DateUtil.padTwo(selectedHour) + ":00" + " - " + DateUtil.padTwo(selectedHour + 1) + ":00");
                loadData();
            }
        });
        // Holds 24 entries, "0" through "23". Because each index equals its hour, newVal from the
        // picker can be used as the hour directly.
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourList.add(String.valueOf(i));
        }
        int size = hourList.size();
        String[] data = hourList.toArray(new String[size]);
        pickerView.setDisplayedValues(data);
        pickerView.setMinValue(0);
        pickerView.setMaxValue((size - 1));
        pickerView.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                pickedHour = newVal;
            }
        });
        // The picker opens on the current hour, and pickedHour is seeded with it, so pressing OK
        // without scrolling keeps the same hour.
        pickerView.setValue(selectedHour);
        pickedHour = selectedHour;
        pickerDialog.show();
    }

}
