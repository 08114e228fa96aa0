package com.dorlebex.cubitt.daily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

/**
 * A horizontal rounded bar filled to a percentage over a light track. Values above 100 fill the
 * whole bar and values below 0 leave it empty.
 */
public class DataBaseBarView extends BaseView {
    public Paint trackPaint;
    public Paint fillPaint;
    public int percent = 0;

    public DataBaseBarView(Context context) {
        super(context);
        init();
    }

    public DataBaseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DataBaseBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 10;
        trackPaint = barPaint(R.color.chart_split, 1);
        fillPaint = barPaint(R.color.skin_progress, 1);
    }

    public void setData(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setPaintBarColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        float fill = getWidth() * Math.max(0, Math.min(100, percent)) / 100f;
        if (fill > 0) {
            // A short fill keeps at least the height as width, so its rounded ends stay round.
            canvas.drawRoundRect(0, 0, Math.max(fill, getHeight()), getHeight(), radius, radius, fillPaint);
        }
    }
}
