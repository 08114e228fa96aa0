package com.dorlebex.cubitt.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

/**
 * One row of a split list: the split number on the left, then a bar whose length is the given
 * percentage of the remaining width, with the split's text written inside the bar. Callers
 * redraw it with invalidate after setBarData.
 */
public class SportBaseBarView extends BaseView {
    public Paint fillPaint;
    public Paint textPaint;
    public String indexText = "";
    public String valueText = "";
    public int percent = 0;

    public SportBaseBarView(Context context) {
        super(context);
        init();
    }

    public SportBaseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportBaseBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 24;
        fillPaint = barPaint(R.color.skin_progress, 1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(12));
        textPaint.setColor(getResources().getColor(R.color.white));
    }

    public void setBarData(String indexText, String valueText, int percent) {
        this.indexText = indexText;
        this.valueText = valueText;
        this.percent = percent;
    }

    public void setPaintBarColor(int color) {
        fillPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseline = getHeight() / 2f + dp2px(4);
        canvas.drawText(indexText, 0, baseline, labelPaint);
        float left = dp2px(28);
        float width = (getWidth() - left) * Math.max(0, Math.min(100, percent)) / 100f;
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(left, 0, left + Math.max(width, getHeight()), getHeight(), radius, radius, fillPaint);
        canvas.drawText(valueText, left + dp2px(8), baseline, textPaint);
    }
}
