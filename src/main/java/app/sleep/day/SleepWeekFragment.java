/*
 * Shows one week of sleep statistics for the date held by the host SleepActivity, plus a list of
 * blog entries. onCreateView finds the views and calls refreshData. refreshData labels the week
 * range, sets the day labels and hands dataLoader.fetchSleepMap to a three-thread executor. The
 * map comes back as message 104 on mainHandler, and bindSleepData fills the chart, the durations
 * and the icon rows. When the week has sleep time, bindSleepData requests deep and awake
 * percentages, which setSleepPercent renders. A date picked in CalendarActivity returns through
 * onActivityResult, which updates the host and refreshes.
 */
package app.sleep.day;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;
import com.dorlebex.cubitt.sleep.SleepActivity;
import com.dorlebex.cubitt.sleep.view.SleepPieChart;
import com.dorlebex.cubitt.sleep.view.SleepWeekChartView;

import app.dialog.AccountHelper;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.prefs.PrefKeys;
import app.sport.model.SportSummary;
import app.sleep.SleepApi;
import app.sleep.model.SleepAnalysisResponse;
import app.net.request.BaseRequest;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.skin.theme.listener.OnBlogClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the date button's click listener and as the week chart's callback; both are registered
 * in onCreateView.
 */
public class SleepWeekFragment extends Fragment implements View.OnClickListener, SleepWeekChartView.WeekChartCallback {

    /**
     * Created in onCreateView. Its fetchSleepMap runs on an executor thread, never on the UI
     * thread.
     */
    public SleepDataLoader dataLoader;
    public TextView dateButton;
    public TextView hintText;
    public TextView headerDurationText;
    public SleepWeekChartView weekChart;

    public ConstraintLayout deepSleepCard;
    public ConstraintLayout lightSleepCard;
    public ConstraintLayout blogCard;

    public ConstraintLayout dataCard;

    public RecyclerView blogList;
    public BlogAdapter blogAdapter;
    public List<BlogItem> blogItems;

    /**
     * Fallback date that getSelectedDate returns only when no activity is attached. It is set by
     * refreshIfActive, onActivityResult and setDate, and refreshData defaults it to today when it
     * is null.
     */
    public String currentDate;
    /**
     * Every refreshData submits one task here, and onDestroy shuts it down. refreshData has to run
     * before that shutdown, because a shut-down executor rejects new tasks.
     */
    public ExecutorService executor = Executors.newFixedThreadPool((3));

    /**
     * Set true in onCreateView and false in onDestroy. mainHandler drops every message while it is
     * false, and refreshIfActive does nothing.
     */
    public boolean active;
    /**
     * Raised on the UI thread by each refreshData. Only the message carrying the latest value is
     * bound.
     */
    private int loadGeneration;
    /**
     * Holds the per-day entries from the SLEEP_WEEK_LIST key and stays null until bindSleepData
     * first runs. bindSleepData reads indexes 0 to 6, so the list must hold at least seven
     * entries. onDaySelected checks the index against the size before reading.
     */
    public List<SportSummary> segments;

    /**
     * Seven icons, one per index of segments. bindSleepData fills them from getCalories through
     * getStageIcon.
     */
    public ImageView stageIcon0;
    public ImageView stageIcon1;
    public ImageView stageIcon2;
    public ImageView stageIcon3;
    public ImageView stageIcon4;
    public ImageView stageIcon5;
    public ImageView stageIcon6;

    /**
     * Seven icons, one per index of segments. bindSleepData fills them from getHeartRate through
     * getQualityIcon.
     */
    public ImageView qualityIcon0;
    public ImageView qualityIcon1;
    public ImageView qualityIcon2;
    public ImageView qualityIcon3;
    public ImageView qualityIcon4;
    public ImageView qualityIcon5;
    public ImageView qualityIcon6;

    /**
     * refreshData gives each label CommonUtil.getUnitAbbrev of its own digit. The field order
     * follows that index and not the view ID suffix: dayLabel2 is detection_time3 and dayLabel4 is
     * detection_time2.
     */
    public TextView dayLabel0;
    public TextView dayLabel1;
    public TextView dayLabel2;
    public TextView dayLabel3;
    public TextView dayLabel4;
    public TextView dayLabel5;
    public TextView dayLabel6;

