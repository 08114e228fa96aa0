/*
 * Shows one day's sleep report. onCreateView binds the widgets, styles the cards, sets the header,
 * starts loadSleepData and requests a blog list. loadSleepData runs three loader queries in order
 * on a pooled thread and posts the results as messages to uiHandler on the main thread. The
 * handler drops any message whose generation number is not the latest, then binds the stats,
 * charts, score and colours. A present summary also starts a network request for the deep-sleep
 * and wake-up percentages shown in the pie charts. heartRateMode, flipped by the toggle, decides
 * through refreshModeView which chart is shown, and the stage chips and level buttons save the
 * user's choice through the loader.
 */
package app.sleep.day;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.data.entity.Sleep;
import app.dialog.AccountHelper;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import app.skin.theme.listener.OnBlogClickListener;
import app.sleep.SleepApi;
import app.sport.model.SleepState;
import app.sport.model.StageItem;
import app.sleep.model.SleepAnalysisResponse;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;
import com.dorlebex.cubitt.sleep.SleepActivity;
import com.dorlebex.cubitt.sleep.view.SleepDayChartView;
import com.dorlebex.cubitt.sleep.view.SleepHeartChartView;
import com.dorlebex.cubitt.sleep.view.SleepPieChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as its own click listener for the five level buttons, the date header and the chart toggle,
 * and as the heart chart's callback for range selection, so every listener registered in
 * onCreateView passes `this`.
 */
public class SleepDayFragment extends Fragment implements View.OnClickListener, SleepHeartChartView.HeartChartCallback {

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    private static final int MSG_SLEEP_SUMMARY = 101;
    /**
     * These are the `what` codes of the three messages loadSleepData posts. uiHandler switches on
     * them, and a message with any other code passes through the switch without binding anything.
     */
    private static final int MSG_SLEEP_OVERVIEW = 102;
    private static final int MSG_HEART_RATE = 103;

    /**
     * Request code passed to startActivityForResult when the date header is tapped.
     * onActivityResult only reacts to this code, and only when the returned intent is non-null.
     */
    private static final int REQUEST_CALENDAR = 1001;

    /**
     * Set true in onCreateView and false in onDestroy. The handler and the percentage error paths
     * check it before touching views, so results that arrive after teardown are ignored.
     */
    public boolean attached;
    /**
     * Fallback date that getSelectedDate reads only when no activity is attached. onCreateView
     * sets it to today if it is still null, and a calendar result overwrites it.
     */
    public String date;

    /**
     * Only stores the value and does not refresh anything. reload or loadSleepData has to run
     * before the views show the new date.
     */
    public void setDate(String date) {
        this.date = date;
    }

    // -------------------------------------------------------------------------
    // Data fields
    // -------------------------------------------------------------------------

    public SleepDataLoader dataLoader;
    /**
     * Three threads, but each loadSleepData submits a single task. Two quick loads can therefore
     * run at the same time and finish out of order, which is why messages carry a generation.
     * onDestroy shuts the pool down, and the executor rejects any task submitted after that.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Raised on the UI thread by each loadSleepData. Only messages carrying the latest value are
     * bound.
     */
    private int loadGeneration;

    /** Items of the stage list. */
    public List<StageItem> stageItems = new ArrayList<>();

    /** Sleep state segments of the night. */
    public List<SleepState> sleepStates = new ArrayList<>();

    /** Total sleep minutes, used to restore the hours/minutes label. */
    public int totalSleepMinutes;

    /** Current chart mode: false = sleep curve, true = heart‑rate curve. */
    public boolean heartRateMode = false;

    // -------------------------------------------------------------------------
    // Top sleep info card
    // -------------------------------------------------------------------------
    public TextView dateText;             // Date header
    /**
     * onValuesSelected also uses this label to show a selected bpm range. refreshModeView puts the
     * duration back in sleep mode, using totalSleepMinutes.
     */
    public TextView totalSleepText;       // "7 h 32 m" total sleep duration
    public TextView deepSleepText;        // Deep sleep duration
    public TextView lightSleepText;       // Light sleep duration
    public TextView awakeDurationText;    // Awake / restless duration
    // Stage legend text
    public TextView legendOne;
    public TextView legendTwo;
    public TextView legendThree;
    /**
     * updateHeaderTexts fills these five labels with reference texts. The first three carry the
     * same thresholds that bindSleepSummary uses to colour the deep percent, light percent and
     * awake count.
     */
    public TextView deepLabelOne;
    public TextView deepLabelTwo;
    public TextView deepLabelThree;
    public TextView deepLabelFour;
    public TextView deepLabelFive;

    // -------------------------------------------------------------------------
    // Deep / light sleep percentage charts
    // -------------------------------------------------------------------------
    public SleepPieChart firstPieChart;
    public SleepPieChart secondPieChart;
    public TextView deepPercentLabel;
    public TextView lightPercentLabel;
    public TextView deepPercentText;      // e.g. "38%"
    public TextView lightPercentText;     // e.g. "37%"
    /**
     * Shows the number of wakes, or "--" when the count is zero.
     */
    public TextView awakeCountText;       // Awake count (number of times awake)
    public TextView bedtimeText;          // Bedtime time
    public TextView wakeUpText;           // Wake‑up time

    // -------------------------------------------------------------------------
    // No‑data hint cards
    // -------------------------------------------------------------------------
    public TextView noDataHint;           // Generic "no data" hint text
    /**
     * Always toggled together with noDataHint: one is shown and the other hidden. The summary
     * message sets them, and fetchDeepSleepPercent's success path can set them again later.
     */
    public ConstraintLayout noDataCard;   // Shown when there is sleep data

    // -------------------------------------------------------------------------
    // Cards
    // -------------------------------------------------------------------------
    public ConstraintLayout blogPanel;    // Blog recommendation row
    public ConstraintLayout secondCard;
    public ConstraintLayout thirdCard;

    // -------------------------------------------------------------------------
    // Stage list
    // -------------------------------------------------------------------------
    public RecyclerView timeSlotList;
    /**
     * Rebuilt on every setupStageList call, so each bound summary gets a fresh adapter over the
     * shared stageItems list.
     */
    public TimeSlotAdapter timeSlotAdapter;

