package com.dorlebex.cubitt.main.view.maincenter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goal ring of the other banner layout, drawn as a 270° gauge open at the bottom.
 */
public class CenterCycleManView extends CenterCycleView {

    public CenterCycleManView(Context context) {
        super(context);
    }

    public CenterCycleManView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCycleManView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPaint(Context context) {
        super.initPaint(context);
        startAngle = 135f;
        sweepAngle = 270f;
    }
}