    /**
     * setSleepPercent sets their progress and checks each one for null first.
     */
    public SleepPieChart deepPieChart;
    public SleepPieChart wakePieChart;
    public TextView deepPercentText;
    public TextView wakePercentText;
    public TextView deepSleepTag;
    public TextView deepDurationText;
    public TextView lightSleepTag;
    public TextView lightDurationText;
    public TextView remTag;
    public TextView remDurationText;
    public TextView remLabel;
    public TextView awakeSleepTag;
    public TextView awakeDurationText;
    public TextView totalDurationText;
    public TextView avgDurationText;
    public TextView titleText;
    public TextView emptyBlogText;
    public TextView emptyWeekText;
    public LinearLayout blogStatusRow;
    public LinearLayout weekStatusRow;
    public TextView emptyStateText;
    public ConstraintLayout sleepAnalysisCard;

    /**
     * Tied to the main looper, so handleMessage and every posted runnable run on the UI thread. It
     * is the only way background results reach the views here, apart from the loadSleepSummary
     * callback.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || !active) {
                return;
            }
            switch (msg.what) {
                // weekly sleep data loaded on the executor
                case 104:
                    // Only the most recent load is bound, so an older week finishing late is dropped.
                    if (msg.arg1 != loadGeneration) {
                        break;
                    }
                    // The raw map produced by fetchSleepMap in the task that refreshData submits.
                    Map tempMap = (Map) msg.obj;
                    bindSleepData(tempMap);
                    break;
            }
        }
    };

    /**
     * Called by weekChart when a day is chosen. The header shows that day's getSteps and
     * getDuration values, each run through formatMinutesSeconds and joined with " - ". An index at
     * or past the end of segments is ignored, so the header keeps the weekly average.
     */
    @Override
    public void onDaySelected(int index) {
        if (index < segments.size()) {
            SportSummary temp = segments.get(index);
            String timeSt = DateUtil.formatMinutesSeconds(temp.getSteps());
            String timeEnd = DateUtil.formatMinutesSeconds(temp.getDuration());
            String timeDetail = timeSt + " - " + timeEnd;
            headerDurationText.setText(timeDetail);
            // Replaces the chart hint that refreshData set; the next refreshData puts the chart
            // hint back.
            hintText.setText(getText(R.string.sleep_day_section_daily_stage_hint));
        }
    }

    /**
     * Does nothing before onCreateView or after onDestroy. While an activity is attached,
     * refreshData reads the date from SleepActivity, so the today value set here is used only when
     * getSelectedDate falls back to currentDate.
     */
    public void refreshIfActive() {
        if (active) {
            currentDate = DateUtil.getTodayString();
            refreshData();
        }
    }

    /**
     * The host's date wins over currentDate. The cast means the host activity must be
     * SleepActivity, or a ClassCastException follows.
     */
    public String getSelectedDate() {
        if (getActivity() != null) {
            return ((SleepActivity) getActivity()).getDate();
        }
        return currentDate;
    }

