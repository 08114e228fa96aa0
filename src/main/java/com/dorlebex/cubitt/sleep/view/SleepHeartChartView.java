/*
 * Draws a card with one vertical bar per heart record, spanning its low to high value on a scale
 * from minValue to maxValue. Three scale labels sit on the left and the start and end time labels
 * sit underneath. Touching or dragging across the card picks the nearest bar: onTouchEvent stores
 * selectedIndex and redraws, and onDraw then draws a marker line and passes that record's low and
 * high to the callback. Drawing and touch both use chartWidth and chartHeight cached in onMeasure,
 * and the same spacing formula, so a touch lands on the bar drawn there.
 */
package com.dorlebex.cubitt.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.DateUtil;
import app.core.common.sleep.entity.HeartRecord;

import com.dorlebex.cubitt.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepHeartChartView extends View {
    public Context context;
    public Paint paint;
    public HeartChartCallback callBack;
    public float chartWidth;
    public float chartHeight;
    public float chartTop;
    public float bottomPadding;
    public float leftPadding;
    public float rightPadding;
    /**
     * Labels run bottom, middle, top; setRange rewrites all three from the range it sets.
     */
    public String [] yLabels = {"55","96","128"};
    public String startLabel = "";
    public String endLabel = "";
    public List<HeartRecord> dataList = new ArrayList<>();
    public int minValue = 30;
    public int maxValue = 220;
    /**
     * -1 means no selection, since no bar index in onDraw equals it.
     */
    public int selectedIndex = -1;

    public SleepHeartChartView(Context context) {
        super(context);
        init(context);
    }

    public SleepHeartChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepHeartChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: 15dp at density 2.75 is 41.25 plus 0.5,
     * truncated to 41.
     */
    public int dp(float value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /**
     * Paddings are fixed here once, in pixels from the display density, and frame the card inside
     * the view.
     */
    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        chartTop = dp(15);
        bottomPadding = dp(22);
        leftPadding = dp(15);
        rightPadding = dp(15);
    }

    /**
     * The middle label uses integer division, so 30 and 220 give 30, 125 and 220. Max must exceed
     * min, because onDraw divides the plot height by their difference.
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        yLabels[0] = String.valueOf(minValue);
        yLabels[1] = String.valueOf((minValue + maxValue) / 2);
        yLabels[2] = String.valueOf(maxValue);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks the parent not to intercept this gesture, so a scrolling container does not take
        // over while the user drags along the bars.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public void setTimeLabels(int startSecond, int endSecond) {
        startLabel = DateUtil.formatSecondsAsClock(startSecond);
        endLabel = DateUtil.formatSecondsAsClock(endSecond);
        invalidate();
    }

    public List<HeartRecord> getDataList() {
        return dataList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same rounded rectangle is filled and then stroked, giving a background with an
        // outline.
        paint.setColor(SkinCompatResources.getColor(context, R.color.card_bg_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dp(1));
        RectF rectF = new RectF();
        rectF.top = chartTop;
        rectF.bottom = chartHeight - bottomPadding;
        rectF.left = leftPadding;
        rectF.right = chartWidth - rightPadding;
        canvas.drawRoundRect(rectF, dp(10), dp(10), paint);
        paint.setColor(SkinCompatResources.getColor(context, R.color.card_stroke));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, dp(10), dp(10), paint);
        // This is the x of the first bar, leaving room on the left for the scale labels;
        // onTouchEvent recomputes the same value.
        float xx = leftPadding + dp(39);
        // Pixels per unit of value: with a 190 px plot and the default range 30 to 220, r is 1.
        float r = (chartHeight - bottomPadding - chartTop) / (maxValue - minValue);
        // The divisor is at least 3, so a list of zero, one or two records (size minus one is -1,
        // 0 or 1) never divides by zero. A short list is spaced as if four bars were shown.
        float gap = (chartWidth - rightPadding - xx - dp(30)) / atLeastThree(dataList.size() - 1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < dataList.size(); i++) {
            // The marker is drawn before the bar so the bar sits on top of it. The callback fires
            // on every redraw while a bar is selected.
            if (selectedIndex == i) {
                paint.setStrokeWidth(dp(1));
                paint.setColor(SkinCompatResources.getColor(context, R.color.selected_color));
                canvas.drawLine(xx + i * gap, chartTop, xx + i * gap, chartHeight - bottomPadding, paint);
                if (callBack!=null) {
                    callBack.onValuesSelected(dataList.get(selectedIndex).getLow(), dataList.get(selectedIndex).getHigh());
                }
            }
            paint.setStrokeWidth(dp(6));
            paint.setColor(SkinCompatResources.getColor(context, R.color.heart_color));
            HeartRecord heartManager = dataList.get(i);
            // Values grow upward from the card's bottom edge: with r = 1 and minValue 30, a high
            // of 80 is drawn 50 px above the bottom.
            float y0 = chartHeight - bottomPadding - (heartManager.getHigh() - minValue) * r;
            float y1 = chartHeight - bottomPadding - (heartManager.getLow() - minValue) * r;
            canvas.drawLine(xx + i * gap, y0, xx + i * gap, y1, paint);
        }
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(SkinCompatResources.getColor(context, R.color.card_text_color));
        paint.setTextSize(dp(13));
        paint.setStrokeWidth(dp(0));
        paint.setStyle(Paint.Style.FILL);
        Rect bounds3 = new Rect();
        paint.getTextBounds(yLabels[2], 0, yLabels[2].length(), bounds3);
        // The top label hangs below the card's top edge by 10dp plus its own text height. The
        // middle label is centred vertically on the card.
        canvas.drawText(yLabels[2], leftPadding + dp(8), chartTop + dp(10) + bounds3.height(), paint);
        Rect bounds2 = new Rect();
        paint.getTextBounds(yLabels[1], 0, yLabels[1].length(), bounds2);
        canvas.drawText(yLabels[1],
                leftPadding + dp(8),
                chartTop + (chartHeight - chartTop - bottomPadding) / 2f + bounds2.height() / 2f,
                paint);
        canvas.drawText(yLabels[0], leftPadding+dp(8),
                chartHeight - bottomPadding - dp(10)
                , paint);
        Rect bounds = new Rect();
        paint.getTextBounds(startLabel, 0, startLabel.length(), bounds);
        // Time labels are centred vertically in the bottom padding strip; the start label sits
        // near the left and the end label is right-aligned.
        canvas.drawText(startLabel, leftPadding + dp(15),
                chartHeight - (bottomPadding - bounds.height()) / 2f,
                paint);
        Rect bounds1 = new Rect();
        paint.getTextBounds(endLabel, 0, endLabel.length(), bounds1);
        canvas.drawText(endLabel,
                chartWidth - rightPadding - dp(15) - bounds1.width(),
                chartHeight - (bottomPadding - bounds1.height()) / 2f,
                paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached sizes drive all layout in onDraw and onTouchEvent, and they stay 0 until
        // the first measure.
        chartWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move update the selection, so it stays after the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float xx = leftPadding + dp(39);
            float gap = (chartWidth - rightPadding - xx - dp(30)) / atLeastThree(dataList.size() - 1);
            float dx = event.getX();
            if (dx > leftPadding && dx < chartWidth - rightPadding) {
                // Touches left of the first bar select it. Otherwise half-gaps are counted and
                // rounded: with xx 100 and gap 40, dx 125 is 1 half-gap, giving (1 + 1) / 2 = 1,
                // and dx 115 is 0, giving 0. An index beyond the last record matches no bar in
                // onDraw, so no marker is drawn.
                if (dx < xx) {
                    selectedIndex = 0;
                }else {
                    // snap to the nearest bar: count half-gaps, then round
                    selectedIndex = ((int) ((dx - xx) / (gap / 2f)) + 1) / 2;
                }
                invalidate();
            }
        }
        // Returning true for every event keeps the move events of the gesture coming to this view.
        return true;
    }
    /**
     * Serves as the bar-spacing divisor: returns the value when it is above 3, otherwise 3.
     */
    public final float atLeastThree(int val) {
        if (val > 3) {
            return val;
        }
        return 3.0f;
    }

    /**
     * Receives the low and high of the selected record. It is called from onDraw, so once per
     * redraw.
     */
    public interface HeartChartCallback {
         void onValuesSelected(int low, int high);
    }

    public void setCallBack(HeartChartCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Keeps the given list itself and does not redraw, so new data shows on the next invalidate,
     * such as from setRange or a touch.
     */
    public void setDataList(List<HeartRecord> dataList) {
        this.dataList = dataList;
    }
}
