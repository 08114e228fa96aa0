package com.dorlebex.cubitt.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

/**
 * The thin line joining two steps of the watch-face push dialog, filled from the left to progress
 * percent (0-100, clamped).
 */
public class ProgressView extends BaseView {
    public Paint trackPaint;
    public Paint fillPaint;
    public int progress = 0;

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 3;
        trackPaint = barPaint(R.color.chart_split, 3);
        fillPaint = barPaint(R.color.skin_progress, 3);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp2px(48), widthMeasureSpec), resolveSize(dp2px(defaultHeightDp), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
    }
}
