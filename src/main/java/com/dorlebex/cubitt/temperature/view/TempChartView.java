package com.dorlebex.cubitt.temperature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import app.base.module.temperature.model.OxygenPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Body temperature ranges, one bar per slot from the minimum to the maximum reading. Type 1 is a
 * day of 24 hourly slots, type 2 a week of 7 daily slots. A maximum of 0 marks a slot without
 * readings.
 */
public class TempChartView extends BaseView {
    public Paint rangePaint;
    public List<OxygenPoint> datas = new ArrayList<>();
    public List<String> avgList = new ArrayList<>();
    public float maxValue = 40f;
    public float minValue = 35f;

    public TempChartView(Context context) {
        super(context);
        init();
    }

    public TempChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        rangePaint = barPaint(R.color.skin_progress, 6);
        slotCount = 24;
    }

    public void setType(int type) {
        slotCount = type == 2 ? 7 : 24;
        touchedSlot = -1;
    }

    /**
     * Labels run from the bottom of the scale to its top.
     */
    public void setAvgList(List<String> avgList) {
        this.avgList = avgList == null ? new ArrayList<>() : avgList;
    }

    public void setValueRange(float max, float min) {
        maxValue = max;
        minValue = min;
    }

    public void setDatas(List<OxygenPoint> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        touchedSlot = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas, avgList);
        drawXLabels(canvas, slotCount == 7 ? weekLabels() : Arrays.asList("00:00", "23:59"));
        drawSelection(canvas);
        for (int i = 0; i < Math.min(datas.size(), slotCount); i++) {
            if (hasData(i)) {
                OxygenPoint point = datas.get(i);
                drawRangeBar(canvas, i, valueY(point.getMin(), minValue, maxValue),
                        valueY(point.getMax(), minValue, maxValue), 0, rangePaint);
            }
        }
    }

    @Override
    public boolean hasData(int index) {
        return index < datas.size() && datas.get(index) != null && datas.get(index).getMax() != 0;
    }

    public void setOnTouchSelectCallBack(OnTouchSelectCallBack callBack) {
        slotCallBack = callBack;
    }

    public interface OnTouchSelectCallBack extends SlotCallBack {
    }
}
