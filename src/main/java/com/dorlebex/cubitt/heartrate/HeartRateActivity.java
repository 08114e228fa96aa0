/*
 * Shows heart-rate statistics and a chart for one date, either for the whole day or for one chosen
 * hour, plus a list of blog entries below them. The date comes from the "DATE" extra, today's
 * date, or a pick returned by CalendarActivity, and viewMode with selectedHour decides the query
 * window. loadChartData runs three repository queries on a pool thread and sends the combined map
 * to the main-thread handler, tagged with a load token. The handler drops stale results and those
 * arriving after destroy, then showDayStats or showHourStats fills the text views and chart and
 * stores dataList, which onCallBack reads when a chart slot is touched. The blog list is fetched
 * on its own thread and posted back through the same handler.
 */
package com.dorlebex.cubitt.heartrate;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.dialog.view.NumberPickerView;
import com.dorlebex.cubitt.heartrate.view.HeartRateChartView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.calendar.CalendarActivity;

import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.modules.core.heartrate.HeartRateRepository;
import app.modules.core.heartrate.model.HeartRateEntry;
import app.skin.theme.listener.OnBlogClickListener;
import app.dialog.AccountHelper;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import app.net.request.BaseRequest.ResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the click listener for the tabs, back button, date text and hour label, and as the
 * chart's touch-select callback.
 */
