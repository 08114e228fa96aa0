package com.dorlebex.cubitt.main.view.maincenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

/**
 * The goal ring of the home banner: a faint full track and an arc over it for percent (the share
 * of the goal, 0-1, clamped), starting at the top and running clockwise.
 */
public class CenterCycleView extends View {
    public Paint paint;
    public float percent = 0f;
    public int progressColor = 0xFF000000;
    public float startAngle = -90f;
    public float sweepAngle = 360f;

    public CenterCycleView(Context context) {
        super(context);
        initPaint(context);
    }

    public CenterCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CenterCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 10f));
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtils.dp2px(getContext(), 160f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so a half-stroke inset keeps it inside the view.
        float inset = paint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        RectF oval = new RectF(inset, inset, side - inset, side - inset);
        oval.offset((getWidth() - side) / 2, (getHeight() - side) / 2);
        paint.setColor(progressColor);
        paint.setAlpha(40);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        paint.setAlpha(255);
        canvas.drawArc(oval, startAngle, sweepAngle * Math.max(0f, Math.min(1f, percent)), false, paint);
    }
}
