/*
 * Draws blood-oxygen min–max readings as bars inside an Android view and lets the user pick a bar
 * by touch. onLayout derives chartWidth, chartHeight and bottomY from the measured size. onDraw
 * then paints the grid, the labels and the data in that order. The touch handler reuses the same
 * width fractions to turn a finger x into a bar index. Horizontal positions are fractions of a
 * 345-unit-wide layout, such as 40/345 per week slot, and the chosen bar is kept in selectedIndex,
 * reported through OnSelectCallBack and highlighted on the next draw.
 */
package com.dorlebex.cubitt.bloodoxygen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import common.core.data.chart.bean.ChartPoint;
import app.core.module.oxygen.bean.BloodOxygenItem;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Range chart of blood-oxygen readings. chartType 1 draws 24 bars across the day and 2 draws 7
 * bars across the week. Each BloodOxygenItem becomes a vertical segment from its min to its max value,
 * and touching the chart selects the bar under the finger.
 */
public class BloodOxygenChartView extends BaseView
{

    /**
     * 网格线画笔
     */
    public Paint strokePaint;
    public Paint dashPaint;
    public Paint textPaint;
    public Paint pointPaint;
    public Paint fillPaint;
    public Paint connectPaint;
    /**
     * Colors are read in field initializers, which run after the superclass constructor and before
     * initPaints, so the paints built there can use them.
     */
    public int gridColor = getResources().getColor(R.color.common_gray_282828);
    public int highColor = getResources().getColor(R.color.common_green_68e327);
    public int lowColor = getResources().getColor(R.color.clr_66E926);
    public int textColor = getResources().getColor(R.color.common_white_ffffff);
    public int chartWidth;
    public int chartHeight;
    public int bottomY;
    /**
     * Space in dp reserved below the plot for the x-axis labels; onLayout subtracts it from
     * chartHeight.
     */
    public int bottomPadding = 30;
    public float topOffset = 0;//顶部偏移
    /**
     * Values map linearly onto the plot height: minValue lands at y = chartHeight and maxValue at
     * y = 0. With the defaults, 95 gives chartHeight - 10/15 * chartHeight, a third of the way
     * down.
     */
    public int maxValue = 100;//y轴最大值
    public int minValue = 85;//y轴最小值
    /**
     * Only the day chart reads this: bars whose minimum is above it get the high color, others the
     * low color.
     */
    public int threshold = 90;//阈值
    public Context context;
    public List<BloodOxygenItem> datas = new ArrayList<>();
    /**
     * Rebuilt on every week draw from the top (max) end of each drawn bar, then joined by a line.
     */
    public List<ChartPoint> points = new ArrayList<>();
    /**
     * Y-axis labels, drawn bottom-up, a quarter of bottomY apart.
     */
    public List<String> avgList = new ArrayList<>();
    /**
     * 1--day    2--week
     */
    public int chartType = 1;
    /**
     * Index into datas of the touched bar; -1 means none is selected.
     */
    public int selectedIndex = -1;

    public BloodOxygenChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public BloodOxygenChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BloodOxygenChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops the parent from intercepting the rest of this gesture, so drags across the chart
        // keep reaching onTouchEvent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public final void initPaints(Context context) {

