package com.dorlebex.cubitt.daily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity totals as bars rising from the bottom of a 0..max scale. Type 1 is a day of 24 hourly
 * bars, type 2 a week of 7 daily bars. Every slot that has a value can be selected, zero included.
 */
public class DailyChartView extends BaseView {
    public Paint fillPaint;
    public List<Integer> datas = new ArrayList<>();
    public List<String> avgList = new ArrayList<>();
    public int maxValue = 1;

    public DailyChartView(Context context) {
        super(context);
        fillPaint = barPaint(R.color.skin_progress, 1);
    }

    public DailyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = barPaint(R.color.skin_progress, 1);
    }

    public DailyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = barPaint(R.color.skin_progress, 1);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Labels run from the bottom of the scale to its top.
     */
    public void setAvgList(List<String> avgList) {
        this.avgList = avgList == null ? new ArrayList<>() : avgList;
    }

    public void setData(List<Integer> datas, int type, int max) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        slotCount = type == 2 ? 7 : 24;
        maxValue = max;
        touchedSlot = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas, avgList);
        drawXLabels(canvas, slotCount == 7 ? weekLabels() : Arrays.asList("00:00", "12:00", "23:59"));
        drawSelection(canvas);
        float half = slotWidth() * 0.3f;
        float radius = Math.min(half, dp2px(3));
        for (int i = 0; i < Math.min(datas.size(), slotCount); i++) {
            Integer value = datas.get(i);
            if (value == null || value <= 0) {
                continue;
            }
            float x = slotX(i);
            RectF bar = new RectF(x - half, valueY(value, 0, maxValue), x + half, plotRect.bottom);
            canvas.drawRoundRect(bar, radius, radius, fillPaint);
        }
    }

    @Override
    public boolean hasData(int index) {
        return index < datas.size();
    }

    public void setOnTouchSelectCallBack(OnTouchSelectCallBack callBack) {
        slotCallBack = callBack;
    }

    public interface OnTouchSelectCallBack extends SlotCallBack {
    }
}
