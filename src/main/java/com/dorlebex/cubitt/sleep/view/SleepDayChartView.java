/*
 * Draws one sleep period as a horizontal timeline of bars between startMinute and endMinute. Each
 * SleepState supplies the bar's start minute (getX), end minute (getY) and kind (getZ). Ranges
 * that cross midnight wrap around using 1440 minutes. Touch down and move events store touchX and
 * redraw; during each draw, the bar containing touchX gets a triangle marker, its time range as
 * text, and an onBarSelected callback with its index. The chart draws nothing until a non-empty
 * list has been set.
 */
package com.dorlebex.cubitt.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.cubitt.R;

import app.dialog.DateUtil;
import app.sport.model.SleepState;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepDayChartView extends View {
    public Context context;
    public Paint paint;
    public String startLabel = "";
    public String endLabel = "";
    public float topMargin;
    public float labelHeight;
    public float leftMargin;
    public float rightMargin;
    public float chartWidth;
    public float chartHeight;
    public List<SleepState> dataList = new ArrayList();
    public int startMinute = 0;
    /**
     * The default range is 0 to 390 minutes; setTimeRange replaces it and also builds the corner
     * labels.
     */
    public int endMinute = 390;
    public SleepDayChartView.OnBarSelectListener callback;
    public float touchX;
    public Typeface regularTypeface;
    public Typeface semiboldTypeface;

    public SleepDayChartView(Context context) {
        super(context);
        this.init(context);
    }

    public SleepDayChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SleepDayChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    // Minutes from start to time, wrapping past midnight
    public final int minuteDiff(int time, int start) {
        int diff = time - start;
        if (diff < 0) {
            // Example: time 30 with start 1380 gives -1350 + 1440 = 90 minutes after the start.
            diff += 1440;
        }

        return diff;
    }

    public int dpToPx(float dp) {
        return (int)(dp * this.context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public void init(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.topMargin = (float)this.dpToPx(25.0F);
        this.labelHeight = (float)this.dpToPx(22.0F);
        this.leftMargin = (float)this.dpToPx(15.0F);
        this.rightMargin = (float)this.dpToPx(15.0F);
        // Both typefaces are loaded once here and reused on every draw.
        this.regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/SF-PRO-TEXT-REGULAR.OTF");
        this.semiboldTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/SF-PRO-TEXT-SEMIBOLD.OTF");
    }

    /**
     * start may be larger than end to describe a range that crosses midnight; onDraw adds 1440 in
     * that case.
     */
    public void setTimeRange(int start, int end) {
        this.startMinute = start;
        this.endMinute = end;
        this.startLabel = DateUtil.formatSecondsAsClock(start);
        this.endLabel = DateUtil.formatSecondsAsClock(end);
        this.invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks the parent not to intercept for every event, so a scrolling container does not take
        // over horizontal drags across the chart.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public List<SleepState> getDataList() {
        return this.dataList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a null or empty list nothing is drawn at all, including the time labels.
        if (this.dataList != null && this.dataList.size() > 0) {
            this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.primary_dark));
            RectF background = new RectF();
            // The background band starts 27% of the way down the area between topMargin and the
            // label strip; for example, a height of 300, topMargin 75 and labelHeight 66 give 159
            // * 0.27 + 75 ≈ 117.9.
            background.top = (this.chartHeight - this.topMargin - this.labelHeight) * 0.27F + this.topMargin;
            background.bottom = this.chartHeight - this.labelHeight;
            background.left = this.leftMargin;
            background.right = this.chartWidth - this.rightMargin;
            canvas.drawRoundRect(background, (float)this.dpToPx(15.0F), (float)this.dpToPx(15.0F), this.paint);
            // Example: start 1320 and end 390 give 390 - 1320 = -930, plus 1440 = 510 minutes;
            // start must differ from end, or the width below is divided by zero.
            int totalMinutes = this.endMinute - this.startMinute;
            if (this.startMinute > this.endMinute) {
                totalMinutes += 1440;
            }

            int padding = this.dpToPx(15.0F);
            // A 15dp inner padding on each side keeps bars inside the rounded background.
            float minuteWidth = (this.chartWidth - this.leftMargin - this.rightMargin - (float)(padding * 2)) / (float)totalMinutes;

            for(int index = 0; index < this.dataList.size(); ++index) {
                SleepState state = (SleepState)this.dataList.get(index);
                // Bar edges are offsets from startMinute via minuteDiff; for example, a minute
                // width of 1 px, leftMargin 45 and padding 45 put a bar starting 90 minutes after
                // the start at x = 180.
                float barLeft = this.leftMargin + minuteWidth * (float)this.minuteDiff(state.getX(), this.startMinute) + (float)padding;
                float barRight = this.leftMargin + minuteWidth * (float)this.minuteDiff(state.getY(), this.startMinute) + (float)padding;
                float barTop = this.topMargin;
                float barBottom = this.chartHeight - this.labelHeight;
                Rect bar = new Rect((int)barLeft, (int)barTop, (int)barRight, (int)barBottom);
                // The bounds are strict, and touchX starts at 0, so nothing is selected until the
                // user touches a bar; the callback fires on every redraw while touchX lies inside
                // that bar.
                if (barLeft < this.touchX && barRight > this.touchX) {
                    Path marker = new Path();
                    marker.moveTo((barRight + barLeft) / 2.0F, barTop - (float)this.dpToPx(4.0F));
                    marker.lineTo((barRight + barLeft) / 2.0F - (float)this.dpToPx(5.0F), barTop - (float)this.dpToPx(9.0F));
                    marker.lineTo((barRight + barLeft) / 2.0F + (float)this.dpToPx(5.0F), barTop - (float)this.dpToPx(9.0F));
                    marker.lineTo((barRight + barLeft) / 2.0F, barTop - (float)this.dpToPx(4.0F));
                    this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.primary_text));
                    canvas.drawPath(marker, this.paint);
                    this.paint.setTypeface(this.semiboldTypeface);
                    this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.primary_text));
                    String timeText = DateUtil.formatMinutesSeconds(((SleepState)this.dataList.get(index)).getX()) + " - " + DateUtil.formatMinutesSeconds(((SleepState)this.dataList.get(index)).getY());
                    Rect textBounds = new Rect();
                    this.paint.getTextBounds(timeText, 0, timeText.length(), textBounds);
                    // The time text is centred on the whole chart rather than on the selected bar,
                    // and sits 10dp above the bar tops.
                    canvas.drawText(timeText, this.chartWidth / 2.0F - (float)(textBounds.width() / 2), barTop - (float)this.dpToPx(10.0F), this.paint);
                    if (this.callback != null) {
                        this.callback.onBarSelected(index);
                    }
                }

                // Kind 2 and kind 0 fill the full bar height in their own colours; every other
                // kind is limited to the height of the background band.
                if (state.getZ() == 2) {
                    this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.primary));
                    canvas.drawRect(bar, this.paint);
                } else if (state.getZ() == 0) {
                    this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.sleep_unknown_color));
                    canvas.drawRect(bar, this.paint);
                } else {
                    this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.primary_dark));
                    bar.top = (int)background.top;
                    bar.bottom = (int)background.bottom;
                    canvas.drawRect(bar, this.paint);
                }
            }

            // Resets the typeface because the selected bar's text may have left the shared paint
            // set to semibold.
            this.paint.setTypeface(this.regularTypeface);
            this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.main_content));
            this.paint.setTextSize((float)this.dpToPx(13.0F));
            Rect startBounds = new Rect();
            Paint startPaint = this.paint;
            String start = this.startLabel;
            startPaint.getTextBounds(start, 0, start.length(), startBounds);
            // The start label is inset 15dp, matching the bar padding so it lines up with the
            // first minute.
            canvas.drawText(this.startLabel, this.leftMargin + (float)this.dpToPx(15.0F), this.chartHeight - (this.labelHeight - (float)startBounds.height()) / 2.0F, this.paint);
            Rect endBounds = new Rect();
            Paint endPaint = this.paint;
            String end = this.endLabel;
            endPaint.getTextBounds(end, 0, end.length(), endBounds);
            canvas.drawText(this.endLabel, this.chartWidth - this.rightMargin - (float)this.dpToPx(15.0F) - (float)endBounds.width(), this.chartHeight - (this.labelHeight - (float)endBounds.height()) / 2.0F, this.paint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.chartWidth = (float)this.getMeasuredWidth();
        this.chartHeight = (float)this.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action codes 2 and 0 are MOVE and DOWN; 1 and 3 (UP and CANCEL) only redraw and keep
        // touchX, so the last selected bar stays highlighted after release.
        if (event.getAction() != 2 && event.getAction() != 0) {
            if (event.getAction() == 1 || event.getAction() == 3) {
                this.invalidate();
            }
        } else {
            this.touchX = event.getX();
            this.invalidate();
        }

        // Returning true for every event keeps this view receiving the MOVE events that follow a
        // DOWN.
        return true;
    }

    public void setCallBack(SleepDayChartView.OnBarSelectListener callback) {
        this.callback = callback;
    }

    /**
     * No redraw is requested here; the new list appears only after the next invalidate().
     */
    public void setDataList(List<SleepState> dataList) {
        this.dataList = dataList;
    }

    /**
     * Receives the index within dataList of the bar under the touch point.
     */
    public interface OnBarSelectListener {
        void onBarSelected(int index);
    }
}