public class HeartRateActivity extends BaseActivity implements
		View.OnClickListener, HeartRateChartView.OnTouchSelectCallBack {

	/**
	 * Date string that query windows are built from by appending a time of day; it is set in
	 * initData and replaced by each calendar result.
	 */
	private String selectedDate = null;
	/**
	 * Hour of day used in HOUR mode, set to the clock hour when the hour tab is opened and to the
	 * picked value on confirm.
	 */
	private int selectedHour;
	/**
	 * Either "DAY" or "HOUR", compared with equals; it picks the query window, the handler case
	 * and the chart's last setData argument.
	 */
	private String viewMode = "DAY";
	/**
	 * True from onCreate until onDestroy; the handler ignores every message while it is false.
	 */
	private boolean isAlive;
	private HeartRateRepository heartRateRepository;
	private TextView rangeText;
	private TextView dateText;
	private TextView hourLabel;
	private HeartRateChartView chartView;
	private ConstraintLayout dayCard;
	private ConstraintLayout summaryCard;
	private ConstraintLayout areaCard;
	private ConstraintLayout hourCard;
	private TextView minHeartRateText;
	private TextView maxHeartRateText;
	private TextView dateHeaderText;
	private TextView weekdayText;
	private TextView dayTabButton;
	private TextView hourTabButton;
	private TextView dayTabIndicator;
	private TextView hourTabIndicator;
	private ImageView backButton;
	private TextView areaTabOne;
	private TextView areaTextOne;
	private TextView areaTabTwo;
	private TextView areaTextTwo;
	private TextView areaTabThree;
	private TextView areaTextThree;
	private TextView areaTabFour;
	private TextView areaTextFour;
	private TextView dayTab;
	private TextView areaTextOne1;
	private TextView hourTab;
	private TextView areaTextOne2;
	private TextView avgHeartRateText;
	/**
	 * Runs chart queries off the main thread; onDestroy shuts it down, so running tasks may finish
	 * but take no new work.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Raised by each loadChartData call; every result message carries the value it had at submit
	 * time in arg1.
	 */
	private int loadToken;
	/**
	 * Per-slot entries of the chart currently shown, replaced on each shown result and indexed by
	 * onCallBack; null until the first result is handled.
	 */
	List<HeartRateEntry> dataList;
	private TextView blogTitleText;
	private RecyclerView blogRecyclerView;
	private List<BlogItem> blogList;
	private BlogAdapter blogAdapter;

	/**
	 * Bound to the main looper so view updates from query results and the blog callback run on the
	 * UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			// Example: two quick tab clicks give tokens 1 and 2; if query 1 finishes last, its
			// arg1 of 1 no longer equals loadToken 2, so the older result is dropped.
			if (isAlive && message.arg1 == loadToken) {
				switch (message.what) {
					case 101: // Day
						Map<String, Object> dayDataMap = (Map<String, Object>) message.obj;
						showDayStats(dayDataMap);
						break;
					case 102: // Hour
						Map<String, Object> hourDataMap = (Map<String, Object>) message.obj;
						showHourStats(hourDataMap);
						break;
				}
			}
		}
	};

	/**
	 * Falls back to today when no "DATE" extra was passed, then shows the date and starts the
	 * first chart load; the views must already be bound.
	 */
	private void initData() {
		selectedDate = getIntent().getStringExtra("DATE");
		if (selectedDate == null) {
			selectedDate = DateUtil.getTodayString();
		}

		dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate),
				"MMM. dd yyyy"));
		updateDateHeader();
		loadChartData();
	}

	/**
	 * Builds the blog adapter on an empty list that the network callback fills in place, so the
	 * adapter and the callback share one list object.
	 */
	private void setupBlogList() {
		blogTitleText.setText(getString(R.string.blog_list));

		blogList = new ArrayList<>();
		blogRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		blogRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

		// Hidden until blog entries arrive
		hourCard.setVisibility(View.GONE);

		blogAdapter = new BlogAdapter(this, blogList, new OnBlogClickListener() {
			@Override
			public void onBlogClick(int blogId) {
				Intent intent = new Intent(HeartRateActivity.this, BlogActivity.class);
				intent.putExtra("blogId", blogId);
				startActivity(intent);
			}
		});
		blogRecyclerView.setAdapter(blogAdapter);

		// The blog request is started from a plain thread; its success callback touches blogList
		// and the adapter only inside handler.post, keeping view work on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BlogApi blogApi = new BlogApi();
				blogApi.getBlogList(0, AccountHelper.getUserId(), new ResultListener() {
					@Override
					public <T> void onError(T errorMessage) {
						Log.d("SleepDayFragment", "getBlogList onFail: ");
					}

					@Override
					public <T> void onSuccess(T response) {
						// A null response leaves the list empty and the card hidden.
						if (response == null) return;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Clearing first makes each response replace the list rather than
								// append to it.
								blogList.clear();
								BlogListResponse blogResponse = (BlogListResponse) response;
								if (blogResponse != null && blogResponse.getData2() != null) {
									List<BlogEntry> blogEntries = blogResponse.getData2();
									for (BlogEntry blogEntry : blogEntries) {
										BlogItem blogItem = new BlogItem();
										blogItem.setId(blogEntry.getId());
										blogItem.setPic(blogEntry.getPic());
										blogItem.setTitle(blogEntry.getTitle());
										blogList.add(blogItem);
									}
								}

								// With no entries the card stays hidden.
								if (blogList.size() > 0) {
									hourCard.setVisibility(View.VISIBLE);
								}

								blogAdapter.notifyDataSetChanged();
							}
						});
					}
				});
			}
		}).start();
	}

	/**
	 * Each call submits a new query to a three-thread pool, and nothing cancels earlier ones. The
	 * handler only shows the result of the most recent call.
	 */
	private void loadChartData() {
		// Pre-increment so the captured token equals loadToken at submit time; any later call
		// makes this result stale.
		final int token = ++loadToken;
		if (viewMode.equals("DAY")) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// The day window runs from 00:00:00 to 23:59:59 of selectedDate, and the final
					// true flag asks queryChartData for day-shaped data.
					String startTime = selectedDate + " 00:00:00";
					String endTime = selectedDate + " 23:59:59";
					Map<String, Object> map = new HashMap<>();
					// Results are stored under "ints", "intArea" and "map", the keys showDayStats
					// and showHourStats read back.
					map.put("ints", heartRateRepository.queryIntStats(startTime, endTime));
					map.put("intArea", heartRateRepository.queryAreaStats(startTime, endTime));
					map.put("map", heartRateRepository.queryChartData(startTime, endTime, true));

					Message message = Message.obtain();
					message.obj = map;
					message.what = 101;
					message.arg1 = token;
					handler.sendMessage(message);
				}
			});
		} else {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// The hour window runs from minute 00:00 to 59:59 of selectedHour on
					// selectedDate, with false passed to queryChartData.
					String startTime = selectedDate + " " + DateUtil.padTwo(selectedHour) + ":00:00";
					String endTime = selectedDate + " " + DateUtil.padTwo(selectedHour) + ":59:59";
					Map<String, Object> map = new HashMap<>();
					map.put("ints", heartRateRepository.queryIntStats(startTime, endTime));
					map.put("intArea", heartRateRepository.queryAreaStats(startTime, endTime));
					map.put("map", heartRateRepository.queryChartData(startTime, endTime, false));

					Message message = Message.obtain();
					message.obj = map;
					message.what = 102;
					message.arg1 = token;
					handler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * Header text comes from the repository's own date and weekday, not from selectedDate, so
	 * picking another date does not change it.
	 */
	private void updateDateHeader() {
		String[] dateParts = heartRateRepository.getDateAndWeekday();
		dateHeaderText.setText(getString(R.string.today) + dateParts[0]);
		weekdayText.setText(dateParts[1]);
	}

	/**
	 * Colours are read through SkinCompatResources so they follow the active skin; this runs once
	 * in onCreate after the views are bound.
	 */
	private void applyBackgrounds() {
		dayCard.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.card_background)));
		summaryCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), 0, SkinCompatResources.getColor(this, R.color.normal_subtitle), SkinCompatResources.getColor(this, R.color.normal_title)));
		areaCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), 0, SkinCompatResources.getColor(this, R.color.normal_subtitle), SkinCompatResources.getColor(this, R.color.normal_title)));
		hourCard.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1.0F), DensityUtils.dp2px(this, 10.0F), 0, SkinCompatResources.getColor(this, R.color.normal_subtitle), SkinCompatResources.getColor(this, R.color.normal_title)));
		dayTab.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0F), 1, 0, SkinCompatResources.getColor(this, R.color.day_stage)));
		hourTab.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0F), 1, 0, SkinCompatResources.getColor(this, R.color.hour_stage)));
		areaTabOne.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0F), 1, 0, SkinCompatResources.getColor(this, R.color.area_type_one)));
		areaTabTwo.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0F), 1, 0, SkinCompatResources.getColor(this, R.color.area_type_two)));
		areaTabThree.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0F), 1, 0, SkinCompatResources.getColor(this, R.color.area_type_three)));
		areaTabFour.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 4.0F), 1, 0, SkinCompatResources.getColor(this, R.color.area_type_four)));
		hourLabel.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 0.0F), DensityUtils.dp2px(this, 15.0F), 0, 0, SkinCompatResources.getColor(this, R.color.calendar_today_bg)));
		dateText.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 0.0F), DensityUtils.dp2px(this, 15.0F), 0, 0, SkinCompatResources.getColor(this, R.color.calendar_today_bg)));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 matches the request started from the date text; a null intent leaves the screen
		// unchanged, otherwise the same refresh steps as initData run.
		if (requestCode == 1001 && data != null) {
			selectedDate = data.getStringExtra("date");
			dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
			updateDateHeader();
			loadChartData();
		}
	}

	@Override
	public void onCallBack(int index) {
		if (viewMode.equals("DAY")) {
			// In DAY mode each slot is one hour, so index 14 labels the slot from hour 14 to hour
			// 15.
			dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy") + " " + DateUtil.padTwo(index) + ":00 - " + DateUtil.padTwo(index + 1) + ":00");
			HeartRateEntry entry = dataList.get(index);
			// Equal min and max show a single value, for example min 72 and max 72 give "72" plus
			// the unit, otherwise "min - max".
			if (entry.getMax() == entry.getMin()) {
				rangeText.setText(entry.getMax() + " " + getString(R.string.heart_rate_unit_bpm));
			} else {
				rangeText.setText(entry.getMin() + " - " + entry.getMax() + " " + getString(R.string.heart_rate_unit_bpm));
			}
		} else {
			dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
			// In HOUR mode each slot is five minutes: index 3 covers minutes 15 to 20 of
			// selectedHour.
			String startMin = DateUtil.padTwo(index * 5);
			String startTime = DateUtil.padTwo(selectedHour) + ":" + startMin;
			String endMin = DateUtil.padTwo((index + 1) * 5);
			String endTime = (index + 1) * 5 == 60 ? DateUtil.padTwo(selectedHour + 1) + ":" + DateUtil.padTwo((index * 5) % 60) : DateUtil.padTwo(selectedHour) + ":" + endMin;
			// Only the date text and range text change here; the hour label keeps showing the
			// selected hour.
			HeartRateEntry entry = dataList.get(index);
			if (entry.getMax() == entry.getMin()) {
				rangeText.setText(entry.getMax() + " " + getString(R.string.heart_rate_unit_bpm));
			} else {
				rangeText.setText(entry.getMin() + " - " + entry.getMax() + " " + getString(R.string.heart_rate_unit_bpm));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_heart_rate);
		heartRateRepository = new HeartRateRepository();
		// Set before any load starts so the handler accepts the first results.
		isAlive = true;

		dayCard = findViewByIds(R.id.dayCard);
		summaryCard = findViewByIds(R.id.summaryCard);
		areaCard = findViewByIds(R.id.areaCard);
		hourCard = findViewByIds(R.id.hourCard);
		dayTabButton = findViewByIds(R.id.btn_tab_day);
		dayTabIndicator = findViewByIds(R.id.dayTabIndicator);
		hourTabButton = findViewByIds(R.id.btn_tab_hour);
		hourTabIndicator = findViewByIds(R.id.hourTabIndicator);
		backButton = findViewByIds(R.id.btn_back);
		dateHeaderText = findViewByIds(R.id.tv_date_header);
		weekdayText = findViewByIds(R.id.tv_weekday);
		rangeText = findViewByIds(R.id.tv_heart_rate_value);
		dateText = findViewByIds(R.id.date_text);
		hourLabel = findViewByIds(R.id.hour_text);
		chartView = findViewByIds(R.id.heartRateChart);
		avgHeartRateText = findViewByIds(R.id.tv_avg_heart_rate);
		minHeartRateText = findViewByIds(R.id.tv_min_heart_rate);
		maxHeartRateText = findViewByIds(R.id.tv_max_heart_rate);
		dayTab = findViewByIds(R.id.dayTab);
		areaTextOne = findViewByIds(R.id.areaTextOne);
		hourTab = findViewByIds(R.id.hourTab);
		areaTextTwo = findViewByIds(R.id.areaTextTwo);
		areaTabOne = findViewByIds(R.id.areaTabOne);
		areaTextThree = findViewByIds(R.id.areaTextThree);
		areaTabTwo = findViewByIds(R.id.areaTabTwo);
		areaTextFour = findViewByIds(R.id.areaTextFour);
		areaTabThree = findViewByIds(R.id.areaTabThree);
		areaTextOne1 = findViewByIds(R.id.areaTextOne1);
		areaTabFour = findViewByIds(R.id.areaTabFour);
		areaTextOne2 = findViewByIds(R.id.areaTextOne2);
		blogRecyclerView = view.findViewById(R.id.blogList);
		blogTitleText = view.findViewById(R.id.hourTitle);

		dayTabButton.setOnClickListener(this);
		hourTabButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		dateText.setOnClickListener(this);
		hourLabel.setOnClickListener(this);
		chartView.setOnTouchSelectCallBack(this);
		hourTabButton.setText(getString(R.string.heart_rate_mode_heart_rate));
		// Backgrounds and listeners go on before initData, which writes to dateText and starts the
		// first load; the blog list is set up last.
		applyBackgrounds();
		initData();
		setupBlogList();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_tab_hour) {
			dayTabIndicator.setVisibility(View.GONE);
			hourTabIndicator.setVisibility(View.VISIBLE);
			viewMode = "HOUR";
			hourLabel.setVisibility(View.VISIBLE);
			// Opening the hour tab always resets the hour to the current clock hour, discarding an
			// earlier pick.
			selectedHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			hourLabel.setText(DateUtil.padTwo(selectedHour) + ":00 - " + DateUtil.padTwo(selectedHour + 1) + ":00");
			dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
			loadChartData();
		} else if (view.getId() == R.id.btn_tab_day) {
			dayTabIndicator.setVisibility(View.VISIBLE);
			hourTabIndicator.setVisibility(View.GONE);
			viewMode = "DAY";
			hourLabel.setVisibility(View.GONE);
			dateText.setText(DateUtil.formatDateByPattern(DateUtil.parseIsoDateMillis(selectedDate), "MMM. dd yyyy"));
			loadChartData();
		} else if (view.getId() == R.id.btn_back) {
			finish();
		} else if (view.getId() == R.id.date_text) {
			// The picked date comes back through onActivityResult under request code 1001.
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra("DAILY_TYPE", 2);
			startActivityForResult(intent, 1001);
		} else if (view.getId() == R.id.hour_text) {
			showHourPicker();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag makes the handler ignore results from queries still running when the
		// pool shuts down.
		isAlive = false;
		executor.shutdown();
		sendFirebaseTime("heart_rate_page_stay");
	}

	/**
	 * By the order of the text views, stats holds max, min and average, and area holds six zone
	 * counts; a value of zero or below is shown as "--".
	 */
	private void showDayStats(Map<String, Object> data) {
		int[] stats = (int[]) data.get("ints");
		int[] area = (int[]) data.get("intArea");
		Map<String, Object> chart = (Map<String, Object>) data.get("map");

		if (stats[0] > 0) {
			maxHeartRateText.setText(String.valueOf(stats[0]));
		} else {
			maxHeartRateText.setText("--");
		}

		if (stats[1] > 0) {
			minHeartRateText.setText(String.valueOf(stats[1]));
		} else {
			minHeartRateText.setText("--");
		}

		if (stats[2] > 0) {
			avgHeartRateText.setText(String.valueOf(stats[2]));
		} else {
			avgHeartRateText.setText("--");
		}

		if (area[0] > 0) {
			areaTextOne.setText(String.valueOf(area[0]));
		} else {
			areaTextOne.setText("--");
		}

		if (area[1] > 0) {
			areaTextTwo.setText(String.valueOf(area[1]));
		} else {
			areaTextTwo.setText("--");
		}

		if (area[2] > 0) {
			areaTextThree.setText(String.valueOf(area[2]));
		} else {
			areaTextThree.setText("--");
		}

		if (area[3] > 0) {
			areaTextFour.setText(String.valueOf(area[3]));
		} else {
			areaTextFour.setText("--");
		}

		if (area[4] > 0) {
			areaTextOne1.setText(String.valueOf(area[4]));
		} else {
			areaTextOne1.setText("--");
		}

		if (area[5] > 0) {
			areaTextOne2.setText(String.valueOf(area[5]));
		} else {
			areaTextOne2.setText("--");
		}

		// Example: stats of max 120 and min 58 give "58 - 120" plus the unit; only when both are
		// zero does it show "--" with the unit, so a zero min alone shows "0 - 120".
		if (stats[1] == 0 && stats[0] == 0) {
			rangeText.setText("-- " + getString(R.string.heart_rate_unit_bpm));
		} else {
			rangeText.setText(stats[1] + " - " + stats[0] + " " + getString(R.string.heart_rate_unit_bpm));
		}

		// The chart map must hold "data_list" and a non-empty "text_list"; its last element is
		// passed first to setValueRange and its first element second.
		List<HeartRateEntry> list = (List<HeartRateEntry>) chart.get("data_list");
		List<Integer> rangeList = (List<Integer>) chart.get("text_list");
		dataList = list;
		chartView.setTimeRange("00:00", "23:59");
		chartView.setValueRange(rangeList.get(rangeList.size() - 1), rangeList.get(0));
		// Only the latest load passes the token check, and every viewMode change is followed by a
		// load, so viewMode here still matches the mode that produced the data.
		chartView.setData(list, rangeList, viewMode.equals("DAY") ? 1 : 4);
	}

	/**
	 * Same layout as showDayStats, except a value shows as "--" only when it equals zero, so a
	 * negative value would be printed as a number here.
	 */
	private void showHourStats(Map<String, Object> data) {
		int[] stats = (int[]) data.get("ints");
		int[] area = (int[]) data.get("intArea");
		Map<String, Object> chart = (Map<String, Object>) data.get("map");

		// Axis labels span the selected hour, from minute 00 to 59.
		String startTime = DateUtil.padTwo(selectedHour) + ":00";
		String endTime = DateUtil.padTwo(selectedHour) + ":59";

		if (stats[0] == 0) {
			maxHeartRateText.setText("--");
		} else {
			maxHeartRateText.setText(String.valueOf(stats[0]));
		}

		if (stats[1] == 0) {
			minHeartRateText.setText("--");
		} else {
			minHeartRateText.setText(String.valueOf(stats[1]));
		}

		if (stats[2] == 0) {
			avgHeartRateText.setText("--");
		} else {
			avgHeartRateText.setText(String.valueOf(stats[2]));
		}

		if (area[0] == 0) {
			areaTextOne.setText("--");
		} else {
			areaTextOne.setText(String.valueOf(area[0]));
		}

		if (area[1] == 0) {
			areaTextTwo.setText("--");
		} else {
			areaTextTwo.setText(String.valueOf(area[1]));
		}

		if (area[2] == 0) {
			areaTextThree.setText("--");
		} else {
			areaTextThree.setText(String.valueOf(area[2]));
		}

		if (area[3] == 0) {
			areaTextFour.setText("--");
		} else {
			areaTextFour.setText(String.valueOf(area[3]));
		}

		if (area[4] == 0) {
			areaTextOne1.setText("--");
		} else {
			areaTextOne1.setText(String.valueOf(area[4]));
		}

		if (area[5] == 0) {
			areaTextOne2.setText("--");
		} else {
			areaTextOne2.setText(String.valueOf(area[5]));
		}

		if (stats[1] == 0 && stats[0] == 0) {
			rangeText.setText("-- " + getString(R.string.heart_rate_unit_bpm));
		} else {
			rangeText.setText(stats[1] + " - " + stats[0] + " " + getString(R.string.heart_rate_unit_bpm));
		}

		List<HeartRateEntry> list = (List<HeartRateEntry>) chart.get("data_list");
		List<Integer> rangeList = (List<Integer>) chart.get("text_list");
		dataList = list;
		// The chart's time axis is the selected hour rather than the whole day.
		chartView.setTimeRange(startTime, endTime);
		chartView.setValueRange(rangeList.get(rangeList.size() - 1), rangeList.get(0));
		chartView.setData(list, rangeList, viewMode.equals("DAY") ? 1 : 4);
	}

	/**
	 * Scratch hour for the open picker; it reaches selectedHour only when confirm is tapped, so
	 * closing the dialog any other way keeps the old hour.
	 */
	private int pickedHour;
	/**
	 * Kept so that opening the picker again dismisses a dialog that is still showing before
	 * building a new one.
	 */
	private com.google.android.material.bottomsheet.BottomSheetDialog pickerDialog;

	private void showHourPicker() {

		if (pickerDialog != null && pickerDialog.isShowing()) {
			pickerDialog.dismiss();
		}

		pickerDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(HeartRateActivity.this);
		pickerDialog.setContentView(R.layout.pickview);
		pickerDialog.setCancelable(false);
		pickerDialog.setCanceledOnTouchOutside(true);

		NumberPickerView hourPicker = pickerDialog.findViewById(R.id.numberpicker_options1);
		TextView confirmButton = pickerDialog.findViewById(R.id.comfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pickedHour starts at the shown hour and follows the value listener below.
				// Confirm copies whatever it last held.
				selectedHour = pickedHour;
				pickerDialog.dismiss();
				// The label's end is passed as selectedHour + 1, which for hour 23 is 24 rather
				// than 0.
				hourLabel.setText(DateUtil.padTwo(selectedHour) + ":00 - " + DateUtil.padTwo(selectedHour + 1) + ":00");
				loadChartData();
			}
		});

		// Labels "0" to "23" sit at indices 0 to 23, so the picker value is the hour itself.
		List<String> hours = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			hours.add(String.valueOf(i));
		}

		hourPicker.setDisplayedValues(hours.toArray(new String[hours.size()]));
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(hours.size() - 1);
		hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
			@Override
			public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
				pickedHour = newVal;
			}
		});
		// The value listener is registered before this call, and pickedHour is also assigned
		// directly afterwards, so it holds the shown hour whether or not setValue fires the
		// listener.
		hourPicker.setValue(selectedHour);
		pickedHour = selectedHour;
		pickerDialog.show();
	}
}
