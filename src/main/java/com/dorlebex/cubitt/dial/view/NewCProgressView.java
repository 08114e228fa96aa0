package com.dorlebex.cubitt.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

/**
 * The round progress of the preparing step: a track circle and a clockwise arc from the top for
 * progress percent (0-100, clamped).
 */
public class NewCProgressView extends BaseView {
    public Paint trackPaint;
    public Paint arcPaint;
    public int progress = 0;

    public NewCProgressView(Context context) {
        super(context);
        init();
    }

    public NewCProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewCProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        trackPaint = barPaint(R.color.chart_split, 4);
        trackPaint.setStyle(Paint.Style.STROKE);
        arcPaint = barPaint(R.color.skin_progress, 4);
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp2px(48);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(inset, inset, side - inset, side - inset);
        oval.offset((getWidth() - side) / 2, (getHeight() - side) / 2);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
    }
}
