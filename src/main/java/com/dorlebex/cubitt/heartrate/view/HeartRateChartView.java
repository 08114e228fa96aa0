package com.dorlebex.cubitt.heartrate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.RangeChartView;

import app.modules.core.heartrate.model.HeartRateEntry;

/**
 * Heart-rate ranges on a 40..200 scale until setValueRange.
 */
public class HeartRateChartView extends RangeChartView<HeartRateEntry> {
    public HeartRateChartView(Context context) {
        super(context);
        init();
    }

    public HeartRateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeartRateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        rangePaint = barPaint(R.color.heart_color, 6);
        minValue = 40;
        maxValue = 200;
    }

    @Override
    public int min(HeartRateEntry entry) {
        return entry.getMin();
    }

    @Override
    public int max(HeartRateEntry entry) {
        return entry.getMax();
    }

    public void setTimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setOnTouchSelectCallBack(OnTouchSelectCallBack callBack) {
        slotCallBack = callBack;
    }

    public interface OnTouchSelectCallBack extends SlotCallBack {
    }
}
