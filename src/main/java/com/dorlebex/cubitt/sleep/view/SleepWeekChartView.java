/*
 * Draws a week of sleep as seven columns, each holding coloured segments placed on a time axis
 * that runs from startMinute at the bottom to endMinute at the top, wrapping past midnight. onDraw
 * paints the background, then the grid, bars and labels, in that order. Touching a column sets
 * selectedDay and touching. While the finger is down, each draw adds a marker line, calls the
 * callback with the day, and overlays a box of per-state totals for that day. Lifting the finger
 * clears touching and redraws without them.
 */
package com.dorlebex.cubitt.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.DateUtil;
import app.sport.model.SportSummary;
import app.sport.model.SleepState;

import com.dorlebex.cubitt.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepWeekChartView extends View {
    public Context context;
    public Paint paint;
    public WeekChartCallback callBack;
    public float topPadding;
    public float bottomPadding;
    public float leftPadding;
    public float rightPadding;
    public float chartWidth;
    public float chartHeight;
    public String startLabel = "";
    public String endLabel = "";
    /**
     * Record i is drawn in column i.
     */
    public List<SportSummary> sleepRecords = new ArrayList<>();
    /**
     * The time axis is in minutes of the day; endMinute may be smaller than startMinute when the
     * range crosses midnight.
     */
    public int startMinute = 0;
    public int endMinute = 6 * 60 + 30;
    /**
     * This is set from a down or move until the following up or cancel, and the marker and summary
     * are drawn only while it is set.
     */
    public boolean touching = false;
    public String [] weekDays = {"S", "M", "T", "W", "T", "F", "S"};
    public float touchX = 0f;
    public int selectedDay = -1;

    public SleepWeekChartView(Context context) {
        super(context);
        init(context);
    }

    public SleepWeekChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepWeekChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int dp(float value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Top padding is zero, so the grid starts at the view's top edge; the 28dp bottom strip
        // holds the day letters.
        topPadding = dp(0);
        bottomPadding = dp(28);
        leftPadding = dp(15);
        rightPadding = dp(15);
    }

    /**
     * Does not call invalidate, so the new range shows on the next redraw.
     */
    public void setTimeRange(int startMinute, int endMinute) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        startLabel = DateUtil.formatSecondsAsClock(startMinute);
        endLabel = DateUtil.formatSecondsAsClock(endMinute);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(SkinCompatResources.getColor(context, R.color.main_bg_color));
        // The background covers only the area above the day-letter strip.
        canvas.drawRect(0, 0, chartWidth, chartHeight - bottomPadding, paint);
        drawGrid(canvas);
        drawSleepBars(canvas);
        drawLabels(canvas);
    }

    /**
     * 绘制睡眠段
     */
    public final void drawSleepBars(Canvas canvas) {
        // Axis length in minutes, adding a day when the range wraps: 22:00 to 06:30 is 390 − 1320
        // + 1440 = 510.
        int minutes = endMinute - startMinute + (startMinute > endMinute ? 24*60 : 0);
        // An empty range would make the per-minute scale infinite, so nothing is drawn.
        if (minutes==0) {
            return;
        }
        float r = (chartHeight - topPadding - bottomPadding) / minutes;
        if (sleepRecords==null || sleepRecords.size() <=0) {
            return;
        }
        // Seven columns share 81% of the plot width, leaving the right part for the time labels;
        // each bar is 60% of its column and centred in it.
        float width = (chartWidth - leftPadding - rightPadding) * 0.81f / 7;
        float barWidth = width * 0.6f;
        int selectingIndex = -1;
        for (int i = 0; i < sleepRecords.size(); i++) {
            float left = leftPadding + i * width + (width - barWidth) / 2f;
            float right = left + barWidth;
            // The marker needs the day to have points and a finger down. selectingIndex remembers
            // the day so the summary is drawn after all bars, on top of them.
            if (selectedDay==i && sleepRecords.get(i).getPoints()!=null && touching) {
                paint.setColor(SkinCompatResources.getColor(context, R.color.selected_color));
                paint.setStrokeWidth(dp(1));
                float centerX = (right + left) / 2f;
                canvas.drawLine(centerX, topPadding, centerX, chartHeight - bottomPadding, paint);
                if (callBack!=null) {
                    callBack.onDaySelected(selectedDay);
                }
                selectingIndex = i;
            }
            SportSummary sleepRecord = sleepRecords.get(i);
            List<SleepState> sleeps = sleepRecord.getPoints();
            if (sleeps!=null) {
                for (int j = 0; j < sleeps.size(); j++) {
                    SleepState sleepState = sleeps.get(j);
                    // Offsets are measured from the axis start, and times before startMinute wrap
                    // into the next day: with start 1320, minute 1380 maps to 60 and minute 30 to
                    // 150.
                    int startMinute = sleepState.getX() - this.startMinute + (sleepState.getX() < this.startMinute ? 24*60 : 0);
                    int endMinute = sleepState.getY() - this.startMinute + (sleepState.getY() < this.startMinute ? 24*60 : 0);
                    // Larger offsets sit nearer the top. The rectangle is stretched 1 px up and
                    // down so adjacent segments leave no gap.
                    Rect bar = new Rect((int)left, (int)(chartHeight - bottomPadding - r * endMinute) -1, (int) right, (int) (chartHeight - bottomPadding - r * startMinute) +1);
                    // States 2 and 0 each get their own colour; every other state uses a third
                    // colour.
                    if (sleepState.getZ() == 2) {
                        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_auto_color));
                        canvas.drawRect(bar, paint);
                    } else if (sleepState.getZ() == 0) {
                        paint.setColor(SkinCompatResources.getColor(context, R.color.deep_sleep_level_color));
                        canvas.drawRect(bar, paint);
                    }else {
                        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_manual_color));
                        canvas.drawRect(bar, paint);
                    }
                }
            }
        }
        if (selectingIndex != -1 && selectingIndex < sleepRecords.size()) {
            drawSummary(sleepRecords.get(selectingIndex).getPoints(), canvas);
        }
    }

    /**
     * Draws the outer border, then nine dashed horizontal lines at tenths of the height that stop
     * at the column area. Last come eight solid vertical lines bounding the seven columns.
     */
    public final void drawGrid(Canvas canvas) {
        paint.setStrokeWidth(dp(1));
        paint.setColor(SkinCompatResources.getColor(context, R.color.card_stroke));
        canvas.drawLine(leftPadding, topPadding, chartWidth - rightPadding, topPadding, paint);
        canvas.drawLine(leftPadding, topPadding, leftPadding, chartHeight - bottomPadding, paint);
        canvas.drawLine(chartWidth - rightPadding, topPadding, chartWidth - rightPadding, chartHeight - bottomPadding, paint);
        canvas.drawLine(leftPadding, chartHeight - bottomPadding, chartWidth - rightPadding, chartHeight - bottomPadding, paint);
        float gapV = (chartHeight - topPadding - bottomPadding) / 10f;
        float gapH = (chartWidth - leftPadding - rightPadding) * 0.81f / 7;
        for (int i = 1; i < 10; i++) {
            paint.setStyle(Paint.Style.STROKE);
            // Later drawing with the shared paint relies on the second loop resetting the path
            // effect to null and the style to FILL, so that loop must run after this one.
            paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            canvas.drawLine(leftPadding, topPadding + gapV * i, chartWidth - rightPadding - (chartWidth - leftPadding - rightPadding) * 0.19f, topPadding + gapV * i, paint);
        }
        for (int i = 0; i <=7; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            canvas.drawLine(leftPadding + gapH * i, topPadding, leftPadding + gapH * i, chartHeight - bottomPadding, paint);
        }
    }

    /**
     * 绘制标签
     */
    public final void drawLabels(Canvas canvas) {
        paint.setTextSize(dp(13));
        paint.setColor(SkinCompatResources.getColor(context, R.color.card_text_color));
        // This is the same column width as the bars, so each letter is centred under its column
        // and within the bottom strip.
        float width = (chartWidth - leftPadding - rightPadding) * 0.81f / 7;
        for (int i = 0; i < weekDays.length; i++) {
            String day = weekDays[i];
            Rect bounds = new Rect();
            paint.getTextBounds(day, 0, day.length(), bounds);
            canvas.drawText(day, leftPadding + i * width + (width - bounds.width()) / 2f, chartHeight - (bottomPadding - bounds.height()) / 2f, paint);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(endLabel, 0, endLabel.length(), bounds);
        // The end time sits at the top right and the start time at the bottom right, matching the
        // axis that runs upward from startMinute.
        canvas.drawText(endLabel, chartWidth - rightPadding - dp(10) - bounds.width(), topPadding + dp(10) + bounds.height(), paint);

        Rect bounds2 = new Rect();
        paint.getTextBounds(startLabel, 0, startLabel.length(), bounds2);
        canvas.drawText(startLabel, chartWidth - rightPadding - dp(10) - bounds2.width(), chartHeight - bottomPadding - dp(10), paint);
    }

    /**
     * 绘制汇总
     */
    public final void drawSummary(List<SleepState> sleepStates, Canvas canvas) {
        // Nothing is drawn unless a finger is down.
        if (touching) {
            boolean hasUnknownState = false;
            for (SleepState sleepState : sleepStates) {
                if (sleepState.getZ() == 0) {
                    hasUnknownState = true;
                }
            }
            // The row count sets the box height: it is the number of states, plus one when no
            // state is 0. With three states and none of them 0, items is 4, giving 16dp + 4 text
            // heights + 3 × 10dp.
            int items;
            if (hasUnknownState) {
                items = sleepStates.size();
            }else {
                items = sleepStates.size() + 1;
            }
            paint.setTextSize(dp(11));
            Rect bounds = new Rect();
            String in = context.getString(R.string.in);
            paint.getTextBounds(in, 0, in.length(), bounds);
            // The box is 132dp wide and sits 7dp right of the left border and 6dp below the top.
            int width = dp(132);
            int height = dp(16) + bounds.height() * items + (items -1) * dp(10);
            paint.setColor(SkinCompatResources.getColor(context, R.color.card_bg_color));
            canvas.drawRoundRect(leftPadding + dp(7), topPadding + dp(6), leftPadding + dp(7) + width, topPadding + dp(6) + height, dp(10), dp(10), paint);
            int light = 0;
            int deep = 0;
            int sleep = 0;
            int unknown = 0;
            for (SleepState sleepState : sleepStates) {
                // Each duration is in minutes, adding a day when a state ends before it starts:
                // 1380 to 30 is 30 − 1380 + 1440 = 90. Totals are kept for state values 0 to 3,
                // and other values are not counted.
                int duration = sleepState.getY() - sleepState.getX() + (sleepState.getY() < sleepState.getX() ? 24*60 : 0);
                if (sleepState.getZ() == 0) {
                    unknown += duration;
                }
                if (sleepState.getZ() == 1) {
                    deep += duration;
                }
                if (sleepState.getZ() == 2) {
                    light += duration;
                }
                if (sleepState.getZ() == 3) {
                    sleep += duration;
                }
            }
            // index is the 1-based row of the next line, with a baseline at 10dp + index text
            // heights + (index − 1) gaps of 10dp. Rows for empty totals are skipped, so the
            // remaining rows move up.
            int index = 1;
            int baseHeight = bounds.height();
            if (light > 0) {
                String auto = context.getString(R.string.in);
                paint.getTextBounds(auto, 0, auto.length(), bounds);
                paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_auto_color));
                float top = dp(10) + baseHeight * 1 + dp(10) * (1 - 1);
                canvas.drawText(auto, leftPadding + dp(7) + dp(13), top, paint);
                // The total is split into hours and leftover minutes, so 95 gives 1 and 35.
                // Durations are right-aligned 12dp inside the box's right edge.
                String autoDuration = (light / 60) + " h " + DateUtil.padTwoLong((light % 60)) + " m";
                paint.getTextBounds(autoDuration, 0, autoDuration.length(), bounds);
                paint.setColor(SkinCompatResources.getColor(context, R.color.selected_color));
                canvas.drawText(autoDuration, leftPadding + dp(7) + width - dp(12) - bounds.width(), top, paint);
                index = index + 1;
            }

            if (deep > 0) {
                String man = context.getString(R.string.sleep_light);
                paint.getTextBounds(man, 0, man.length(), bounds);
                paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_manual_color));
                float top = dp(10) + baseHeight * index + dp(10) * (index - 1);
                canvas.drawText(man, leftPadding + dp(7) + dp(13), top, paint);
                String manDuration = (deep / 60) + " h " + DateUtil.padTwoLong((deep % 60)) + " m";
                paint.getTextBounds(manDuration, 0, manDuration.length(), bounds);
                paint.setColor(SkinCompatResources.getColor(context, R.color.selected_color));
                canvas.drawText(manDuration, leftPadding + dp(7) + width - dp(12) - bounds.width(), top, paint);
                index = index + 1;
            }

            if (sleep > 0) {
                String deeps = context.getString(R.string.sleep_deep);
                paint.getTextBounds(deeps, 0, deeps.length(), bounds);
                float top = dp(10) + baseHeight * index + dp(10) * (index - 1);
                paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_deep_color));
                canvas.drawText(deeps, leftPadding + dp(7) + dp(13), top, paint);
                String deepDuration = (sleep / 60) + " h " + DateUtil.padTwoLong((sleep % 60)) + " m";
                paint.getTextBounds(deepDuration, 0, deepDuration.length(), bounds);
                paint.setColor(SkinCompatResources.getColor(context, R.color.selected_color));
                canvas.drawText(deepDuration, leftPadding + dp(7) + width - dp(12) - bounds.width(), top, paint);
                index = index + 1;
            }

            // The state-0 row is always drawn as the last row, even when its total is zero.
            String wake = context.getString(R.string.sleep_idle);
            paint.getTextBounds(wake, 0, wake.length(), bounds);
            float top = dp(10) + baseHeight * index + dp(10) * (index - 1);
            paint.setColor(SkinCompatResources.getColor(context, R.color.deep_sleep_level_color));
            canvas.drawText(wake, leftPadding + dp(7) + dp(13), top, paint);
            String wakeDuration = (unknown / 60) + " h " + DateUtil.padTwoLong((unknown % 60)) + " m";
            paint.getTextBounds(wakeDuration, 0, wakeDuration.length(), bounds);
            paint.setColor(SkinCompatResources.getColor(context, R.color.selected_color));
            canvas.drawText(wakeDuration, leftPadding + dp(7) + width - dp(12) - bounds.width(), top, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        chartWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps a scrolling parent from taking over the drag across columns.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move select the column under the finger. Touches outside the seven columns keep
        // the previous selection but still set touching.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            touching = true;
            touchX = event.getX();
            event.getY();
            float width = (chartWidth - leftPadding - rightPadding) * 0.81f / 7;
            if (touchX > leftPadding && touchX < leftPadding + 7 * width) {
                // The column is found by truncation: with leftPadding 40 and width 40, x 130 gives
                // 90 / 40 = 2.
                selectedDay = (int) ((touchX - leftPadding) / width);
                invalidate();
            }

        }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling hides the marker and summary on the redraw, while selectedDay
            // keeps its value.
            touching = false;
            invalidate();
        }
        return true;
    }
    /**
     * Receives the selected column index. It is called from drawSleepBars, once per redraw while
     * the finger is down.
     */
    public interface WeekChartCallback {
         void onDaySelected(int day);
    }

    public void setCallBack(WeekChartCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Keeps the given list itself and redraws; a null or empty list draws no bars.
     */
    public void setDataList(List<SportSummary> sleepRecords) {
        this.sleepRecords = sleepRecords;
        invalidate();
    }
}
