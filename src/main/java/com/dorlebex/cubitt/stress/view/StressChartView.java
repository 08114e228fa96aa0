package com.dorlebex.cubitt.stress.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.RangeChartView;

import app.common.base.stress.model.StressRange;

/**
 * Stress ranges on a 0..100 scale until setValueRange.
 */
public class StressChartView extends RangeChartView<StressRange> {
    public StressChartView(Context context) {
        super(context);
        init();
    }

    public StressChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StressChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        rangePaint = barPaint(R.color.green_1, 6);
        minValue = 0;
        maxValue = 100;
    }

    @Override
    public int min(StressRange entry) {
        return entry.getMin();
    }

    @Override
    public int max(StressRange entry) {
        return entry.getMax();
    }

    public void setTimeLabels(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setOnTouchSelectCallBack(TouchSelectCallBack callBack) {
        slotCallBack = callBack;
    }

    public interface TouchSelectCallBack extends SlotCallBack {
    }
}
