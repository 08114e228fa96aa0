/*
 * Shows blood-oxygen readings for a day or a week as a chart, summary values and a list of related
 * blog posts. onCreate binds and styles the views, takes the date from the Intent or uses today,
 * then initData and loadBlogList start background threads. Day or week maps come back as Message
 * 101 or 102 on the main-looper handler, which draws them only while isActive and only if
 * periodType still matches the tab. Tab clicks and a date picked in CalendarActivity (request
 * 1001) rerun initData. Chart touches reach onCallBack, which rewrites the labels from dataList.
 */
package com.dorlebex.cubitt.bloodoxygen;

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

import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.dialog.AccountHelper;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.core.module.oxygen.BloodOxygenRepo;
import app.core.module.oxygen.bean.BloodOxygenItem;
import app.skin.theme.listener.OnBlogClickListener;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import app.net.request.BaseRequest.ResultListener;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.bloodoxygen.view.BloodOxygenChartView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

public class BloodOxygenActivity extends BaseActivity
    implements View.OnClickListener, BloodOxygenChartView.OnSelectCallBack {

  public ConstraintLayout dayLayout;
  public ConstraintLayout listContainer;
  public ConstraintLayout chartCard;
  public TextView valueLabel;
  public TextView titleLabel;
  public ConstraintLayout statsCard;
  public ConstraintLayout thirdCard;
  public RecyclerView recyclerView;
  public BlogAdapter blogAdapter;
  public List<BlogItem> blogList;

  public TextView rangeText;
  public TextView minText;
  public TextView maxText;
  public TextView countText;
  public TextView avgText;
  public TextView dateText;
  public TextView dateLabel;
  public TextView dayTab;
  public TextView weekTab;
  public TextView emptyText;
  public View dayIndicator;
  public View weekIndicator;
  public BloodOxygenChartView chartView;

  public BloodOxygenRepo dataRepo;
  public ImageView closeButton;
  public TextView unitLabel;

  /**
   * Either "DAY" or "WEEK"; it decides which repository query initData runs and whether the
   * handler accepts message 101 or 102.
   */
  public String periodType = "DAY";
  /**
   * Points from the last day or week result; onCallBack indexes into it, so it must be set before
   * the chart reports a touch.
   */
  public List<BloodOxygenItem> dataList;
  /**
   * Date string passed to parseIsoDateMillis and to getWeekDates with the yyyy-MM-dd pattern.
   */
  public String selectedDate = null;
  /**
   * Set true in onCreate and false in onDestroy; the handler drops results that arrive after the
   * activity is destroyed.
   */
  public boolean isActive;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int layoutResID = R.layout.activity_blood_oxygen;
    addContentView(layoutResID);
    isActive = true;
    dataRepo = new BloodOxygenRepo();
    dayLayout = findViewByIds(R.id.stage_day);
    chartCard = findViewByIds(R.id.chart_card_layout);
    statsCard = findViewByIds(R.id.card_range);
    thirdCard = findViewByIds(R.id.card_trend);
    listContainer = findViewByIds(R.id.container_view);

    rangeText = findViewByIds(R.id.tv_total_duration);
    minText = findViewByIds(R.id.tv_deep_sleep);
    maxText = findViewByIds(R.id.tv_light_sleep);
    countText = findViewByIds(R.id.tv_duration_value);
    avgText = findViewByIds(R.id.tv_average);
    dateText = findViewByIds(R.id.tv_date_value);
    dateLabel = findViewByIds(R.id.tv_date_label);
    dayTab = findViewByIds(R.id.btn_day);
    weekTab = findViewByIds(R.id.btn_week);
    titleLabel = findViewByIds(R.id.name_value);
    valueLabel = findViewByIds(R.id.value_value);
    unitLabel = findViewByIds(R.id.tv_unit);
    recyclerView = findViewByIds(R.id.recycler_apps);
    emptyText = findViewByIds(R.id.tv_apps_title);
    dayIndicator = findViewByIds(R.id.indicator_day);
    weekIndicator = findViewByIds(R.id.indicator_week);
    closeButton = findViewByIds(R.id.btn_close);
    chartView = findViewByIds(R.id.chartview);
    // Backgrounds are built in code from skin colours read through SkinCompatResources, with sizes
    // converted from dp to pixels by dp2px.
    dayLayout.setBackground(
        DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10.0F),
            0, 0, SkinCompatResources.getColor(this, R.color.s2)));
    chartCard.setBackground(
        DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0F),
            DensityUtils.dp2px(this, 11.0F),
            0, SkinCompatResources.getColor(this, R.color.s13),
            SkinCompatResources.getColor(this, R.color.s15)));
    statsCard.setBackground(
        DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0F),
            DensityUtils.dp2px(this, 11.0F),
            0, SkinCompatResources.getColor(this, R.color.s13),
            SkinCompatResources.getColor(this, R.color.s15)));
    thirdCard.setBackground(
        DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0F),
            DensityUtils.dp2px(this, 11.0F),
            0, SkinCompatResources.getColor(this, R.color.s13),
            SkinCompatResources.getColor(this, R.color.s15)));
    listContainer.setBackground(
        DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0F),
            DensityUtils.dp2px(this, 11.0F),
            0, SkinCompatResources.getColor(this, R.color.s13),
            SkinCompatResources.getColor(this, R.color.s15)));
    dateLabel.setBackground(
        DrawableUtils.createShape(DensityUtils.dp2px(this, 0.0F),
            DensityUtils.dp2px(this, 15.0F),
            0, 0, SkinCompatResources.getColor(this, R.color.s5)
        ));
    dateText.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 0.0F),
        DensityUtils.dp2px(this, 15.0F),
        0, 0,
        SkinCompatResources.getColor(this, R.color.s5)));
    closeButton.setOnClickListener(this);
    dateText.setOnClickListener(this);
    dayTab.setOnClickListener(this);
    weekTab.setOnClickListener(this);

    chartView.setOnTouchSelectCallBack(this);

    // The caller may pass a date as "DATE"; without it the screen opens on today.
    selectedDate = getIntent().getStringExtra("DATE");
    if (selectedDate == null) {
      selectedDate = DateUtil.getTodayString();
    }
    // initData reads selectedDate, so the date is settled first.
    initData();
    loadBlogList();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    isActive = false;
  }

  /**
   * Static forwarders the handler uses to reach the instance's drawing methods.
   */
  public static void handleDayMessage(BloodOxygenActivity activity, Message msg) {
    activity.showDayData(msg);
  }

  public static void handleWeekMessage(BloodOxygenActivity activity, Message msg) {
    activity.showWeekData(msg);
  }

  public final void loadBlogList() {
    emptyText.setText(getString(R.string.heart_rate_related_blog));
    blogList = new ArrayList<>();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Hidden until a response with at least one post arrives; nothing hides it again afterwards.
    listContainer.setVisibility(View.GONE);
    blogAdapter = new BlogAdapter(this, blogList,
        new OnBlogClickListener() {
          @Override
          public void onBlogClick(int blogId) {
            Intent intent = new Intent(BloodOxygenActivity.this, BlogActivity.class);
            intent.putExtra("blogId", blogId);
            BloodOxygenActivity.this.startActivity(intent);
          }
        }
    );
    recyclerView.setAdapter(blogAdapter);
    Thread blogThread = new Thread(new Runnable() {
      @Override
      public void run() {
        BlogApi blog = new BlogApi();
        // Runs getBlogList with 4 and the current user id on a worker thread; onError only logs,
        // so the container stays hidden.
        blog.getBlogList(4, AccountHelper.getUserId(),
            new ResultListener() {
              @Override
              public <T> void onError(T data) {
                Log.d("SleepDayFragment", "getBlogList onFail: ");
              }

              @Override
              public <T> void onSuccess(final T data) {
                if (data == null) {
                  return;
                }
                // The list and views are changed only inside handler.post, which runs on the main
                // looper.
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    // Skips the update when activityRun is false.
                    if (!activityRun) {
                      return;
                    }
                    // The shared list is cleared and refilled in place, then the adapter is
                    // notified. A null response or a null data list leaves it empty.
                    blogList.clear();
                    BlogListResponse response = (BlogListResponse) data;
                    if (response != null) {
                      List<BlogEntry> blogs = response.getData2();
                      if (blogs != null) {
                        for (BlogEntry blog : blogs) {
                          BlogItem item = new BlogItem();
                          item.setId(blog.getId());
                          item.setPic(blog.getPic());
                          item.setTitle(blog.getTitle());
                          blogList.add(item);
                        }
                      }
                    }
                    if (blogList.size() > 0) {
                      getListContainer(BloodOxygenActivity.this).setVisibility(View.VISIBLE);
                    }
                    blogAdapter.notifyDataSetChanged();
                  }
                });
              }
            });
      }
    });
    blogThread.start();
  }

  public final void showDayData(Message msg) {
    List<String> yAxisList;
    // msg.obj is the map from dataRepo.getDayData. All four count keys must be present, because
    // unboxing a null Integer throws NullPointerException.
    Map<String, Object> map = (Map<String, Object>) msg.obj;
    int avg = (Integer) map.get("BLOOD_OXYGEN_AVG");
    int max = (Integer) map.get("BLOOD_OXYGEN_MAX");
    int min = (Integer) map.get("BLOOD_OXYGEN_MIN");
    int count = (Integer) map.get("BLOOD_OXYGEN_COUNT");
    dataList = (List<BloodOxygenItem>) map.get("BLOOD_OXYGEN_LIST");
    /**
     * 统计数据
     */
    minText.setText(String.valueOf(min));
    // Values below 90 use colour s4 and all others s7: a minimum of 88 is shown in s4, a maximum
    // of 98 in s7.
    if (min < 90) {
      minText.setTextColor(SkinCompatResources.getColor(this, R.color.s4));
    } else {
      minText.setTextColor(SkinCompatResources.getColor(this, R.color.s7));
    }
    maxText.setText(String.valueOf(max));
    if (max < 90) {
      maxText.setTextColor(SkinCompatResources.getColor(this, R.color.s4));
    } else {
      maxText.setTextColor(SkinCompatResources.getColor(this, R.color.s7));
    }
    countText.setText(String.valueOf(count));
    avgText.setText(String.valueOf(avg));
    // With min 88 and max 98 the range reads "88% - 98%".
    rangeText.setText(min + "% - " + max + "%");
    unitLabel.setText(getString(R.string.ox_unit));
    // Both views use fixed axis labels from 85 to 100 in steps of 5 and a chart range of 100 down
    // to 85, whatever the data holds.
    yAxisList = new ArrayList<String>();
    yAxisList.add(String.valueOf(85));
    yAxisList.add(String.valueOf(90));
    yAxisList.add(String.valueOf(95));
    yAxisList.add(String.valueOf(100));
    chartView.setRange(100, 85);
    chartView.setAvgList(yAxisList);
    chartView.setDatas(dataList);
  }

  public final void initData() {
    // getLatest returns a pair: index 0 is a time in seconds, index 1 the value. A value of 0
    // means no reading and is shown as dashes.
    int[] currentOxygen = dataRepo.getLatest();
    if (currentOxygen[1] == 0) {
      titleLabel.setText(getString(R.string.blood_oxygen) + ": --" + " ");
      valueLabel.setText(" -- ");
    } else {
      // Seconds are multiplied by 1000L, a long, so the millisecond value does not overflow int.
      String date = DateUtil.formatDateTime(currentOxygen[0] * 1000L);
      titleLabel.setText(getString(R.string.blood_oxygen) + ": " + date);
      valueLabel.setText(String.valueOf(currentOxygen[1]));
    }
    // Day mode shows both cards and loads the day map; the week branch leaves card visibility to
    // showWeekData.
    if (periodType.equals("DAY")) {
      dateText.setText(DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(selectedDate)));
      chartCard.setVisibility(View.VISIBLE);
      statsCard.setVisibility(View.VISIBLE);
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          Map<String, Object> map = dataRepo.getDayData(selectedDate);
          // The result goes out as what=101 to the main-looper handler, which draws it only if the
          // screen is still in day mode.
          Message msg = Message.obtain();
          msg.what = 101;
          msg.obj = map;
          handler.sendMessage(msg);
        }
      });
      thread.start();
    } else {
      // The week header joins the first and last dates of the week: the start formatted by
      // formatMonthDayYear, a hyphen, then the end in "MMM. dd yyyy".
      List<String> dates = DateUtil.getWeekDates(selectedDate, "yyyy-MM-dd");
      String startDate = dates.get(0);
      String endDate = dates.get(dates.size() - 1);
      String header = DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(startDate)) + "-" + DateUtil.formatDateByPattern(
          DateUtil.parseIsoDateMillis(endDate), "MMM. dd yyyy");
      dateText.setText(header);

      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          Map<String, Object> map = dataRepo.getWeekData(selectedDate);
          Message msg = Message.obtain();
          msg.what = 102;
          msg.obj = map;
          handler.sendMessage(msg);
        }
      });
      thread.start();
    }
  }

  // 101: day data loaded, 102: week data loaded
  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Field initializers run when the activity object is built, before onCreate starts any
      // worker thread, so handler exists whenever a thread sends to it. A result is dropped if the
      // activity is destroyed, or if the tab changed while it loaded, so a slow day query cannot
      // overwrite the week view.
      if (isActive) {
        switch (msg.what) {
          case 101: {
            if (periodType.equals("DAY")) {
              handleDayMessage(BloodOxygenActivity.this, msg);
            }
            break;
          }
          case 102: {
            if (periodType.equals("WEEK")) {
              handleWeekMessage(BloodOxygenActivity.this, msg);
            }
            break;
          }
          default:
            break;
        }
      }
    }
  };

  public final void showWeekData(Message msg) {
    List<String> wys = new ArrayList<>();
    Map<String, Object> data = (Map<String, Object>) msg.obj;
    // Week mode hides the day-only cards and shows the average as the headline value, so an avg of
    // 96 reads "96%".
    chartCard.setVisibility(View.GONE);
    statsCard.setVisibility(View.GONE);
    int avg = (Integer) data.get("BLOOD_OXYGEN_AVG");
    dataList = (List<BloodOxygenItem>) data.get("BLOOD_OXYGEN_LIST");
    rangeText.setText(avg + "%");
    unitLabel.setText(getString(R.string.unit_times));
    avgText.setText(String.valueOf(avg));
    wys.add(String.valueOf(85));
    wys.add(String.valueOf(90));
    wys.add(String.valueOf(95));
    wys.add(String.valueOf(100));
    chartView.setRange(100, 85);
    chartView.setAvgList(wys);
    chartView.setDatas(dataList);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1001 is the request code used when the date label opens CalendarActivity; a result without
    // data changes nothing.
    if (requestCode == 1001) {
      if (data != null) {
        selectedDate = data.getStringExtra("date");
        initData();
      }
    }
  }

  @Override
  public void onCallBack(int index) {
    // index comes from the chart touch; any index at or past the list size is ignored.
    if (index < dataList.size()) {
      if (periodType.equals("DAY")) {
        BloodOxygenItem item = dataList.get(index);
        unitLabel.setText(getString(R.string.unit_times));
        rangeText.setText(item.getValue() + "%");
        // In day mode the index is shown as an hour slot: index 7 gives the date, then padTwo(7) +
        // ":00 - " + padTwo(8) + ":00".
        dateText.setText(
            DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(selectedDate)) + " " + DateUtil.padTwo(index) + ":00 - " + DateUtil
                .padTwo(index + 1) + ":00");
      } else {
        unitLabel.setText(getString(R.string.unit_times));
        BloodOxygenItem item = dataList.get(index);
        // In week mode the index picks the matching date from the week, so dataList and the week
        // date list are expected to line up.
        List<String> dateList = DateUtil.getWeekDates(selectedDate, "yyyy-MM-dd");
        dateText.setText(DateUtil.formatMonthDayYear(DateUtil.parseIsoDateMillis(dateList.get(index))));
        rangeText.setText(item.getValue() + "%");
      }
    }
    Log.d("mira", "onCallBack: " + index);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_close) {
      finish();
    } else if (v.getId() == R.id.tv_date_value) {
      Intent intent = new Intent(this, CalendarActivity.class);
      intent.putExtra("DAILY_TYPE", 4);
      // The pick comes back through onActivityResult with request code 1001; DAILY_TYPE 4 is
      // passed to the calendar as is.
      startActivityForResult(intent, 1001);
    } else if (v.getId() == R.id.btn_day) {
      periodType = "DAY";
      // Each tab sets periodType before initData so the handler accepts the matching message;
      // setType gets 1 for day and 2 for week.
      chartView.setType(1);
      dayIndicator.setVisibility(View.VISIBLE);
      weekIndicator.setVisibility(View.GONE);
      statsCard.setVisibility(View.VISIBLE);
      chartCard.setVisibility(View.VISIBLE);
      dayLayout.setVisibility(View.VISIBLE);
      initData();
    } else if (v.getId() == R.id.btn_week) {
      periodType = "WEEK";
      chartView.setType(2);
      dayIndicator.setVisibility(View.GONE);
      weekIndicator.setVisibility(View.VISIBLE);
      statsCard.setVisibility(View.GONE);
      chartCard.setVisibility(View.GONE);
      dayLayout.setVisibility(View.GONE);
      initData();
    }
  }

  /**
   * Static accessor the blog callback uses to reach listContainer.
   */
  public static ConstraintLayout getListContainer(BloodOxygenActivity v) {
    return v.listContainer;
  }

}
