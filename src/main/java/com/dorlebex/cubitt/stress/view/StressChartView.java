package com.dorlebex.cubitt.stress.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import app.common.base.stress.model.StressRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stress ranges, one vertical bar per slot from the slot's minimum to its maximum. Type 1 is a
 * day of 24 hourly slots, any other type one hour of twelve 5-minute slots. Slots whose maximum is
 * 0 hold no readings and cannot be selected.
 */
public class StressChartView extends BaseView {
    public Paint rangePaint;
    public List<StressRange> datas = new ArrayList<>();
    public List<String> valueLabels = new ArrayList<>();
    public String startTime = "";
    public String endTime = "";
    public int minValue = 0;
    public int maxValue = 100;
    public TouchSelectCallBack callBack;

    public StressChartView(Context context) {
        super(context);
        rangePaint = barPaint(R.color.green_1, 6);
    }

    public StressChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rangePaint = barPaint(R.color.green_1, 6);
    }

    public StressChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rangePaint = barPaint(R.color.green_1, 6);
    }

    public void setTimeLabels(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The bounds may come in either order; the smaller becomes the bottom of the scale.
     */
    public void setValueRange(int first, int second) {
        minValue = Math.min(first, second);
        maxValue = Math.max(first, second);
    }

    public void setData(List<StressRange> datas, List<Integer> axisValues, int type) {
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
                StressRange entry = datas.get(i);
                drawRangeBar(canvas, i, valueY(entry.getMin(), minValue, maxValue),
                        valueY(entry.getMax(), minValue, maxValue), 0, rangePaint);
            }
        }
    }

    @Override
    public boolean hasData(int index) {
        return index < datas.size() && datas.get(index) != null && datas.get(index).getMax() != 0;
    }

    @Override
    public void onSlotSelected(int index) {
        if (callBack != null) {
            callBack.onCallBack(index);
        }
    }

    public void setOnTouchSelectCallBack(TouchSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public interface TouchSelectCallBack {
        void onCallBack(int index);
    }
}
