package com.dorlebex.cubitt.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The stride (cadence) samples of a workout on the same axes as the altitude chart, each sample
 * drawn as a thin bar rising from the bottom.
 */
public class SportStrideView extends SportAltitudeView {

    public SportStrideView(Context context) {
        super(context);
    }

    public SportStrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportStrideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawData(Canvas canvas) {
        linePaint.setStrokeWidth(Math.max(1f, Math.min(dp2px(4), plotRect.width() / dataList.size() * 0.6f)));
        for (int i = 0; i < dataList.size(); i++) {
            float value = dataList.get(i).floatValue();
            if (value > 0) {
                float x = pointX(i);
                canvas.drawLine(x, plotRect.bottom, x, valueY(value, minValue, maxValue), linePaint);
            }
        }
    }
}
