/*
 * Shows five cycle-phase cards and a month calendar built from stored cycle settings, plus a list
 * of blog entries fetched in the background. onCreate binds the views and click handling, initView
 * draws the card outlines, and initBlog starts the fetch. initData runs from onResume and after
 * the settings screen returns: it reads the stored lengths and last period date, asks
 * PeriodCalculator for each range, writes day numbers into the cards and sets the calendar's
 * visible span. Tapping a card calls selectType, which highlights that card and hands its dates
 * and a colour code to the calendar view, so a tap always shows the ranges from the latest
 * initData.
 */
package com.dorlebex.cubitt.female;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.female.view.FemaleCalendarActivityView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.blog.BlogAdapter;
import app.blog.model.BlogItem;
import app.core.main.female.calc.PeriodCalculator;
import app.date.DateEntity;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;
import app.skin.theme.listener.OnBlogClickListener;
import app.dialog.AccountHelper;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.request.blog.BlogApi;
import app.net.request.blog.BlogEntry;
import app.net.request.blog.BlogListResponse;
import app.net.request.BaseRequest.ResultListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The activity is its own click listener, and onClick tells views apart by comparing the clicked
 * id with the same ids used to look the views up in onCreate.
 */
public class FemaleCareDateActivity extends BaseActivity implements
        View.OnClickListener {
    public ConstraintLayout menstrualLayout, postMenstrualLayout, ovulationDayLayout, ovulationLayout, laterLayout, blogLayout;
    public ImageView backImage;
    public TextView monthText, menstrualLabel, postMenstrualLabel, ovulationDayLabel, ovulationLabel, laterLabel, menstrualText, postMenstrualText, ovulationDayText,
            ovulationText, laterFirstText, laterSecondText, menstrualIndicator, postMenstrualIndicator, ovulationDayIndicator, ovulationIndicator, laterIndicator, blogTitleText;
    /**
     * Each range list is flat and read in pairs: entries 0 and 1 are the start and end of one
     * range, and laterDates also holds a second range in entries 2 and 3. They start empty until
     * initData replaces them with PeriodCalculator's results.
     */
    public List<DateEntity> postMenstrualDates = new ArrayList<>();
    public List<DateEntity> ovulationDates = new ArrayList<>();
    public List<DateEntity> laterDates = new ArrayList<>();
    public FemaleCalendarActivityView calendarView;
    /**
     * Read from preferences in initData with a default of 0 when nothing is stored.
     */
    public int menstrualLength, periodLength;
    public String selectedDate;
    /**
     * Parts of the stored last-period date, with a 1-based month. They keep their previous values,
     * 0 on the first run, when the stored string is blank or has no '-'.
     */
    public int lastYear, lastMonth, lastDay;
    /**
     * menstrualEndDay is the base for the ovulation day, the ovulation range and the later ranges,
     * while the menstrual and post-menstrual ranges are computed from the last period date.
     */
    public DateEntity ovulationDay, menstrualEndDay;
    /**
     * Holds a date from the picker between onActivityResult and onResume, and is cleared once
     * shown so the same month is not shown again on a later resume.
     */
    private String pickedDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131492950);
        menstrualLayout = findViewByIds(2131296866);
        postMenstrualLayout = findViewByIds(2131296900);
        ovulationDayLayout = findViewByIds(2131296883);
        ovulationLayout = findViewByIds(2131296830);
        laterLayout = findViewByIds(2131296910);
        blogLayout = findViewByIds(2131296795);
        calendarView = findViewByIds(2131296383);
        backImage = findViewByIds(2131296615);
        monthText = findViewByIds(2131297871);
        menstrualLabel = findViewByIds(2131297669);
        postMenstrualLabel = findViewByIds(2131297730);
        ovulationDayLabel = findViewByIds(2131297716);
        ovulationLabel = findViewByIds(2131297582);
        laterLabel = findViewByIds(2131297755);
        menstrualText = findViewByIds(2131297670);
        postMenstrualText = findViewByIds(2131297731);
        ovulationDayText = findViewByIds(2131297717);
        ovulationText = findViewByIds(2131297583);
        laterFirstText = findViewByIds(2131297756);
        laterSecondText = findViewByIds(2131297757);
        menstrualIndicator = findViewByIds(2131296354);
        postMenstrualIndicator = findViewByIds(2131296356);
        ovulationDayIndicator = findViewByIds(2131296355);
        ovulationIndicator = findViewByIds(2131296353);
        laterIndicator = findViewByIds(2131296357);
        // blogRecyclerView and editImage are declared further down the class but bound here with
        // the other views.
        blogRecyclerView = findViewByIds(2131297142);
        blogTitleText = findViewByIds(2131297457);
        editImage = findViewByIds(2131296715);
        // The edit icon takes its tint from the skin resources, so it follows the active theme
        // colour.
        editImage.setColorFilter(SkinCompatResources.getColor(this, 2131099937));
        backImage.setOnClickListener(this);
        menstrualLayout.setOnClickListener(this);
        postMenstrualLayout.setOnClickListener(this);
        ovulationDayLayout.setOnClickListener(this);
        ovulationLayout.setOnClickListener(this);
        laterLayout.setOnClickListener(this);
        monthText.setOnClickListener(this);
        editImage.setOnClickListener(this);
        // initView must run after the lookups above because it styles the bound layouts. initData
        // is not called here; onResume, which follows onCreate, fills the cards and calendar.
        initView();
        initBlog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, so changed preferences are re-read before any
        // card can be tapped. A month just picked in the calendar picker is shown again after it.
        initData();
        if (pickedDate != null) {
            showPickedMonth(pickedDate);
            pickedDate = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 and 1002 match the request codes used in onClick. A date comes back only from the
        // calendar picker, and only when data is returned.
        // onResume runs right after this and shows the picked month once initData has run.
        if ((requestCode == 1001) && (data != null)) {
            pickedDate = data.getStringExtra("date");
        }
        // initData runs whatever resultCode the settings screen returns, so any value it stored is
        // read again and the cards and calendar are rebuilt.
        if (requestCode == 1002) {
            initData();
        }
    }

    /**
     * Changes only the month label and the month the calendar shows; the card selection and the
     * ranges given to the calendar stay as they were.
     */
    public final void showPickedMonth(String date) {
        Calendar calendar;
        selectedDate = date;
        // The label is formatted with the pattern "MMM. yyyy", an abbreviated month name followed
        // by a four-digit year.
        monthText.setText(DateUtil.formatDateByPattern(
                DateUtil.parseIsoDateMillis(selectedDate), "MMM. yyyy"));
        calendar = Calendar.getInstance();
        calendar
                .setTimeInMillis(DateUtil.parseIsoDateMillis(selectedDate));
        // MONTH is 0-based, hence the +1 for showMonth.
        calendarView.showMonth(calendar.get(Calendar.YEAR),
                (1 + calendar.get(Calendar.MONTH)));
    }

    /**
     * Sets the highlight for one card: type 1 to 5 selects the menstrual, post-menstrual,
     * ovulation-day, ovulation and later cards in that order. Every card, indicator and text is
     * first reset to the unselected look, so a previous highlight is cleared before the new one is
     * drawn.
     */
    public final void selectType(int type) {
        // These five resets use the same createShape arguments as initView, so an unselected card
        // looks exactly as it did when the screen opened.
        menstrualLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(
                this, 1.0f), DensityUtils.dp2px(this, 10.0f), 0,
                SkinCompatResources.getColor(this, 2131100136), SkinCompatResources
                        .getColor(this, 2131099722)));
        postMenstrualLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        ovulationDayLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        ovulationLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        laterLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        menstrualIndicator.setBackground(DrawableUtils.createShape(0, 0, 1, 0,
                SkinCompatResources.getColor(this, 2131099878)));
        postMenstrualIndicator.setBackground(DrawableUtils.createShape(0, 0, 1, 0,
                SkinCompatResources.getColor(this, 2131099875)));
        ovulationDayIndicator.setBackground(DrawableUtils.createShape(0, 0, 1, 0,
                SkinCompatResources.getColor(this, 2131099877)));
        ovulationIndicator.setBackground(DrawableUtils.createShape(0, 0, 1, 0,
                SkinCompatResources.getColor(this, 2131099876)));
        laterIndicator.setBackground(DrawableUtils.createShape(0, 0, 1, 0,
                SkinCompatResources.getColor(this, 2131099874)));
        menstrualText.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        menstrualLabel.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        ovulationLabel.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        ovulationText.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        ovulationDayLabel.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        ovulationDayText.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        postMenstrualLabel.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        postMenstrualText.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        laterLabel.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        laterFirstText.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        laterSecondText.setTextColor(SkinCompatResources.getColor(this, 2131100129));
        // Each case recolours the chosen card's texts, fills its background and indicator, passes
        // that card's date list to the calendar and calls setColor with the same number as the
        // type.
        switch (type) {
            case 1:
                menstrualText.setTextColor(getResources().getColor(2131100138));
                menstrualLabel.setTextColor(getResources().getColor(2131100138));
                menstrualLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(
                        this, 10.0f), 0, 0, SkinCompatResources.getColor(this,
                        2131099878)));
                menstrualIndicator.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,
                        10.0f), 1, 0, getResources().getColor(2131100138)));
                // Built fresh from the last period fields rather than cached, so it reflects the
                // values read by the most recent initData.
                ArrayList<DateEntity> menstrualDates = new ArrayList<DateEntity>();
                menstrualDates.add(PeriodCalculator.getMenstrualStart(lastYear, lastMonth, lastDay, menstrualLength));
                menstrualDates.add(PeriodCalculator.getMenstrualEnd(lastYear, lastMonth, lastDay, menstrualLength, periodLength));
                calendarView.setDate(menstrualDates);
                calendarView.setColor(1);
                return;
            case 2:
                postMenstrualLabel.setTextColor(getResources().getColor(2131100138));
                postMenstrualText.setTextColor(getResources().getColor(2131100138));
                postMenstrualLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(
                        this, 10.0f), 0, 0, SkinCompatResources.getColor(this,
                        2131099875)));
                postMenstrualIndicator.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,
                        10.0f), 1, 0, getResources().getColor(2131100138)));
                calendarView.setDate(postMenstrualDates);
                calendarView.setColor(2);
                return;
            case 3:
                ovulationDayLabel.setTextColor(getResources().getColor(2131100138));
                ovulationDayText.setTextColor(getResources().getColor(2131100138));
                ovulationDayLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(
                        this, 10.0f), 0, 0, SkinCompatResources.getColor(this,
                        2131099877)));
                ovulationDayIndicator.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,
                        10.0f), 1, 0, getResources().getColor(2131100138)));
                // The single ovulation day is added as both the first and the second entry, giving
                // the calendar the same two-entry start/end shape as the other ranges.
                List<DateEntity> list = new ArrayList<DateEntity>();
                list.add(ovulationDay);
                list.add(ovulationDay);
                calendarView.setDate(list);
                calendarView.setColor(3);
                return;
            case 4:
                ovulationLabel.setTextColor(getResources().getColor(2131100138));
                ovulationText.setTextColor(getResources().getColor(2131100138));
                ovulationLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(
                        this, 10.0f), 0, 0, SkinCompatResources.getColor(this,
                        2131099876)));
                ovulationIndicator.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,
                        10.0f), 1, 0, getResources().getColor(2131100138)));
                calendarView.setDate(ovulationDates);
                calendarView.setColor(4);
                return;
            case 5:
                laterLabel.setTextColor(getResources().getColor(2131100138));
                laterFirstText.setTextColor(getResources().getColor(2131100138));
                laterSecondText.setTextColor(getResources().getColor(2131100138));
                laterLayout.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(
                        this, 10.0f), 0, 0, SkinCompatResources.getColor(this,
                        2131099874)));
                laterIndicator.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,
                        10.0f), 1, 0, getResources().getColor(2131100138)));
                calendarView.setDate(laterDates);
                calendarView.setColor(5);
                return;
            // Any other type leaves every card in the reset, unselected state and does not change
            // the calendar.
            default:
        }
    }

    // Days from the Sunday of the first date's week to the Saturday of the second date's week
    public final int getWeekSpanDays(DateEntity start, DateEntity end) {
        Calendar calendar = Calendar.getInstance();
        // DateEntity months are 1-based and Calendar months are 0-based, hence the -1.
        calendar.set(start.getYear(), start.getMonth() - 1, start.getDay());
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Example: a Wednesday start has DAY_OF_WEEK 4, so the date moves by -4 + 1 = -3 days to
        // Sunday. A Thursday end has 5 and moves 7 - 5 = 2 days to Saturday. If the end is in the
        // week after the start, the two dates are 13 days apart, so the result is 14.
        if (dayOfWeek != Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -dayOfWeek + Calendar.SUNDAY);
        }

        Calendar weekEnd = Calendar.getInstance();
        weekEnd.set(end.getYear(), end.getMonth() - 1, end.getDay());
        int endDayOfWeek = weekEnd.get(Calendar.DAY_OF_WEEK);

        if (endDayOfWeek != Calendar.SATURDAY) {
            weekEnd.add(Calendar.DATE, Calendar.SATURDAY - endDayOfWeek);
        }
        // Both calendars keep the current time of day from getInstance, so the time part mostly
        // cancels out. Rounding to whole days absorbs an hour gained or lost at a daylight-saving change.
        return (int) Math.round((weekEnd.getTime().getTime() - calendar.getTime().getTime()) / (1000.0 * 60 * 60 * 24)) + 1;
    }

    /**
     * The edit icon opens the settings screen; see onClick.
     */
    public ImageView editImage;
    public RecyclerView blogRecyclerView;
    public BlogAdapter blogAdapter;
    /**
     * The adapter is given this same list, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public List<BlogItem> blogItems;
    /**
     * The blog container starts hidden and is shown only after a fetch returns at least one entry.
     * Tapping an entry opens BlogActivity with that entry's id as the "blogId" extra.
     */
    public final void initBlog() {
        blogTitleText.setText(getString(2131755052));
        blogItems = new ArrayList<>();
        blogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        blogRecyclerView.setItemAnimator(new DefaultItemAnimator());
        blogLayout.setVisibility(View.GONE);
        blogAdapter = new BlogAdapter(FemaleCareDateActivity.this, blogItems, new OnBlogClickListener() {
            @Override
            public void onBlogClick(int id) {
                Intent intent = new Intent(FemaleCareDateActivity.this, BlogActivity.class);
                intent.putExtra("blogId", id);
                startActivity(intent);
            }
        });
        blogRecyclerView.setAdapter(blogAdapter);
        // The request is started on a new thread so the blog fetch runs apart from the thread
        // setting up the screen.
        new Thread(new Runnable() {

            public void run() {

                BlogApi blogApi = new BlogApi();
                blogApi.getBlogList(6, AccountHelper.getAccount(), new ResultListener() {
                    @Override
                    public <T> void onError(T error) {
                        // A failed fetch is only logged; the blog container stays hidden and the
                        // list stays empty.
                        Log.d("SleepDayFragment", "getBlogList onFail: ");
                    }

                    @Override
                    public <T> void onSuccess(final T data) {
                        // A null result returns at once without touching the list or the
                        // container.
                        if (data == null) return;
                        // The list and adapter are changed inside a runnable posted to handler
                        // rather than directly in the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first means a repeated result replaces the entries
                                // instead of appending duplicates.
                                blogItems.clear();
                                BlogListResponse blog = (BlogListResponse) data;
                                if (blog != null) {
                                    List<BlogEntry> list = blog.getData2();
                                    if (list != null) {
                                        // Only the id, picture and title of each entry are copied
                                        // into the adapter's items.
                                        for (BlogEntry entry : list) {
                                            BlogItem item = new BlogItem();
                                            item.setId(entry.getId());
                                            item.setPic(entry.getPic());
                                            item.setTitle(entry.getTitle());
                                            blogItems.add(item);
                                        }
                                    }
                                }
                                // The container is only ever switched to visible here; an empty
                                // result leaves it as it was.
                                if (blogItems.size() > 0) {
                                    blogLayout.setVisibility(View.VISIBLE);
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
     * Reads the stored settings, fills every card's text and sets the calendar's span. Each card
     * shows only day-of-month numbers joined by '-', so a range from the 28th to the 3rd of the
     * next month reads "28-3".
     */
    public final void initData() {
        // The month label is reset to a fixed string rather than a month, and selectedDate goes
        // back to today.
        selectedDate = DateUtil.getTodayString();
        monthText.setText(getResources().getString(2131755583));
        menstrualLength = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femaleMenstrualLength, 0);
        periodLength = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femalePeriodLength, 0);
        String lastPeriod = PrefsUtils.getString(this, PrefKeys.femaleMenstrualLast, "");
        // The stored last period is split on '-' into year, month and day, taken as entries 0, 1
        // and 2 in that order.
        if (!CommonUtil.isBlank(lastPeriod) && lastPeriod.contains("-")) {
            String[] array = lastPeriod.split("-");
            lastYear = Integer.parseInt(array[0]);
            lastMonth = Integer.parseInt(array[1]);
            lastDay = Integer.parseInt(array[2]);
        }
        // Computed once and reused for the ovulation day, the ovulation range and the later ranges
        // below.
        menstrualEndDay = PeriodCalculator.getMenstrualEnd(lastYear, lastMonth, lastDay, menstrualLength, periodLength);
        ovulationDay = PeriodCalculator.getOvulationDay(menstrualEndDay.getYear(), menstrualEndDay.getMonth(), menstrualEndDay.getDay(), menstrualLength, periodLength);
        ovulationDayText.setText(String.valueOf(ovulationDay.getDay()));
        //月经期
        DateEntity menstrualStart = PeriodCalculator.getMenstrualStart(lastYear, lastMonth, lastDay, menstrualLength);
        DateEntity menstrualEnd = PeriodCalculator.getMenstrualEnd(lastYear, lastMonth, lastDay, menstrualLength, periodLength);
        menstrualText.setText(menstrualStart.getDay() + "-" + menstrualEnd.getDay());
        postMenstrualDates = PeriodCalculator.getPostMenstrualRange(lastYear, lastMonth, lastDay, menstrualLength, periodLength);
        // Only entries 0 and 1 are read, so PeriodCalculator must return at least two dates here
        // and for the ovulation range; the later ranges need four.
        postMenstrualText.setText(postMenstrualDates.get(0).getDay() + "-" + postMenstrualDates.get(1).getDay());
        ovulationDates = PeriodCalculator.getOvulationRange(menstrualEndDay.getYear(), menstrualEndDay.getMonth(), menstrualEndDay.getDay(), menstrualLength, periodLength);
        ovulationText.setText(ovulationDates.get(0).getDay() + "-" + ovulationDates.get(1).getDay());
        laterDates = PeriodCalculator.getLaterRanges(menstrualEndDay.getYear(), menstrualEndDay.getMonth(), menstrualEndDay.getDay(), menstrualLength, periodLength);
        laterFirstText.setText(laterDates.get(0).getDay() + "-" + laterDates.get(1).getDay());
        laterSecondText.setText(laterDates.get(2).getDay() + "-" + laterDates.get(3).getDay());

        // A separate getMenstrualStart call is made because initStart may be shifted in place
        // below.
        DateEntity initStart = PeriodCalculator.getMenstrualStart(lastYear, lastMonth, lastDay, menstrualLength);
        // The calendar span runs from the menstrual start to the end of the post-menstrual range.
        DateEntity initEnd = postMenstrualDates.get(1);
        // initStart comes from its own getMenstrualStart call, so the in-place shift below leaves
        // menstrualStart and the card text alone.
        int spanDays = getWeekSpanDays(initStart, initEnd);
        if (spanDays < 28) {//不足四周时，把开始日期往前移，使日历显示五周
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, initStart.getYear());
            calendar.set(Calendar.MONTH, initStart.getMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, initStart.getDay());
            // The start is moved back by whole calendar days. The shift is 35 - spanDays
            // days: spanDays 21 moves the start back 14 days and spanDays 14 moves it back 21 days. Since
            // spanDays counts whole weeks, the new span is always 35 days, which is five rows.
            calendar.add(Calendar.DATE, -(28 + 7 - spanDays));

            // The shifted date is written back with a 1-based month to match the DateEntity
            // convention.
            initStart.setYear(calendar.get(Calendar.YEAR));
            initStart.setMonth(calendar.get(Calendar.MONTH) + 1);
            initStart.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        }
        // Besides the span, the calendar receives the first date of each later range, entries 0
        // and 2 of laterDates.
        calendarView.initRange(initStart, initEnd, laterDates.get(0), laterDates.get(2));
    }

    /**
     * Gives the five cards and the blog container the same outlined shape. selectType repeats this
     * for the five cards, but not for the blog container, each time a card is tapped.
     */
    public final void initView() {
        menstrualLayout.setBackground(DrawableUtils.createShape(
                DensityUtils.dp2px(this, 1.0f), DensityUtils.dp2px(this, 10.0f), 0,
                SkinCompatResources.getColor(this, 2131100136), SkinCompatResources
                        .getColor(this, 2131099722)));
        postMenstrualLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        ovulationDayLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        ovulationLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        laterLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
        blogLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1.0f),
                DensityUtils.dp2px(this, 10.0f), 0, SkinCompatResources.getColor(
                        this, 2131100136), SkinCompatResources.getColor(this,
                        2131099722)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131296615) {
            finish();
        } else if (v.getId() == 2131296866) {
            selectType(1);
        } else if (v.getId() == 2131296900) {
            selectType(2);
        } else if (v.getId() == 2131296883) {
            selectType(3);
        } else if (v.getId() == 2131296830) {
            selectType(4);
        } else if (v.getId() == 2131296910) {
            selectType(5);
        } else if (v.getId() == 2131297871) {
            // The picker's result comes back through onActivityResult with request code 1001 and a
            // "date" extra.
            startActivityForResult(new Intent(this, FemaleCareCalendarActivity.class), 1001);
        } else if (v.getId() == 2131296715) {
            // Opens the settings screen with request code 1002; when it returns, onActivityResult
            // rereads the data.
            startActivityForResult(new Intent(this, FemaleCareActivity.class), 1002);
        }
    }
}