    // -------------------------------------------------------------------------
    // Stage buttons & selection indicators
    // -------------------------------------------------------------------------
    public ConstraintLayout stageButton1;
    public ConstraintLayout stageButton2;
    public ConstraintLayout stageButton3;
    public ConstraintLayout stageButton4;
    public ConstraintLayout stageButton5;
    /**
     * showSleepLevelIndicator compares each indicator with the flag separately, so at most one of
     * these five is visible at a time.
     */
    public ImageView sleepLevelIndicator1;
    public ImageView sleepLevelIndicator2;
    public ImageView sleepLevelIndicator3;
    public ImageView sleepLevelIndicator4;
    public ImageView sleepLevelIndicator5;

    // -------------------------------------------------------------------------
    // Chart switch (sleep / heart rate)
    // -------------------------------------------------------------------------
    public ConstraintLayout heartRateCard;    // Chart card
    public SleepDayChartView dayChart;        // Sleep‑stage chart
    public ImageView heartRateIcon;           // Icon that follows the toggle
    public TextView modeText;                 // "Hr" / "S" label that follows the toggle
    /**
     * Its text switches between the heart-rate and sleep no-data strings depending on which chart
     * is active, set in refreshModeView.
     */
    public TextView emptyHint;                // Generic empty hint for the active chart
    public ConstraintLayout heartRateToggle;  // Sleep / heart-rate toggle

    // -------------------------------------------------------------------------
    // Heart rate chart
    // -------------------------------------------------------------------------
    public SleepHeartChartView heartChart;

    // -------------------------------------------------------------------------
    // Score
    // -------------------------------------------------------------------------
    public ConstraintLayout bottomCard;
    public TextView scoreText;

