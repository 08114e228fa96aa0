package com.dorlebex.cubitt.bloodpressure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import app.core.main.health.model.BloodPressureDay;
import app.core.main.health.model.BloodPressureRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Blood pressure per slot: the systolic range and the diastolic range as two bars side by side.
 * Type 1 is a day of 24 hourly slots, type 2 a week of 7 daily slots. Slots without a systolic
 * reading cannot be selected.
 */
public class BloodPressureChartView extends BaseView {
    public Paint systolicPaint;
    public Paint diastolicPaint;
    public List<BloodPressureDay> datas = new ArrayList<>();
    public List<String> valueLabels = new ArrayList<>();
    public int minValue = 40;
    public int maxValue = 200;

    public BloodPressureChartView(Context context) {
        super(context);
        init();
    }

    public BloodPressureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BloodPressureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        systolicPaint = barPaint(R.color.heart_color, 5);
        diastolicPaint = barPaint(R.color.skin_progress, 5);
        slotCount = 24;
    }

    public void setType(int type) {
        slotCount = type == 2 ? 7 : 24;
        touchedSlot = -1;
    }

    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
    }

    /**
     * labels run from the bottom of the scale to its top.
     */
    public void setData(List<BloodPressureDay> datas, List<String> labels) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        valueLabels = labels == null ? new ArrayList<>() : labels;
        touchedSlot = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas, valueLabels);
        drawXLabels(canvas, slotCount == 7 ? weekLabels() : Arrays.asList("00:00", "23:59"));
        drawSelection(canvas);
        float offset = Math.min(slotWidth() / 4, dp2px(4));
        for (int i = 0; i < Math.min(datas.size(), slotCount); i++) {
            if (!hasData(i)) {
                continue;
            }
            drawRange(canvas, i, datas.get(i).getSystolic(), -offset, systolicPaint);
            drawRange(canvas, i, datas.get(i).getDiastolic(), offset, diastolicPaint);
        }
    }

    public final void drawRange(Canvas canvas, int index, BloodPressureRange range, float offset, Paint paint) {
        if (range != null && range.getMax() != 0) {
            drawRangeBar(canvas, index, valueY(range.getMin(), minValue, maxValue),
                    valueY(range.getMax(), minValue, maxValue), offset, paint);
        }
    }

    @Override
    public boolean hasData(int index) {
        return index < datas.size() && datas.get(index) != null && datas.get(index).getSystolic() != null
                && datas.get(index).getSystolic().getMax() != 0;
    }

    public void setOnTouchSelectCallBack(OnTouchSelectCallBack callBack) {
        slotCallBack = callBack;
    }

    public interface OnTouchSelectCallBack extends SlotCallBack {
    }
}