        this.context = context;
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(dp2px(1));
        strokePaint.setColor(gridColor);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(dp2px(1));
        // The phase of 30 shifts the 20-unit pattern by 10, so each dashed line starts at the
        // beginning of a gap rather than a dash.
        DashPathEffect effects = new DashPathEffect(new float[]{10, 10}, 30);//参数一表示实线的长度， 参数二表示虚线的长度
        dashPaint.setColor(gridColor);
        dashPaint.setPathEffect(effects);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dp2px(13));
        textPaint.setTextAlign(Paint.Align.CENTER);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        // Bars are drawn as lines with this paint, so each bar is 6dp wide with rounded ends; a
        // reading whose min equals max becomes a circle of radius 3dp to match.
        pointPaint.setStrokeWidth(dp2px(6));
        pointPaint.setColor(highColor);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);//设置线条类型，圆形

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(lowColor);

        connectPaint = new Paint();
        connectPaint.setStyle(Paint.Style.FILL);
        connectPaint.setAntiAlias(true);
        connectPaint.setColor(highColor);
    }

    /**
     * Does not redraw; the range applies at the next onDraw. max must differ from min, since
     * drawData divides by their difference.
     */
    public void setRange(final int max, final int min){
        this.maxValue = max;
        this.minValue = min;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid goes first so bars and the selection line paint over it.
        drawGrid(canvas);
        drawLabels(canvas);
        drawData(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // chartHeight excludes a 1dp border at each edge, the bottom label strip and the top
        // offset; bottomY is the lowest drawable row, so the band between the plot bottom and
        // bottomY holds the x labels.
        chartHeight = getMeasuredHeight() - dp2px(2) - dp2px(bottomPadding) - dp2px(topOffset);
        chartWidth = getMeasuredWidth() - dp2px(2);
        int chartLeft = getMeasuredWidth() - dp2px(2);
        bottomY = getMeasuredHeight() - dp2px(2);

        int coorCenterX = chartWidth / 2 + dp2px(1);
        int coorCenterY = chartHeight / 2 + dp2px(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v("YHF_TEST","onTouchEvent");
        int action = event.getAction();
        // Only DOWN and MOVE change the selection; returning true for every action keeps the rest
        // of the gesture coming to this view.
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(chartType == 1){
                    // A day slot is one bar width (6/345 of chartWidth) plus one gap, the 25 gaps
                    // sharing what 24 bars leave of the 296-unit plot: (296 - 144) / 25 = 6.08
                    // units, so a slot is 12.08 units. At chartWidth 345, x = 100 gives index 8;
                    // each slot covers the gap left of a bar plus the bar.
                    int index = (int) (event.getX() / (chartWidth * 0.017391304f + (chartWidth * 0.857971f - chartWidth * 0.017391304f * 24) / 25));
                    // Touches past the last bar, in the label strip or on a bar with no reading
                    // are ignored, and touching the current bar again does not fire the callback.
                    if(index >= 0 && index != selectedIndex && index < datas.size()) {
                        if (datas.get(index).getMaxValue() != 0) {
                            selectedIndex = index;
                            if (callBack != null)
                                callBack.onCallBack(selectedIndex);
                            invalidate();
                        }
                    }
                }else{
                    //chartWidth * 0.11594203f  此为相邻两柱的间距(40/345)
                    int index = (int) (event.getX() / (chartWidth * 0.11594203f));
                    if(index >= 0 && index != selectedIndex && index < datas.size()) {
                        if (datas.get(index).getMaxValue() != 0) {
                            selectedIndex = index;
                            if (callBack != null)
                                callBack.onCallBack(selectedIndex);
                            invalidate();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 画网格线
     */
    public final void drawGrid(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(SkinCompatResources.getColor(context, R.color.color_232327));
        //画矩形方框
        canvas.drawRect(dp2px(1), dp2px(1) + dp2px(topOffset), chartWidth, chartHeight + dp2px(topOffset), strokePaint);

        if (chartType == 1) {
            //画矩形方框
            canvas.drawRect(dp2px(1), dp2px(1) + dp2px(topOffset), chartWidth, chartHeight + dp2px(topOffset), strokePaint);
            //画垂直线
            canvas.drawLine(chartWidth * 0.21449275f, dp2px(0) + dp2px(topOffset), chartWidth * 0.21449275f, dp2px(topOffset) + chartHeight, strokePaint);
            canvas.drawLine(chartWidth * 0.4289855f, dp2px(0) + dp2px(topOffset), chartWidth * 0.4289855f, dp2px(topOffset) + chartHeight, strokePaint);
            canvas.drawLine(chartWidth * 0.6434783f, dp2px(0) + dp2px(topOffset), chartWidth * 0.6434783f, dp2px(topOffset) + chartHeight, strokePaint);
            canvas.drawLine(chartWidth * 0.857971f, dp2px(0) + dp2px(topOffset), chartWidth * 0.857971f, dp2px(topOffset) + chartHeight, strokePaint);
            //画横线
            canvas.drawLine(dp2px(1), dp2px(topOffset) + chartHeight * 0.34166667f, chartWidth * 0.857971f, dp2px(topOffset) + chartHeight * 0.3375f, dashPaint);
            canvas.drawLine(dp2px(1), dp2px(topOffset) + chartHeight * 0.675f, chartWidth * 0.857971f, dp2px(topOffset) + chartHeight * 0.67083335f, dashPaint);
        } else if (chartType == 2) {
            //画矩形方框
            canvas.drawRect(dp2px(1), dp2px(1) + dp2px(topOffset), chartWidth, chartHeight + dp2px(topOffset), strokePaint);
            for (int i = 0; i < 7; i++) {
                // Lines fall at 40, 80, …, 280 units, one after each slot; the seventh closes the
                // week plot, where the dashed guides also end (280/345 = 0.8115942).
                float unit = (i + 1) * 40 * 1.0f / 345f;
                canvas.drawLine(unit * chartWidth, dp2px(0) + dp2px(topOffset), unit * chartWidth, dp2px(topOffset) + chartHeight, strokePaint);
            }
            //画横线
            canvas.drawLine(dp2px(1), dp2px(topOffset) + chartHeight * 0.34166667f, chartWidth * 0.8115942f, dp2px(topOffset) + chartHeight * 0.3375f, dashPaint);
            canvas.drawLine(dp2px(1), dp2px(topOffset) + chartHeight * 0.675f, chartWidth * 0.8115942f, dp2px(topOffset) + chartHeight * 0.67083335f, dashPaint);
        }
    }

    /**
     * 画标签
     */
    public final void drawLabels(Canvas canvas) {
        //画纵坐标标签  平均值
        float pointSpacing =  bottomY - dp2px(topOffset) - chartHeight;
        Rect rect = new Rect();
        for (int i = 0; i < avgList.size(); i++) {
            String label = avgList.get(i);
            textPaint.getTextBounds(label, 0, label.length(), rect);
            // Labels are centred in the right-hand 49-unit strip; entry 0 sits 5% of bottomY above
            // the plot bottom and each next entry a quarter of bottomY higher.
            canvas.drawText(avgList.get(i), chartWidth - chartWidth * 0.14202899f / 2f, (float) (chartHeight + dp2px(topOffset) - bottomY * 0.05f) - bottomY * 1f / 4f * i, textPaint);
        }

        //画X轴坐标标签
        if (chartType == 1) {
            // The baseline is 7dp below the strip's middle because text is drawn upward from its
            // baseline.
            canvas.drawText("00:00",  dp2px(20), (float) (bottomY - pointSpacing * 1f / 2f) + dp2px(7),textPaint);
            // Ends 40 units before the plot's right edge, at 256/345 of chartWidth.
            canvas.drawText("23:59", (float) (chartWidth * 0.857971f - chartWidth * 0.11594203f), (float) (bottomY - pointSpacing * 1f / 2f) + dp2px(7),textPaint);
        } else if (chartType == 2) {
            List<String> xValueList = new ArrayList();
            // The week starts on Sunday; label i lines up with datas index i.
            xValueList.add("S");
            xValueList.add("M");
            xValueList.add("T");
            xValueList.add("W");
            xValueList.add("T");
            xValueList.add("F");
            xValueList.add("S");
            for (int i = 0; i < xValueList.size(); i++) {
                float unit =  i * 40 * 1.0f / 345f;
                // Centred at 20 + 40·i units, the same x drawData uses for bar i.
                canvas.drawText(xValueList.get(i), chartWidth * 0.057971016f + (unit) * chartWidth,(float) (bottomY - pointSpacing * 1f / 2f) + dp2px(7),textPaint);
            }
        }
    }

    /**
     * 画数据线
     */
    public final void drawData(Canvas canvas) {
        if(chartType == 1){
            // Same gap as in onTouchEvent, so drawn bars and touch slots line up.
            float gap = (float) ((chartWidth * 0.857971f) - chartWidth * 0.017391304f * 24) / 25;
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if(datas.get(i).getMaxValue() == 0) {//==0说明手环端没传数据
                        continue;
                    }
                    // Bar centre: i+1 gaps and i bar widths from the left plus half a bar (3
                    // units); for i = 0 at chartWidth 345 that is 6.08 + 3 = 9.08.
                    float x = gap * (i + 1) + chartWidth * 0.017391304f * i + chartWidth * 0.008695652f;
                    // y1 is the minimum end (lower on screen) and y2 the maximum end; neither adds
                    // topOffset.
                    float y1 = chartHeight - (datas.get(i).getMinValue() - minValue) * 1f / (maxValue - minValue) * chartHeight;
                    float y2 = chartHeight - (datas.get(i).getMaxValue() - minValue) * 1f / (maxValue - minValue) * chartHeight;

                    if(selectedIndex == i){
                        // strokePaint is shared with drawGrid, so its grid color is restored right
                        // after the selection line.
                        strokePaint.setColor(SkinCompatResources.getColor(context, R.color.common_green_69ff2c));
                        canvas.drawLine(x, dp2px(1) + dp2px(topOffset), x, dp2px(topOffset) + chartHeight, strokePaint);
                        strokePaint.setColor(SkinCompatResources.getColor(context, R.color.common_gray_282828));
                    }

                    if(datas.get(i).getMinValue() > threshold) {
                        pointPaint.setColor(SkinCompatResources.getColor(context, R.color.common_green_68e327));
                    }else{
                        pointPaint.setColor(SkinCompatResources.getColor(context, R.color.clr_66E926));
                    }
                    // Equal ends would give a zero-length line, so a 3dp dot is drawn instead.
                    if(y1 == y2) {
                        canvas.drawCircle(x,(float) (y1 + y2) / 2,dp2px(3),pointPaint);
                    }else{
                        canvas.drawLine(x, y1, x, y2, pointPaint);
                    }
                }
            }
        }else{
            // Cleared each draw so points from an earlier frame or data set are not joined again.
            points.clear();
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if(datas.get(i).getMaxValue() == 0) {//==0说明手环端没传数据
                        continue;
                    }
                    // Bar i is centred in its 40-unit slot, at 20 + 40·i units.
                    float x = chartWidth * 0.057971016f + (chartWidth * 0.11594203f) * i;
                    float y1 = chartHeight - (datas.get(i).getMinValue() - minValue) * 1f / (maxValue - minValue) * chartHeight;
                    float y2 = chartHeight - (datas.get(i).getMaxValue() - minValue) * 1f / (maxValue - minValue) * chartHeight;

                    if(selectedIndex == i){
                        strokePaint.setColor(SkinCompatResources.getColor(context, R.color.common_green_69ff2c));
                        canvas.drawLine(x, dp2px(1) + dp2px(topOffset), x, dp2px(topOffset) + chartHeight, strokePaint);
                        strokePaint.setColor(SkinCompatResources.getColor(context, R.color.common_gray_282828));
                    }

                    // Week bars use one color whatever their values.
                    pointPaint.setColor(SkinCompatResources.getColor(context, R.color.common_green_68e327));
                    if(y1 == y2) {
                        canvas.drawCircle(x,(float) (y1 + y2) / 2,dp2px(3),pointPaint);
                    }else{
                        canvas.drawLine(x, y1, x, y2, pointPaint);
                    }
                    ChartPoint tempPoint = new ChartPoint();
                    tempPoint.setX(x);
                    tempPoint.setY(y2);
                    points.add(tempPoint);
                }
                // Consecutive tops are joined in data order; days without readings were skipped,
                // so the line runs straight across them. connectPaint keeps the default stroke
                // width, so it draws as a hairline.
                if(points != null && points.size() > 1) {
                    for (int i = 0; i < points.size() - 1; i++) {
                        canvas.drawLine(points.get(i).getX(),points.get(i).getY(),points.get(i + 1).getX(),points.get(i + 1).getY(),connectPaint);
                    }
                }
            }
        }
    }

    /**
     * Redraws with the new list; selectedIndex is left as it was.
     */
    public void setDatas(final List<BloodOxygenItem> datas) {
        this.datas = datas;
        invalidate();
    }

    /**
     * Does not redraw; the type takes effect on the next draw, such as the one setDatas triggers.
     */
    public void setType(final int chartType){
        this.chartType = chartType;
    }

    /**
     * Told the new index each time a touch moves the selection to another bar with data; may be
     * left null.
     */
    public OnSelectCallBack callBack;

    public void setOnTouchSelectCallBack(final OnSelectCallBack callBack){
        this.callBack = callBack;
    }

    public interface OnSelectCallBack{
        void onCallBack(int selectedIndex);
    }

    /**
     * Does not redraw; the labels appear on the next draw.
     */
    public void setAvgList(List<String> avg) {
        this.avgList = avg;
    }
}
