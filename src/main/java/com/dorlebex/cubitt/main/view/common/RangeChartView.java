package com.dorlebex.cubitt.main.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ranges, one vertical bar per slot from the slot's minimum to its maximum. Type 1 is a day of 24
 * hourly slots, any other type one hour of twelve 5-minute slots. Slots whose maximum is 0 hold no
 * readings and cannot be selected.
 */
public abstract class RangeChartView<T> extends BaseView {
    public Paint rangePaint;
    public List<T> datas = new ArrayList<>();
    public List<String> valueLabels = new ArrayList<>();
    public String startTime = "";
    public String endTime = "";
    public int minValue;
    public int maxValue;

    public RangeChartView(Context context) {
        super(context);
    }

    public RangeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int min(T entry);

    public abstract int max(T entry);

    /**
     * The bounds may come in either order; the smaller becomes the bottom of the scale.
     */
    public void setValueRange(int first, int second) {
        minValue = Math.min(first, second);
        maxValue = Math.max(first, second);
    }

    public void setData(List<T> datas, List<Integer> axisValues, int type) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        valueLabels = toLabels(axisValues);
        slotCount = type == 1 ? 24 : 12;
        touchedSlot = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas, valueLabels);
        drawXLabels(canvas, Arrays.asList(startTime, endTime));
        drawSelection(canvas);
        for (int i = 0; i < Math.min(datas.size(), slotCount); i++) {
            if (hasData(i)) {
                T entry = datas.get(i);
                drawRangeBar(canvas, i, valueY(min(entry), minValue, maxValue),
                        valueY(max(entry), minValue, maxValue), 0, rangePaint);
            }
        }
    }

    @Override
    public boolean hasData(int index) {
        return index < datas.size() && datas.get(index) != null && max(datas.get(index)) != 0;
    }
}