    /**
     * 1002 matches the request code used in onClick. The result code is not checked, so any
     * returned Intent counts as a choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && data != null) {
            currentDate = data.getStringExtra("date");
            // getSelectedDate prefers the host's date, so without this push refreshData would
            // reload the previous week while attached.
            if (getActivity() != null) {
                ((SleepActivity) getActivity()).setDate(currentDate);
            }
            refreshData();
        }
    }

    /**
     * Only date_button is handled. CalendarActivity is opened with DAILY_TYPE 1, and its answer
     * arrives in onActivityResult under request code 1002.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.date_button) {
            Intent intent = new Intent(getActivity(), CalendarActivity.class);
            intent.putExtra("DAILY_TYPE", 1);
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * Inflated with no parent. Every view is found before refreshData runs, because refreshData
     * writes dateButton, hintText, titleText and the day labels at once, and the bound result
     * later touches most other fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sleep_day_report2, null, false);
        dataLoader = new SleepDataLoader();
        // Must be true before refreshData, otherwise mainHandler would drop the first message 104.
        active = true;
        dateButton = root.findViewById(R.id.date_button);
        hintText = root.findViewById(R.id.hint_text);
        headerDurationText = root.findViewById(R.id.duration_text);

        weekChart = root.findViewById(R.id.sleep_chart);

        deepSleepCard = root.findViewById(R.id.sleep1);
        lightSleepCard = root.findViewById(R.id.sleep2);
        blogCard = root.findViewById(R.id.sleep6);
        dataCard = root.findViewById(R.id.sleep5);
        blogList = root.findViewById(R.id.blog_list);

        stageIcon0 = root.findViewById(R.id.emotion_text_1);
        stageIcon1 = root.findViewById(R.id.emotion_text_2);
        stageIcon2 = root.findViewById(R.id.emotion_text_3);
        stageIcon3 = root.findViewById(R.id.emotion_text_4);
        stageIcon4 = root.findViewById(R.id.emotion_text_5);
        stageIcon5 = root.findViewById(R.id.emotion_text_6);
        stageIcon6 = root.findViewById(R.id.emotion_text_7);

        qualityIcon0 = root.findViewById(R.id.sleep3_4);
        qualityIcon1 = root.findViewById(R.id.sleep3_5);
        qualityIcon2 = root.findViewById(R.id.sleep3_6);
        qualityIcon3 = root.findViewById(R.id.sleep3_7);
        qualityIcon4 = root.findViewById(R.id.sleep3_8);
        qualityIcon5 = root.findViewById(R.id.sleep3_9);
        qualityIcon6 = root.findViewById(R.id.sleep3_10);

        dayLabel0 = root.findViewById(R.id.sleep3_detection_time);
        dayLabel1 = root.findViewById(R.id.sleep3_detection_time1);
        dayLabel2 = root.findViewById(R.id.sleep3_detection_time3);
        dayLabel3 = root.findViewById(R.id.sleep3_detection_time4);
        dayLabel4 = root.findViewById(R.id.sleep3_detection_time2);
        dayLabel5 = root.findViewById(R.id.sleep3_detection_time5);
        dayLabel6 = root.findViewById(R.id.sleep3_detection_time6);

        deepPieChart = root.findViewById(R.id.sleep4);
        wakePieChart = root.findViewById(R.id.sleep6_2);
        deepPercentText = root.findViewById(R.id.sleep4_3);
        wakePercentText = root.findViewById(R.id.sleep6_3);
        deepSleepTag = root.findViewById(R.id.deep_sleep);

        deepDurationText = root.findViewById(R.id.sleep2_1);
        TextView tvDeepLabel = root.findViewById(R.id.sleep2_2);

        lightSleepTag = root.findViewById(R.id.light_sleep);
        lightDurationText = root.findViewById(R.id.sleep1_1);
        TextView tvLightLabel = root.findViewById(R.id.sleep2_3);

        remTag = root.findViewById(R.id.rem);
        remDurationText = root.findViewById(R.id.sleep1_3);
        remLabel = root.findViewById(R.id.sleep2_4);

        awakeSleepTag = root.findViewById(R.id.awake_sleep);
        awakeDurationText = root.findViewById(R.id.sleep2_5);
        TextView tvAwakeLabel = root.findViewById(R.id.sleep2_6);

        totalDurationText = root.findViewById(R.id.sleep1_2);
        avgDurationText = root.findViewById(R.id.sleep1_4);

        titleText = root.findViewById(R.id.stage_text);

        emptyBlogText = root.findViewById(R.id.blog_empty_hint);
        emptyWeekText = root.findViewById(R.id.stage_empty_hint);

        blogStatusRow = root.findViewById(R.id.sleep6_1_3);
        weekStatusRow = root.findViewById(R.id.sleep3_3);
        emptyStateText = root.findViewById(R.id.no_data_text);

        sleepAnalysisCard = root.findViewById(R.id.sleep4_1);

        dateButton.setOnClickListener(this);
        // Registers this fragment so onDaySelected receives day picks from the chart.
        weekChart.setCallBack(this);

        // Starts the background load, whose map is bound later through mainHandler.
        // applyBackgrounds and setupBlogList only need the views found above.
        refreshData();
        applyBackgrounds();
        setupBlogList();
        return root;
    }

    /**
     * Clearing active makes mainHandler ignore any message 104 from a task still running. shutdown
     * lets running tasks finish, but the executor accepts no new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Reloads each time the fragment is shown again through hide and show, so a date changed on
     * the host meanwhile is picked up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }


    /**
     * Builds every background with DrawableUtils.createBackground. Sizes are converted from dp to
     * pixels, and colours are read through SkinCompatResources so they follow the current skin.
     * The four cards share one pattern, the fourteen round icons use 22 dp with the main
     * background colour, and the four stage tags use 4 dp with their own tag colours. Called from
     * onCreateView.
     */
    public final void applyBackgrounds() {
        dateButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 15.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.item_bg_color)));
        deepSleepCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(), 1.0F), DensityUtils.dp2px(getActivity(), 10.0F), 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor),
                SkinCompatResources.getColor(getActivity(), R.color.dark_theme_pic_week_half_border_color)));
        lightSleepCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(), 1.0F), DensityUtils.dp2px(getActivity(), 10.0F), 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor),
                SkinCompatResources.getColor(getActivity(), R.color.dark_theme_pic_week_half_border_color)));
        blogCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(), 1.0F), DensityUtils.dp2px(getActivity(), 10.0F), 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor),
                SkinCompatResources.getColor(getActivity(), R.color.dark_theme_pic_week_half_border_color)));
        dataCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(), 1.0F), DensityUtils.dp2px(getActivity(), 10.0F), 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor),
                SkinCompatResources.getColor(getActivity(), R.color.dark_theme_pic_week_half_border_color)));

        stageIcon0.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        stageIcon1.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        stageIcon2.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        stageIcon3.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        stageIcon4.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        stageIcon5.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        stageIcon6.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));

        qualityIcon0.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        qualityIcon1.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        qualityIcon2.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        qualityIcon3.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        qualityIcon4.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        qualityIcon5.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));
        qualityIcon6.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 22.0F), 0, 0,
                SkinCompatResources.getColor(getActivity(), R.color.mainBackgroundColor)));

        deepSleepTag.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 4.0F), 1, 0,
                SkinCompatResources.getColor(getActivity(), R.color.week_dry_tag)));
        lightSleepTag.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 4.0F), 1, 0,
                SkinCompatResources.getColor(getActivity(), R.color.week_light_tag)));
        remTag.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 4.0F), 1, 0,
                SkinCompatResources.getColor(getActivity(), R.color.week_rem_tag)));
        awakeSleepTag.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(getActivity(), 4.0F), 1, 0,
                SkinCompatResources.getColor(getActivity(), R.color.week_awake_tag)));
    }

    /**
     * Binds the adapter to an empty list and hides blogCard until entries arrive. The request runs
     * on a plain thread, outside the executor that onDestroy shuts down.
     */
    public final void setupBlogList() {
        blogItems = new ArrayList<>();
        blogList.setLayoutManager(new LinearLayoutManager(getActivity()));
        blogList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        blogCard.setVisibility(View.GONE);

        // A tapped entry opens BlogActivity with its id under the blogId extra.
        blogAdapter = new BlogAdapter(getActivity(), blogItems, new OnBlogClickListener() {
            @Override
            public void onBlogClick(int id) {
                Intent intent = new Intent(getActivity(), BlogActivity.class);
                intent.putExtra("blogId", id);
                startActivity(intent);
            }
        });
        blogList.setAdapter(blogAdapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                new BlogApi().getBlogList(1, AccountHelper.getAccountId(), new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onSuccess(final T response) {
                        // A null response leaves the list empty and blogCard hidden.
                        if (response == null) {
                            return;
                        }
                        // blogItems is shared with the adapter, so it is changed only on the UI
                        // thread. Unlike message 104, a posted runnable skips handleMessage, so
                        // the active check does not apply to it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first means a repeated response replaces the entries
                                // rather than adding duplicates.
                                blogItems.clear();
                                BlogListResponse blogResp = (BlogListResponse) response;
                                if (blogResp != null) {
                                    // This local blogList shadows the RecyclerView field of the
                                    // same name.
                                    List<BlogEntry> blogList = blogResp.getData2();
                                    if (blogList != null && blogList.size() > 0) {
                                        for (BlogEntry entry : blogList) {
                                            BlogItem item = new BlogItem();
                                            item.setId(entry.getId());
                                            item.setPic(entry.getPic());
                                            item.setTitle(entry.getTitle());
                                            blogItems.add(item);
                                        }
                                    }
                                }
                                // The card is only ever shown here. An empty reply leaves it
                                // hidden, and nothing in this method hides it again.
                                if (blogItems.size() > 0) {
                                    blogCard.setVisibility(View.VISIBLE);
                                }
                                blogAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public <T> void onError(T error) {
                        // On failure the card stays hidden; the error is only logged.
                        Log.d("SleepDayFragment", "getBlogList onFail: ");
                    }
                });
            }
        }).start();
    }

    /**
     * Labels the week of the selected date, then loads its data in the background. getWeekDates
     * must return at least one date, since both the first and the last entry are read. Each is
     * parsed to millis and shown with the pattern "MMM. dd yyyy", joined by " - ".
     */
    public void refreshData() {
        if (currentDate == null) {
            currentDate = DateUtil.getTodayString();
        }
        String selectedDate = getSelectedDate();
        List<String> weekList = DateUtil.getWeekDates(selectedDate, "yyyy-MM-dd");
        long firstTime = DateUtil.parseIsoDateMillis(weekList.get(0));
        String firstDay = DateUtil.formatDateByPattern(firstTime, "MMM. dd yyyy");
        long lastTime = DateUtil.parseIsoDateMillis(weekList.get(weekList.size() - 1));
        String lastDay = DateUtil.formatDateByPattern(lastTime, "MMM. dd yyyy");
        dateButton.setText(firstDay + " - " + lastDay);
        // Puts back the chart hint, which onDaySelected may have replaced.
        hintText.setText(getText(R.string.sleep_day_section_daily_chart_hint));

        titleText.setText(getString(R.string.sleep_day_section_sleep_quality_history));

        // The counter is raised on the UI thread, and the task carries its own value in arg1.
        // Example: two quick refreshes take values 5 and 6. If the map tagged 5 arrives after
        // loadGeneration became 6, the check in handleMessage fails and only the map tagged 6 is
        // bound.
        final int generation = ++loadGeneration;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The date is read again when the task runs, on the executor thread, rather than
                // reusing selectedDate.
                Map mapData = dataLoader.fetchSleepMap(getSelectedDate());
                Message msg = Message.obtain();
                msg.what = 104;
                msg.arg1 = generation;
                msg.obj = mapData;
                mainHandler.sendMessage(msg);
            }
        });

        // These labels are set straight away on the UI thread and do not wait for the background
        // map.
        dayLabel0.setText(CommonUtil.getUnitAbbrev(0));
        dayLabel1.setText(CommonUtil.getUnitAbbrev(1));
        dayLabel2.setText(CommonUtil.getUnitAbbrev(2));
        dayLabel3.setText(CommonUtil.getUnitAbbrev(3));
        dayLabel4.setText(CommonUtil.getUnitAbbrev(4));
        dayLabel5.setText(CommonUtil.getUnitAbbrev(5));
        dayLabel6.setText(CommonUtil.getUnitAbbrev(6));
    }

    /**
     * Every key read below must be present with an Integer value: a missing key throws
     * NullPointerException on unboxing, and another type throws ClassCastException. Durations are
     * whole minutes, shown as minutes / 60, then " h ", then padTwoLong of minutes % 60, then "
     * m". For example 452 gives 7 and padTwoLong(32). A value of 0 shows the placeholder "- h - m"
     * rather than zero hours.
     */
    public final void bindSleepData(Map sleepData) {
        int weekAvg = (int) sleepData.get("SLEEP_WEEK_AVG");
        int weekStart = (int) sleepData.get("SLEEP_WEEK_START");
        int weekEnd = (int) sleepData.get("SLEEP_WEEK_END");
        int weekCount = (int) sleepData.get("SLEEP_WEEK_COUNT");
        int weekTotal = (int) sleepData.get("SLEEP_WEEK_TOTAL");
        int avgDeep = (int) sleepData.get("SLEEP_AVG_DEEP");
        int avgWake = (int) sleepData.get("SLEEP_AVG_WAKE");
        int deepSum = (int) sleepData.get(PrefKeys.sleepWeekSumDeep);
        int lightSum = (int) sleepData.get(PrefKeys.sleepWeekSumLight);
        int remSum = (int) sleepData.get(PrefKeys.sleepWeekSumRem);
        int awakeSum = (int) sleepData.get(PrefKeys.sleepWeekSumAwake);
        // Replaces the list onDaySelected reads, so a later day pick uses this week's entries.
        segments = (List) sleepData.get("SLEEP_WEEK_LIST");
        String weekAvgSt;
        if (weekAvg == 0) {
            weekAvgSt = "- h - m";
            headerDurationText.setText(weekAvgSt);
        } else {
            int avgHour = weekAvg / 60;
            int avgMin = weekAvg % 60;
            weekAvgSt = avgHour + " h " + DateUtil.padTwoLong(avgMin) + " m";
            headerDurationText.setText(weekAvgSt);
        }

        // The range is set before the data so the chart lays out the new list against this week's
        // start and end.
        weekChart.setTimeRange(weekStart, weekEnd);
        weekChart.setDataList(segments);
        // The formatted string is built even for zero, but the check further down shows the
        // placeholder instead. realTotal also decides below whether the analysis card is
        // requested.
        int realTotal = weekTotal;
        String realTotalSt = realTotal / 60 + " h " + DateUtil.padTwoLong(weekTotal % 60) + " m";
        String avgSt = "- h - m";
        if (weekAvg != 0) {
            avgSt = weekAvg / 60 + " h " + DateUtil.padTwoLong(weekAvg % 60) + " m";
        }
        String deepSt = "- h - m";
        if (deepSum != 0) {
            deepSt = deepSum / 60 + " h " + DateUtil.padTwoLong(deepSum % 60) + " m";
        }

        String lightSt = "- h - m";
        if (lightSum != 0) {
            lightSt = lightSum / 60 + " h " + DateUtil.padTwoLong(lightSum % 60) + " m";
        }
        String remSt = "- h - m";
        if (remSum != 0) {
            remSt = remSum / 60 + " h " + DateUtil.padTwoLong(remSum % 60) + " m";
        }

        String awakeSt = "- h - m";
        if (awakeSum != 0) {
            awakeSt = awakeSum / 60 + " h " + DateUtil.padTwoLong(awakeSum % 60) + " m";
        }

        if (weekTotal == 0) {
            totalDurationText.setText("- h - m");
        } else {
            totalDurationText.setText(realTotalSt);
        }
        avgDurationText.setText(avgSt);

        deepDurationText.setText(deepSt);
        lightDurationText.setText(lightSt);

        // With no REM minutes the label, value and tag are all hidden. The text is still set, so
        // showing them again needs no extra step.
        if (remSum == 0) {
            remLabel.setVisibility(View.GONE);
            remDurationText.setVisibility(View.GONE);
            remTag.setVisibility(View.GONE);
        } else {
            remLabel.setVisibility(View.VISIBLE);
            remDurationText.setVisibility(View.VISIBLE);
            remTag.setVisibility(View.VISIBLE);
        }
        remDurationText.setText(remSt);

        awakeDurationText.setText(awakeSt);

        // The row is shown if any of the seven days has a non-zero getHeartRate. A zero day gets
        // the transparent point, and getQualityIcon also maps values outside 1 to 10 to that
        // point.
        boolean hasHeartRate = false;
        int heartRate0 = segments.get(0).getHeartRate();
        if (heartRate0 != 0) {
            qualityIcon0.setImageResource(getQualityIcon(segments.get(0).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon0.setImageResource(R.drawable.sleep_point_transparent);
        }
        int heartRate1 = segments.get(1).getHeartRate();
        if (heartRate1 != 0) {
            qualityIcon1.setImageResource(getQualityIcon(segments.get(1).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon1.setImageResource(R.drawable.sleep_point_transparent);
        }
        int heartRate2 = segments.get(2).getHeartRate();
        if (heartRate2 != 0) {
            qualityIcon2.setImageResource(getQualityIcon(segments.get(2).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon2.setImageResource(R.drawable.sleep_point_transparent);
        }
        int heartRate3 = segments.get(3).getHeartRate();
        if (heartRate3 != 0) {
            qualityIcon3.setImageResource(getQualityIcon(segments.get(3).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon3.setImageResource(R.drawable.sleep_point_transparent);
        }
        int heartRate4 = segments.get(4).getHeartRate();
        if (heartRate4 != 0) {
            qualityIcon4.setImageResource(getQualityIcon(segments.get(4).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon4.setImageResource(R.drawable.sleep_point_transparent);
        }
        int heartRate5 = segments.get(5).getHeartRate();
        if (heartRate5 != 0) {
            qualityIcon5.setImageResource(getQualityIcon(segments.get(5).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon5.setImageResource(R.drawable.sleep_point_transparent);
        }
        int heartRate6 = segments.get(6).getHeartRate();
        if (heartRate6 != 0) {
            qualityIcon6.setImageResource(getQualityIcon(segments.get(6).getHeartRate()));
            hasHeartRate = true;
        } else {
            qualityIcon6.setImageResource(R.drawable.sleep_point_transparent);
        }
        // INVISIBLE, not GONE, so the row keeps its space while the empty hint is shown.
        if (hasHeartRate) {
            emptyWeekText.setVisibility(View.GONE);
            weekStatusRow.setVisibility(View.VISIBLE);
        } else {
            emptyWeekText.setVisibility(View.VISIBLE);
            weekStatusRow.setVisibility(View.INVISIBLE);
        }

        // Same pattern as the quality row, using getCalories through getStageIcon. If any day is
        // non-zero, the row held in blogStatusRow is shown and emptyBlogText is hidden.
        boolean hasStage = false;
        int calories0 = segments.get(0).getCalories();
        if (calories0 != 0) {
            stageIcon0.setImageResource(getStageIcon(segments.get(0).getCalories()));
            hasStage = true;
        } else {
            stageIcon0.setImageResource(R.drawable.sleep_point_transparent);
        }
        int calories1 = segments.get(1).getCalories();
        if (calories1 != 0) {
            stageIcon1.setImageResource(getStageIcon(segments.get(1).getCalories()));
            hasStage = true;
        } else {
            stageIcon1.setImageResource(R.drawable.sleep_point_transparent);
        }
        int calories2 = segments.get(2).getCalories();
        if (calories2 != 0) {
            stageIcon2.setImageResource(getStageIcon(segments.get(2).getCalories()));
            hasStage = true;
        } else {
            stageIcon2.setImageResource(R.drawable.sleep_point_transparent);
        }
        int calories3 = segments.get(3).getCalories();
        if (calories3 != 0) {
            stageIcon3.setImageResource(getStageIcon(segments.get(3).getCalories()));
            hasStage = true;
        } else {
            stageIcon3.setImageResource(R.drawable.sleep_point_transparent);
        }
        int calories4 = segments.get(4).getCalories();
        if (calories4 != 0) {
            stageIcon4.setImageResource(getStageIcon(segments.get(4).getCalories()));
            hasStage = true;
        } else {
            stageIcon4.setImageResource(R.drawable.sleep_point_transparent);
        }
        int calories5 = segments.get(5).getCalories();
        if (calories5 != 0) {
            stageIcon5.setImageResource(getStageIcon(segments.get(5).getCalories()));
            hasStage = true;
        } else {
            stageIcon5.setImageResource(R.drawable.sleep_point_transparent);
        }
        int calories6 = segments.get(6).getCalories();
        if (calories6 != 0) {
            stageIcon6.setImageResource(getStageIcon(segments.get(6).getCalories()));
            hasStage = true;
        } else {
            stageIcon6.setImageResource(R.drawable.sleep_point_transparent);
        }
        if (hasStage) {
            blogStatusRow.setVisibility(View.VISIBLE);
            emptyBlogText.setVisibility(View.GONE);
        } else {
            blogStatusRow.setVisibility(View.INVISIBLE);
            emptyBlogText.setVisibility(View.VISIBLE);
        }

        // A week with sleep time shows the analysis card and requests percentages from the weekly
        // deep and wake averages. A zero total shows the empty state and makes no request.
        if (realTotal != 0) {
            emptyStateText.setVisibility(View.GONE);
            sleepAnalysisCard.setVisibility(View.VISIBLE);
            loadSleepSummary(avgDeep, avgWake);
        } else {
            emptyStateText.setVisibility(View.VISIBLE);
            sleepAnalysisCard.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes only currentDate. It neither updates the host nor reloads, and while an activity is
     * attached getSelectedDate ignores this value.
     */
    public void setDate(String date) {
        currentDate = date;
    }

    /**
     * Views are updated directly inside this callback, with no hop through mainHandler. A response
     * of the wrong type is caught and printed, and it or an error shows the empty state instead.
     */
    public final void loadSleepSummary(int deep, int wake) {
        // The request gets the averages from the map. The callback below may arrive after a newer
        // week is bound, because it carries no generation check.
        new SleepApi().getSleepAnalysis(deep, wake, new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T response) {
                // A null response, or a null data section, leaves the card as bindSleepData left
                // it.
                if (response != null) {
                    try {
                        SleepAnalysisResponse resp3 = (SleepAnalysisResponse) response;
                        SleepAnalysisResponse.SleepData2 sleepData2 = resp3.getData2();
                        if (sleepData2 != null) {
                            // Both values at zero count as no analysis, even though the weekly
                            // total was non-zero.
                            if (sleepData2.getDeepSleep() == 0 && sleepData2.getWakeUp() == 0) {
                                emptyStateText.setVisibility(View.VISIBLE);
                                sleepAnalysisCard.setVisibility(View.INVISIBLE);
                            } else {
                                setSleepPercent(sleepData2.getDeepSleep(), sleepData2.getWakeUp());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyStateText.setVisibility(View.VISIBLE);
                        sleepAnalysisCard.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public <T> void onError(T error) {
                emptyStateText.setVisibility(View.VISIBLE);
                sleepAnalysisCard.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Takes whole-number percentages. Each value gets "%" appended and goes into a string
     * resource, and the number plus its sign is coloured. The first '%' of the formatted text must
     * be the one added here. Example: deepCombine "23%" has length 3, so if that '%' is at index
     * 12 the span runs from 12 - 3 + 1 = 10 to 13, covering "23%".
     */
    @SuppressLint("StringFormatInvalid")
    public final void setSleepPercent(int deepValue, int wakeValue) {
        // Each chart is checked for null before its progress is set to the raw percentage.
        if (deepPieChart != null) {
            deepPieChart.setProgress(deepValue);
        }
        if (wakePieChart != null) {
            wakePieChart.setProgress(wakeValue);
        }

        String wakeCombine = wakeValue + "%";
        String deepCombine = deepValue + "%";
        String deepContent = getResources().getString(R.string.sleep_day_card_represents_deep_sleep, deepCombine);
        int deepEnd = deepContent.indexOf("%");
        SpannableString deepContentSS = new SpannableString(deepContent);
        // colour the percentage value that ends at the first '%'
        deepContentSS.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getActivity(), R.color.week_dry_tag)),
                deepEnd - deepCombine.length() + 1, deepEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deepPercentText.setText(deepContentSS);

        String wakeContent = getResources().getString(R.string.sleep_day_card_represents_awake, wakeCombine);
        int awakeEnd = wakeContent.indexOf("%");
        SpannableString wakeContentSS = new SpannableString(wakeContent);
        // The awake text takes its span the same way, also in the week_dry_tag colour.
        wakeContentSS.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(getActivity(), R.color.week_dry_tag)),
                awakeEnd - wakeCombine.length() + 1, awakeEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        deepPercentText.setText(deepContentSS);
        wakePercentText.setText(wakeContentSS);
    }

    /**
     * Takes the value from getHeartRate. Values 1 to 10 each map to their own point drawable, and
     * anything else, including 0 and negatives, maps to the transparent point.
     */
    public int getQualityIcon(int stage) {
        switch (stage) {
            case 1:
                return R.drawable.sleep_point_purple;
            case 2:
                return R.drawable.sleep_point_yellow;
            case 3:
                return R.drawable.sleep_point_green;
            case 4:
                return R.drawable.sleep_point_pink;
            case 5:
                return R.drawable.sleep_point_orange;
            case 6:
                return R.drawable.sleep_point_maroon;
            case 7:
                return R.drawable.sleep_point_brown;
            case 8:
                return R.drawable.sleep_point_red;
            case 9:
                return R.drawable.sleep_point_blue;
            case 10:
                return R.drawable.sleep_point_10;
            default:
                return R.drawable.sleep_point_transparent;
        }
    }

    /**
     * Takes the value from getCalories. 1 to 4 map to the awake, REM, light and deep backgrounds,
     * 5 to circle_transparent, and any other value to the transparent point.
     */
    public int getStageIcon(int calories) {
        switch (calories) {
            case 1:
                return R.drawable.awake_sleep_bg2;
            case 2:
                return R.drawable.rem_sleep_bg2;
            case 3:
                return R.drawable.light_sleep_bg2;
            case 4:
                return R.drawable.deep_sleep_bg2;
            case 5:
                return R.drawable.circle_transparent;
            default:
                return R.drawable.sleep_point_transparent;
        }
    }
}