    /** Main‑thread handler for receiving data from background tasks. */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every bind method below touches views on the UI thread even
        // though the data was loaded on an executor thread.
        @Override
        public void handleMessage(Message msg) {
            // Messages can still be queued after onDestroy. Checking attached keeps them from
            // binding views of a destroyed fragment.
            if (msg == null || !attached) {
                return;
            }
            // Only the most recent load is bound, so an older date finishing late is dropped.
            if (msg.getData().getInt("generation") != loadGeneration) {
                return;
            }

            // The three messages of one load arrive in send order: overview first, then summary,
            // then heart rate.
            switch (msg.what) {

                // Bind top stats row; if no data, show the no‑data hint UI.
                case MSG_SLEEP_SUMMARY: {
                    // obj is null when the loader found no summary, and bindSleepStats then binds
                    // zeros. arg1 and arg2 carry the overview's start and end times, which the
                    // loader task copies in before sending.
                    Sleep overview = (Sleep) msg.obj;
                    bindSleepStats(overview, msg.arg1, msg.arg2);

                    // Only a present summary starts the percentage request, and its deep sleep
                    // time and end time are the request arguments.
                    if (overview != null) {
                        // Load deep / light sleep proportions
                        fetchDeepSleepPercent(overview.getDeepSleepTime(), overview.getEndTime());
                    }
                    // A null summary or zero total counts as no data. The percentage request above
                    // is asynchronous, so a later zero-zero response can switch these same two
                    // views back to the no-data state.
                    if (overview == null || overview.getTotalTime() == 0) {
                        noDataHint.setVisibility(View.VISIBLE);
                        noDataCard.setVisibility(View.INVISIBLE);
                    } else {
                        noDataHint.setVisibility(View.GONE);
                        noDataCard.setVisibility(View.VISIBLE);
                    }

                    break;
                }

                // Bind chart data plus score, sleep / wake times, etc.
                case MSG_SLEEP_OVERVIEW: {
                    // Unchecked cast of the loader's map. bindSleepSummary reads fixed string keys
                    // from it.
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    bindSleepSummary(data);
                    // Runs after binding so the chart visibility and empty hint match both the new
                    // data and the current mode.
                    refreshModeView();
                    break;
                }

                // Bind heart‑rate chart data.
                case MSG_HEART_RATE: {
                    Map<String, Object> hrData = (Map<String, Object>) msg.obj;
                    // The heart list must be bound before refreshModeView, because refreshModeView
                    // decides visibility from the list's size in heart-rate mode.
                    bindHeartRateChart(hrData);
                    refreshModeView();
                    break;
                }
            }
        }
    };

    // =========================================================================
    // Data binding
    // =========================================================================

    /**
     * Combined binding of stat rows + chart data.
     */
    public final void bindSleepSummary(Map<String, Object> data) {
        // Extract values
        int startTime = (int) data.get("SLEEP_START_TIME");
        // The map must hold every key read here as an Integer. A missing key makes the unboxing
        // cast throw a NullPointerException.
        int endTime   = (int) data.get("SLEEP_END_TIME");
        // Replaces the field with the loader's list, which the chart then uses as its data. A null
        // list would make size() below throw.
        sleepStates   = (List<SleepState>) data.get("SLEEP_STATE_LIST");
        int deepPre   = (int) data.get("SLEEP_DEEP_PRE");
        int lightPre  = (int) data.get("SLEEP_LIGHT_PRE");
        int awake     = (int) data.get("SLEEP_AWAKE_COUNT");
        int score     = (int) data.get("SLEEP_SCORE");

        // Bind chart data
        dayChart.setTimeRange(startTime, endTime);
        dayChart.setDataList(sleepStates);

        // In sleep mode, show the empty hint if there is no data
        if (!heartRateMode) {
            // In heart-rate mode the visibility is left to refreshModeView, which the handler
            // calls right after this method.
            if (sleepStates.size() == 0) {
                emptyHint.setVisibility(View.VISIBLE);
                dayChart.setVisibility(View.INVISIBLE);
            } else {
                emptyHint.setVisibility(View.INVISIBLE);
                dayChart.setVisibility(View.VISIBLE);
            }
        }

        // Score
        if (score > 0) {
            // A zero or negative score shows "--" in place of a number.
            scoreText.setText(score + " " + getString(R.string.report_card));
        } else {
            scoreText.setText("-- " + getString(R.string.report_card));
        }

        // Deep sleep percentage
        if (deepPre > 0) {
            deepPercentText.setText(deepPre + "%");
        } else {
            deepPercentText.setText("--");
        }
        // Because && binds tighter than ||, this reads as "20 to 60 inclusive, or not positive".
        // For example, 45 is green, 15 and 61 are red, and 0 (no data, shown as "--") stays green.
        if (deepPre >= 20 && deepPre <= 60 || deepPre <= 0) {
            deepPercentText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_green));
        } else {
            deepPercentText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_red));
        }

        // Light sleep percentage
        if (lightPre > 0) {
            lightPercentText.setText(lightPre + "%");
        } else {
            lightPercentText.setText("--");
        }
        // The red cutoff is strict: 55 is green and 56 is red. Zero, shown as "--", is green.
        if (lightPre > 55) {
            lightPercentText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_red));
        } else {
            lightPercentText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_green));
        }

        // Awake count (>2 gets highlighted)
        if (awake > 2) {
            awakeCountText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_red));
        } else {
            awakeCountText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_green));
        }
        // The colour above treats 0 to 2 wakes as green and 3 or more as red. A zero count still
        // shows "--" rather than "0".
        if (awake != 0) {
            awakeCountText.setText(String.valueOf(awake));
        } else {
            awakeCountText.setText("--");
        }

        // Bedtime / wake‑up: highlighted when outside the recommended range
        String bedStr = DateUtil.formatMinutesSecondsOrDash(startTime);
        // The colour checks below skip the red highlight when the matching time string equals the
        // "--:--" placeholder.
        String wakeStr = DateUtil.formatMinutesSecondsOrDash(endTime);
        // Worked case: startTime 300 falls in the first range and turns red unless its string is
        // the "--:--" placeholder. Both 0 and 700 leave the label green.
        if (((startTime < 660 && startTime > 0)
                || (startTime > 660 && startTime < 0)) && !bedStr.equals("--:--")) {
            bedtimeText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_red));
        } else {
            bedtimeText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_green));
        }
        // Red when endTime is under 360 or over 660. For example, 300 and 700 are red, while 480
        // and exactly 660 are green. The "--:--" placeholder always stays green.
        if (((endTime < 660 && endTime < 360) || endTime > 660) && !wakeStr.equals("--:--")) {
            wakeUpText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_red));
        } else {
            wakeUpText.setTextColor(SkinCompatResources.getColor(getActivity(),R.color.stat_green));
        }
        bedtimeText.setText(bedStr);
        wakeUpText.setText(wakeStr);
    }

    /**
     * Bind heart‑rate data to the chart.
     */
    public final void bindHeartRateChart(Map<String, Object> data) {
        // As with the overview, each key must be present as an Integer. The list is passed to the
        // chart as a raw List.
        int startTime  = (int) data.get("SLEEP_HEART_START");
        int endTime    = (int) data.get("SLEEP_HEART_END");
        int ceil       = (int) data.get("SLEEP_HEART_MAX");
        int floor      = (int) data.get("SLEEP_HEART_MIN");
        List heartList = (List) data.get("SLEEP_HEART_LIST");

        // The value stored under SLEEP_HEART_MIN becomes the chart's floor and SLEEP_HEART_MAX its
        // ceiling, in that argument order.
        heartChart.setRange(floor, ceil);
        heartChart.setTimeLabels(startTime, endTime);
        heartChart.setDataList(heartList);

    }

    // =========================================================================
    // Background loading
    // =========================================================================

    /**
     * Loads three data sets on a background thread:
     * 1. Sleep summary (durations, stage states)
     * 2. Overview (start/end times, sleep states, percentages, score)
     * 3. Heart‑rate chart data
     */
    public final void loadSleepData() {
        // Runs on the UI thread; its callers are lifecycle and result methods. The captured value
        // tags all three messages, so a later load makes every message of this one stale.
        final int generation = ++loadGeneration;
        // One task runs the three queries one after another, so the heart query can use the time
        // range from the overview.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // --- Summary ---
                Sleep summary = dataLoader.getSleepSummary(getSelectedDate());
                // The summary message is built now but sent only after the overview, because its
                // arg1 and arg2 need the overview's start and end times.
                Message msg = Message.obtain();
                msg.what = MSG_SLEEP_SUMMARY;
                // The generation travels in the message's data bundle. The handler compares it
                // with loadGeneration before binding.
                msg.getData().putInt("generation", generation);
                msg.obj = summary;

                // --- Overview (duration + score, etc.) ---
                Map<String, Object> overview =
                        dataLoader.getSleepOverview(getSelectedDate());
                Message overviewMsg = Message.obtain();
                overviewMsg.what = MSG_SLEEP_OVERVIEW;
                overviewMsg.getData().putInt("generation", generation);
                overviewMsg.obj = overview;
                // Sending the overview first means the chart and score bind before the stats row.
                uiHandler.sendMessage(overviewMsg);

                // Pass the time range to the summary and the heart‑rate query
                int startTime = (int) overview.get("SLEEP_START_TIME");
                // The overview must be non-null and contain both times. Otherwise the task throws
                // on the executor thread, and neither the summary nor the heart message is sent.
                int endTime   = (int) overview.get("SLEEP_END_TIME");
                msg.arg1 = startTime;
                msg.arg2 = endTime;
                // The summary's arg1 and arg2 give bindSleepStats the range it uses to work out
                // the awake duration.
                uiHandler.sendMessage(msg);

                // --- Heart‑rate data ---
                Map<String, Object> heartData =
                        dataLoader.getHeartRateData(getSelectedDate(), startTime, endTime);
                Message hrMsg = Message.obtain();
                hrMsg.what = MSG_HEART_RATE;
                hrMsg.getData().putInt("generation", generation);
                hrMsg.obj = heartData;
                uiHandler.sendMessage(hrMsg);
            }
        });
    }

    // =========================================================================
    // Deep / light sleep proportion request & display
    // =========================================================================

    /**
     * Requests the deep sleep / wake-up percentages and shows them in the pie charts.
     */
    public final void fetchDeepSleepPercent(int deepSleepTime, int endTime) {
        // Builds a new SleepApi on every call, and the response reaches this method only through
        // the listener.
        SleepApi api = new SleepApi();
        api.getSleepAnalysis(deepSleepTime, endTime, new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
                // A null response changes nothing, so the pie charts keep whatever values they
                // last showed.
                if (data != null) {
                    try {
                        SleepAnalysisResponse response = (SleepAnalysisResponse) data;
                        SleepAnalysisResponse.SleepData2 res = response.getData2();
                        if (res != null) {
                            // A response with both values at zero is treated like a zero total in
                            // the summary message: the no-data hint replaces the card.
                            if (res.getDeepSleep() == 0 && res.getWakeUp() == 0) {
                                noDataHint.setVisibility(View.VISIBLE);
                                noDataCard.setVisibility(View.INVISIBLE);
                            } else {
                                setSleepPercentViews(res.getDeepSleep(), res.getWakeUp());
                            }
                        }

                    } catch (Exception e) {
                        // A failed cast or a throwing getter is caught here. A malformed
                        // response logs a stack trace and resets the percentages.
                        e.printStackTrace();
                        if (attached) {
                            setSleepPercentViews(0, 0);
                        }
                    }
                }
            }

            // On error the percentages are reset, so no earlier date's values remain.
            @Override
            public <T> void onError(T errorMsg) {
                // Checking attached avoids calling getActivity-based resource lookups after the
                // fragment is gone.
                if (attached) {
                    setSleepPercentViews(0, 0);
                }

            }
        });
    }

    /**
     * Sets the percentages for the two pie charts and the legend labels.
     */
    @SuppressLint("StringFormatInvalid")
    public final void setSleepPercentViews(int deepSleep, int wakeUpPercent) {
        // Either pie chart may be missing from the layout, so each one is updated only when it was
        // found.
        if (firstPieChart != null) {
            firstPieChart.setProgress(deepSleep);
        }
        if (secondPieChart != null) {
            secondPieChart.setProgress(wakeUpPercent);
        }

        // Update legend labels with dynamic percentages
        String deepValue = deepSleep + "%";
        String lightValue = wakeUpPercent + "%";
        // The formatted label embeds the value text, for example "38%", into the string resource.
        String deepLabel = getActivity().getResources().getString(R.string.sleep_day_card_represents_deep_sleep,
                deepValue);
        // This relies on the value's '%' being the first '%' in the formatted label. The span then
        // runs from index minus (length minus 1) to index plus 1. For "38%" with '%' at position
        // 20, that is positions 18 to 21, which covers exactly "38%".
        int index =deepLabel.indexOf("%");
        SpannableString SpannableString=new SpannableString(deepLabel);
        SpannableString.setSpan(new ForegroundColorSpan(
                SkinCompatResources.getColor(getActivity(),R.color.battery_level_two)),index-(deepValue.length()-1),index+1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);


        String lightLabel = getResources().getString(R.string.sleep_day_card_represents_awake,lightValue);

      // Same span arithmetic for the wake-up label. A one-digit value such as "5%" has length 2,
      // so the span starts one character before the '%'.
      int secondIndex =lightLabel.indexOf("%");
        SpannableString deepspanneString=new SpannableString(lightLabel);
        deepspanneString.setSpan(new ForegroundColorSpan(
                SkinCompatResources.getColor(getActivity(),R.color.battery_level_two)),secondIndex-(lightValue.length()-1),secondIndex+1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        deepPercentLabel.setText(SpannableString);

        deepPercentLabel.setText(SpannableString);

        // The second pie chart's label is given the wake-up percentage that setSleepPercentViews
        // received as its second argument.
        lightPercentLabel.setText(deepspanneString);

    }

    // =========================================================================
    // Top stats & percentages display (used inside the main‑thread MSG handler)
    // =========================================================================

    /**
     * Populates the top stat row:
     * total sleep, deep/light duration, awake duration,
     * and the stage list / level indicator selection.
     */
    public final void bindSleepStats(Sleep dto, int startTime, int endTime) {
        // A null summary is replaced with a zero-filled Sleep, so the code below runs unchanged
        // and shows dashes.
        if (dto == null) {
            dto = new Sleep();
            dto.setAwakeSleepTime(0);       // Restless / awake
            dto.setTotalTime(0);            // Total sleep
            dto.setDeepSleepTime(0);        // Deep
            dto.setLightSleepTime(0); // Light
        }

        // --- Total sleep (hours + minutes) ---
        totalSleepMinutes = dto.getTotalTime();
        // Stored so refreshModeView can put this text back after onValuesSelected has overwritten
        // it. For example, 452 minutes gives 452 / 60 = 7 hours and 452 % 60 = 32 minutes.
        if (totalSleepMinutes == 0) {
            totalSleepText.setText("- h - m");
        } else {
            totalSleepText.setText(
                    dto.getTotalTime() / 60 + " h " +
                            DateUtil.padTwoLong(dto.getTotalTime() % 60) + " m");
            String totalLabel = dto.getTotalTime() / 60 + " h "
                    + DateUtil.padTwoLong(dto.getTotalTime() % 60) + " m";
        }

        // --- Deep sleep ---
        if (dto.getDeepSleepTime() == 0) {
            deepSleepText.setText("- h - m");
        } else {
            deepSleepText.setText(
                    dto.getDeepSleepTime() / 60 + " h " +
                            DateUtil.padTwoLong(dto.getDeepSleepTime() % 60) + " m");
        }

        // --- Light sleep ---
        if (dto.getLightSleepTime() == 0) {
            lightSleepText.setText("- h - m");
        } else {
            lightSleepText.setText(
                    dto.getLightSleepTime() / 60 + " h " +
                            DateUtil.padTwoLong(dto.getLightSleepTime() % 60) + " m");
        }

        // --- Awake / restless duration ---
        int span = (endTime - startTime + 60 * 24) % (60 * 24);
        // The span wraps past midnight. With start 1380 and end 420, (420 − 1380 + 1440) % 1440 =
        // 480. Take deep 120 and light 300, and awake is 480 − 420 = 60, shown as 1 hour and 0
        // minutes. Equal start and end give a span of 0, so a dash is shown. With the zero-filled
        // Sleep, the whole span counts as awake.
        int al = span - dto.getDeepSleepTime() - dto.getLightSleepTime();
        if (al<=0) {
            awakeDurationText.setText("- h - m");
        } else {
            awakeDurationText.setText(
                    al / 60 + " h " +
                            DateUtil.padTwoLong(al % 60) + " m");
        }

        // Sync stage list highlight and indicator based on current state
        setupStageList(dto.getBedtimeState() - 1 );
        // The stage grid was given the bedtime state minus one as its 0-based index, while the
        // wake-up state goes to the indicators unchanged because they count from 1. An index
        // outside 0 to 9 selects no chip.
        showSleepLevelIndicator(dto.getWakeUpState());
    }

    // =========================================================================
    // Header
    // =========================================================================

    /**
     * Sets the date header and the reference-range label texts.
     */
    public void updateHeaderTexts() {
        // The selected date string is parsed to milliseconds and reformatted with the "MMM. dd
        // yyyy" pattern for the header.
        long ts = DateUtil.parseIsoDateMillis(getSelectedDate());
        String formatted = DateUtil.formatDateByPattern(ts, "MMM. dd yyyy");
        dateText.setText(formatted);

        // Chart selection callback does nothing
        dayChart.setCallBack(new SleepDayChartView.OnBarSelectListener() {
            @Override
            public void onBarSelected(int state) {
            }
        });

        // Reference-range labels
        deepLabelOne.setText(getString(R.string.rate) + " 20-60%");
        // The deep (20-60%), light (under 55%) and awake count (0-2) texts repeat the cutoffs
        // bindSleepSummary uses to choose green or red.
        deepLabelTwo.setText(getString(R.string.rate) + "  < 55%");
        deepLabelThree.setText(getString(R.string.rate) + "  0-2" + getString(R.string.n));
        deepLabelFour.setText(getString(R.string.rate) + " 00:00" + getString(R.string.pm_am));
        deepLabelFive.setText(getString(R.string.rate) + " 08:00" + getString(R.string.am_pm));
    }

    /**
     * Syncs all five stage level indicators to the given state.
     *
     * @param flag 1..5 to show the indicator on that position, any other value hides all
     */
    public final void showSleepLevelIndicator(int flag) {
        // For example, flag 3 shows only the third indicator, and 0 or 6 hides all five. It is
        // called both from bindSleepStats with the wake-up state and from the level button clicks.
        sleepLevelIndicator1.setVisibility(1 == flag ? View.VISIBLE : View.INVISIBLE);
        sleepLevelIndicator2.setVisibility(2 == flag ? View.VISIBLE : View.INVISIBLE);
        sleepLevelIndicator3.setVisibility(3 == flag ? View.VISIBLE : View.INVISIBLE);
        sleepLevelIndicator4.setVisibility(4 == flag ? View.VISIBLE : View.INVISIBLE);
        sleepLevelIndicator5.setVisibility(5 == flag ? View.VISIBLE : View.INVISIBLE);
    }

    // =========================================================================
    // Heart‑rate switch
    // =========================================================================

    /**
     * Refreshes the view visibility according to the current mode.
     * <p>
     * - Heart‑rate mode: shows HeartChartView, hides sleep curve
     * + sets toggle label to "S" and icon to heart_over
     * - Sleep mode:     shows SleepDayChartView, hides HeartChartView
     * + sets toggle label to "Hr" and icon to heart_empty
     */
    public final void refreshModeView() {
        if (heartRateMode) {
            dayChart.setVisibility(View.INVISIBLE);
            heartChart.setVisibility(View.VISIBLE);
            // The hint is hidden first and only shown again when the heart list turns out to be
            // empty. This keeps a stale sleep hint from staying visible.
            emptyHint.setVisibility(View.GONE);

            if (heartChart.getDataList().size() == 0) {
                heartChart.setVisibility(View.INVISIBLE);
                emptyHint.setText(R.string.not_have_heart_data);
                emptyHint.setVisibility(View.VISIBLE);
            }

            // → Heart‑rate active
            heartRateIcon.setImageResource(R.drawable.heart_over);
            // The label and icon name the other mode, which the next tap on the toggle switches
            // to.
            modeText.setText("S");
        } else {
            dayChart.setVisibility(View.VISIBLE);
            heartChart.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);

            // → Sleep active
            heartRateIcon.setImageResource(R.drawable.heart_empty);
            modeText.setText("Hr");
            // The day chart's list is null-checked here, because the chart may not have received
            // data yet when the toggle is tapped before the first overview arrives.
            if (dayChart.getDataList() == null || dayChart.getDataList().size() == 0) {
                emptyHint.setText(R.string.not_have_breath_data);
                dayChart.setVisibility(View.INVISIBLE);
                emptyHint.setVisibility(View.VISIBLE);
            }

            // Update total‑sleep label for sleep mode (restoring hours + minutes)
            if (totalSleepMinutes == 0) {
                totalSleepText.setText("- h - m");
            } else {
                totalSleepText.setText(
                        totalSleepMinutes / 60 + " h " +
                                DateUtil.padTwoLong(totalSleepMinutes % 60) + " m");
            }
        }
    }

    // =========================================================================
    // Heart‑rate chart callback
    // =========================================================================

    /**
     * Shows the selected heart-rate range in the total-sleep label.
     */
    @Override
    public void onValuesSelected(int floor, int ceil) {
        // The ceiling comes first in the text. For example, floor 52 and ceil 78 show "78 - 52"
        // followed by the bpm string.
        totalSleepText.setText(
                String.valueOf(ceil + " - " + floor) + " " + getString(R.string.bpm));
    }

    // =========================================================================
    // Sleep level
    // =========================================================================

    public final void saveSleepLevel(int level) {
        // Persists the level button choice for the selected date. The indicator itself was already
        // updated by the caller.
        dataLoader.saveSleepLevel(getSelectedDate(), level);
    }

    /**
     * Handles the calendar result. The chosen date is stored locally and pushed to the host
     * activity, which getSelectedDate reads, before the header and data reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALENDAR && data != null) {
            date = data.getStringExtra("date");
            // The host must be a SleepActivity, because the cast is unchecked.
            if (getActivity() != null) {
                ((SleepActivity) getActivity()).setDate(date);
            }
            updateHeaderTexts();
            loadSleepData();
        }
    }

    // =========================================================================
    // Click events & navigation
    // =========================================================================

    @Override
    public void onClick(View v) {
        // Each level button first updates its indicator and then saves the level. The header opens
        // the calendar, and the toggle only changes the mode.
        switch (v.getId()) {

            // --- Sleep‑stage quick mark ---
            case R.id.sleep_level_one:
                showSleepLevelIndicator(1);
                saveSleepLevel(1);
                break;

            case R.id.sleep_level_two:
                showSleepLevelIndicator(2);
                saveSleepLevel(2);
                break;

            case R.id.sleep_level_three:
                showSleepLevelIndicator(3);
                saveSleepLevel(3);
                break;

            case R.id.sleep_level_four:
                showSleepLevelIndicator(4);
                saveSleepLevel(4);
                break;

            case R.id.sleep_level_five:
                showSleepLevelIndicator(5);
                saveSleepLevel(5);
                break;


            // --- Date picker from header ---
            case R.id.home_date:
                Intent calendarIntent =
                        new Intent(getActivity(), CalendarActivity.class);
                calendarIntent.putExtra("DAILY_TYPE", 1);
                // The picked date comes back through onActivityResult under REQUEST_CALENDAR.
                startActivityForResult(calendarIntent, REQUEST_CALENDAR);
                break;

            // --- Heart‑rate / sleep chart toggle ---
            case R.id.mode_swich:
                // Only flips the flag and re-renders. No data is reloaded, so both charts keep the
                // data of the last load.
                heartRateMode = !heartRateMode;
                refreshModeView();
                break;
        }
    }

    // =========================================================================
    // Fragment lifecycle
    // =========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so any layout parameters that depend on the container are not
        // applied to the root view.
        View view = inflater.inflate(R.layout.fragment_day, null, false);
        dataLoader = new SleepDataLoader();
        // Set before loadSleepData at the end of this method, so the messages it posts pass the
        // handler's attached check.
        attached = true;

        // --- Cards / panels ---
        blogPanel = view.findViewById(R.id.blog_view);              // Blog recommendation row
        secondCard = view.findViewById(R.id.chart_card_second);     // Chart card (second)
        thirdCard = view.findViewById(R.id.chart_card_third);       // Chart card (third)

        // --- Top date header ---
        dateText = view.findViewById(R.id.home_date);

        // --- Top stats ---
        totalSleepText = view.findViewById(R.id.sleep_total_whole_time_value);
        // The heart chart, empty hint and stats labels must all be bound before refreshModeView or
        // a bind method can run, and both are reached through the handler after this method
        // returns.
        heartChart = view.findViewById(R.id.sleep_heart_chart_view);
        emptyHint = view.findViewById(R.id.sleep_hint);
        deepSleepText = view.findViewById(R.id.sleep_rem_value);
        lightSleepText = view.findViewById(R.id.sleep_active_value);
        awakeDurationText = view.findViewById(R.id.sleep_awake_value);
        legendOne = view.findViewById(R.id.right);
        legendTwo = view.findViewById(R.id.left);
        legendThree = view.findViewById(R.id.rate);

        // --- Stage indicators & buttons ---
        sleepLevelIndicator1 = view.findViewById(R.id.sleep_level_mark_1);
        sleepLevelIndicator2 = view.findViewById(R.id.sleep_level_mark_2);
        sleepLevelIndicator3 = view.findViewById(R.id.sleep_level_mark_3);
        sleepLevelIndicator4 = view.findViewById(R.id.sleep_level_mark_4);
        sleepLevelIndicator5 = view.findViewById(R.id.sleep_level_mark_5);
        stageButton1 = view.findViewById(R.id.sleep_level_one);
        stageButton2 = view.findViewById(R.id.sleep_level_two);
        stageButton3 = view.findViewById(R.id.sleep_level_three);
        stageButton4 = view.findViewById(R.id.sleep_level_four);
        stageButton5 = view.findViewById(R.id.sleep_level_five);
        timeSlotList = view.findViewById(R.id.condition_item);           // Stage list

        // --- Chart switch ---
        heartRateCard = view.findViewById(R.id.chart_card);    // Chart card
        dayChart = view.findViewById(R.id.sleep_day_chart);  // Sleep-stage chart
        heartRateIcon = view.findViewById(R.id.sleep_heart_icon);       // Mode icon
        modeText = view.findViewById(R.id.another_type);            // "Hr" / "S" label
        deepPercentText = view.findViewById(R.id.sleep_rem_p);
        lightPercentText = view.findViewById(R.id.sleep_active_p);
        awakeCountText = view.findViewById(R.id.sleep_awake_p);
        bedtimeText = view.findViewById(R.id.one_value);
        wakeUpText = view.findViewById(R.id.two_value);
        heartRateToggle = view.findViewById(R.id.mode_swich);      // Heart/sleep switch

        // --- Bottom score ---
        bottomCard     = view.findViewById(R.id.bottom_info);
        scoreText = view.findViewById(R.id.info_awake);

        // --- Round stage icons ---
        stageIconOne   = view.findViewById(R.id.ratio_condition_one);
        stageIconTwo   = view.findViewById(R.id.ratio_condition_two);
        stageIconThree = view.findViewById(R.id.ratio_condition_three);
        stageIconFour  = view.findViewById(R.id.ratio_condition_four);
        stageIconFive  = view.findViewById(R.id.ratio_condition_five);

        // --- Pie charts & labels ---
        firstPieChart  = view.findViewById(R.id.sleep_pie_item_view);
        secondPieChart = view.findViewById(R.id.sleep_pie_item_view_other);
        // The blog list and its heading are used by setupBlogList, which runs at the end of this
        // method.
        blogList  = view.findViewById(R.id.blog_list);      // Blog list
        blogHeaderText = view.findViewById(R.id.blog_hint);                 // Blog section heading
        deepPercentLabel = view.findViewById(R.id.sleep_pair_one);
        lightPercentLabel = view.findViewById(R.id.sleep_pair_two);
        noDataHint = view.findViewById(R.id.sleep_done);
        noDataCard = view.findViewById(R.id.no_have_view);
        deepLabelOne = view.findViewById(R.id.left_one);
        deepLabelTwo = view.findViewById(R.id.right_one);
        deepLabelThree = view.findViewById(R.id.middle_one);
        deepLabelFour = view.findViewById(R.id.one_key);
        deepLabelFive = view.findViewById(R.id.two_key);

        // Register clicks
        stageButton1.setOnClickListener(this);
        stageButton2.setOnClickListener(this);
        stageButton3.setOnClickListener(this);
        stageButton4.setOnClickListener(this);
        stageButton5.setOnClickListener(this);
        heartRateToggle.setOnClickListener(this);

        // Heart‑chart callbacks
        heartChart.setCallBack(this);

        // Date picker from header
        dateText.setOnClickListener(this);

        // Default to today if date was never set
        if (date == null) {
            // getSelectedDate reads this field only when no activity is attached. It must be set
            // before updateHeaderTexts and loadSleepData run below.
            date = DateUtil.getTodayString();
        }

        // Apply stroke / background drawables
        applyCardBackgrounds();
        // Populate UI text
        updateHeaderTexts();

        // Start background loading
        loadSleepData();
        // Initialise recommendation list
        setupBlogList();

        // Both the sleep load and the blog request are already running here, and their results
        // reach the views later through uiHandler.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before shutdown so that messages already queued are dropped by the handler.
        attached = false;
        // shutdown lets a running load finish but rejects new tasks. Its messages are then ignored
        // because attached is false.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * Runs when the fragment is shown or hidden through a fragment transaction. Showing it resets
     * the view to sleep mode, refreshes the header and reloads the data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refresh every time the fragment becomes visible
            heartRateMode = false;
            updateHeaderTexts();
            loadSleepData();
        }
    }

    /**
     * Highlights the stage at the given index and deselects all others.
     */
    public final void markSelectedStage(int index) {
        // An index outside the list, such as -1, leaves every item disabled. Removing and
        // re-adding the same item at i keeps the size and order, so the loop index stays valid.
        for (int i = 0; i < stageItems.size(); i++) {
            StageItem item = stageItems.get(i);
            if (i == index) {
                item.setEnabled(true);
            } else {
                item.setEnabled(false);
            }
            stageItems.remove(i);
            stageItems.add(i, item);
        }
    }

    /**
     * Repeats the show-time refresh of onHiddenChanged, but only while attached, so it is ignored
     * before onCreateView and after onDestroy.
     */
    public void reload() {
        if (attached) {
            heartRateMode = false;
            updateHeaderTexts();
            loadSleepData();
        }
    }

    /**
     * Called both on the UI thread and from the loader task. While an activity is present its date
     * wins and the local field is ignored.
     */
    public String getSelectedDate() {
        if (getActivity() != null) {
            return ((SleepActivity) getActivity()).getDate();
        } else {
            return date;
        }
    }

    /**
     * Round icons that only get a circular background in applyCardBackgrounds. No other method in
     * this class touches them.
     */
    public ImageView stageIconOne;
    public ImageView stageIconTwo;
    public ImageView stageIconThree;
    public ImageView stageIconFour;
    public ImageView stageIconFive;

    /** Sets up the five-column stage grid and its click callback. */
    public final void setupStageList(int fenxi) {
        // Runs on every bound summary. Ten items in a five-column vertical grid form two rows of
        // five.
        populateStageItems(fenxi);
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        timeSlotList.setLayoutManager(layoutManager);

        // The adapter shares the stageItems list, so changes made by markSelectedStage show after
        // notifyDataSetChanged.
        timeSlotAdapter = new TimeSlotAdapter(getActivity(), stageItems, new OnBlogClickListener() {

            @Override
            public void onItemClick(int id) {
                // The id is the clicked position. The saved level is 1-based, so the first chip
                // saves 1.
                markSelectedStage(id);
                timeSlotAdapter.notifyDataSetChanged();
                // Save the selected stage
                dataLoader.setStageLevel(getSelectedDate(),id+1);
                Log.d("tester", "onCallBacK: " + id);
            }
        });
        timeSlotList.setAdapter(timeSlotAdapter);
    }

    /**
     * Applies skin‑aware stroke / background drawables to all cards and chart elements.
     */
    public final void applyCardBackgrounds() {
        // Every view dereferenced here must already be bound, which is why onCreateView calls this
        // after its findViewById calls. Sizes are converted from dp with DensityUtils and colours
        // are read through SkinCompatResources.
        blogPanel.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(),1),
                DensityUtils.dp2px(getActivity(),10),0,SkinCompatResources.getColor(getActivity(),R.color.chart_split),SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));

        secondCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(),1),
                DensityUtils.dp2px(getActivity(),10),0,SkinCompatResources.getColor(getActivity(),R.color.chart_split),SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));

        thirdCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(),1),
                DensityUtils.dp2px(getActivity(),10),0,SkinCompatResources.getColor(getActivity(),R.color.chart_split),SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));
        dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(),0),
                DensityUtils.dp2px(getActivity(),15),0,0,SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));
        heartRateToggle.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),15),0,0,SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));
        bottomCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(),1),
                DensityUtils.dp2px(getActivity(),10),0,SkinCompatResources.getColor(getActivity(),R.color.chart_split),SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));
        heartRateCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(getActivity(),1),
                DensityUtils.dp2px(getActivity(),10),0,SkinCompatResources.getColor(getActivity(),R.color.chart_split),SkinCompatResources.getColor(getActivity(),R.color.app_skin_color_main)));


        // The five round stage icons share one circular style built with a 22 dp size argument.
        stageIconOne.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),22),0,0,SkinCompatResources.getColor(getActivity(),R.color.chart_split)));
        stageIconTwo.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),22),0,0,SkinCompatResources.getColor(getActivity(),R.color.chart_split)));
        stageIconThree.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),22),0,0,SkinCompatResources.getColor(getActivity(),R.color.chart_split)));

        stageIconFour.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),22),0,0,SkinCompatResources.getColor(getActivity(),R.color.chart_split)));
        stageIconFive.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),22),0,0,SkinCompatResources.getColor(getActivity(),R.color.chart_split)));

        // The three legend chips are each styled with their own battery level colour.
        legendTwo.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),4),1,0,SkinCompatResources.getColor(getActivity(),R.color.battery_level_two)));
        legendThree.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),4),1,0,SkinCompatResources.getColor(getActivity(),R.color.battery_level_three)));
        legendOne.setBackground(DrawableUtils.createBackground(0,
                DensityUtils.dp2px(getActivity(),4),1,0,SkinCompatResources.getColor(getActivity(),R.color.battery_level_one)));

    }
    public TextView blogHeaderText;

    // Recommended content list
    public RecyclerView blogList;
    /**
     * Shared with blogAdapter. It is changed only inside uiHandler.post, which keeps list updates
     * and notifyDataSetChanged on the main thread.
     */
    public List<BlogItem> blogItems;
    public BlogAdapter blogAdapter;

    public final void setupBlogList() {
        blogHeaderText.setText(getString(R.string.blog));
        blogItems = new ArrayList<>();

        blogList.setLayoutManager(new LinearLayoutManager(getActivity()));
        blogList.setItemAnimator(new DefaultItemAnimator());


        // The panel starts hidden and is shown only once at least one blog item arrives.
        blogPanel.setVisibility(View.GONE);
        blogAdapter = new BlogAdapter(getActivity(), blogItems, new OnBlogClickListener() {
            @Override
            public void onItemClick(int id) {
                // Each list click opens BlogActivity with the clicked entry's id as the "blogId"
                // extra.
                Intent intent = new Intent(getActivity(), BlogActivity.class);
                intent.putExtra("blogId",id);
                startActivity(intent);
            }
        });
        blogList.setAdapter(blogAdapter);


        // The request is started from a new plain thread. Its success result is moved to the main
        // thread with uiHandler.post before any list or view is touched.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                new BlogApi().getBlogList(1, AccountHelper.getUserId(), new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onError(T errorMsg) {
                        Log.d("SleepDayFragment", "getBlogList onFail: ");
                    }

                    @Override
                    public <T> void onSuccess(T data) {
                        // A null result leaves the list empty and the panel hidden.
                        if (data==null){
                            return;
                        }
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing before rebuilding keeps a repeated call from
                                // duplicating entries.
                                blogItems.clear();
                                BlogListResponse response=(BlogListResponse)data;
                                if (response!=null){
                                    List<BlogEntry> datas= response.getData2();
                                    if (datas!=null){
                                        // Only the id, picture and title of each entry are copied
                                        // into the adapter's item type.
                                        for (BlogEntry re:datas){
                                            BlogItem bb=new BlogItem();
                                            bb.setId(re.getId());
                                            bb.setPic(re.getPic());
                                            bb.setTitle(re.getTitle());
                                            blogItems.add(bb);
                                        }
                                    }
                                }

                                if (blogItems.size()>0){
                                    blogPanel.setVisibility(View.VISIBLE);
                                }

                                // Notifies the adapter whether or not any items were added, so a
                                // cleared list is also redrawn.
                                blogAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });
        t.start();

    }

    /** Builds the stage list entries and selects the entry at the given index. */
    public final void populateStageItems(int fenxi) {
        // Cleared first so repeated calls from setupStageList keep exactly ten items.
        stageItems.clear();

        // Every item is built with false as its first argument, and markSelectedStage then enables
        // only the requested index.
        StageItem minItem = new StageItem(
                false,
                R.drawable.bed_stage_chip_0_30min_selector,
                getString(R.string.zero_min));
        stageItems.add(minItem);

        StageItem transItem = new StageItem(
                false,
                R.drawable.bed_stage_chip_30_60min_selector,
                getString(R.string.thirty_to_sixty));
        stageItems.add(transItem);

        StageItem midflag = new StageItem(
                false,
                R.drawable.bed_stage_chip_60min_selector,
                getString(R.string.sixty_to));
        stageItems.add(midflag);

        StageItem auto_mark = new StageItem(
                false,
                R.drawable.bed_stage_chip_auto_selector,
                getString(R.string.automatic));
        stageItems.add(auto_mark);

        StageItem away_mark = new StageItem(
                false,
                R.drawable.bed_stage_chip_top_selector,
                getString(R.string.top));
        stageItems.add(away_mark);

        StageItem bottom_Item = new StageItem(
                false,
                R.drawable.bed_stage_chip_bottom_selector,
                getString(R.string.bottom));
        stageItems.add(bottom_Item);

        StageItem gold = new StageItem(
                false,
                R.drawable.bed_stage_chip_gold_selector,
                getString(R.string.gold));
        stageItems.add(gold);

        StageItem choose = new StageItem(
                false,
                R.drawable.bed_stage_chip_choose_selector,
                getString(R.string.mine_choose));
        stageItems.add(choose);

        StageItem awake = new StageItem(
                false,
                R.drawable.bed_stage_chip_awake_selector,
                getString(R.string.mining));
        stageItems.add(awake);

        StageItem front_light = new StageItem(
                false,
                R.drawable.bed_stage_chip_front_light_selector,
                getString(R.string.front_light));
        stageItems.add(front_light);

        // Selects the chip at the 0-based index passed in. An index outside 0 to 9 leaves no chip
        // selected.
        markSelectedStage(fenxi);

    }
}
