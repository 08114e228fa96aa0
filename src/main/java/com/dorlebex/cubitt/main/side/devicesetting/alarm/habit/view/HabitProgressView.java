/*
 * Draws a semicircular gauge. A full upper half-ring is drawn in the track colour, then the
 * progress colour sweeps from the left end clockwise over the top by the progress percentage.
 * onMeasure stores the view's size for onDraw's arc bounds, and setProgress triggers a redraw.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class HabitProgressView extends View {
    public Context context;
    public Paint paint;
    /**
     * Percent of the half-ring that is filled; it stays at 50 until setProgress is called.
     */
    public int progress = 50;
    public int width, height;

    public HabitProgressView(Context context) {
        super(context);
        initPaint(context);
    }

    public HabitProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public HabitProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void initPaint(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // The 6dp stroke is centred on the arc path; the 3dp inset in onDraw is half of it, which
        // keeps the stroke inside the left, top and right edges.
        paint.setStrokeWidth(DensityUtils.dp2px(context, 6f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is twice the view's height, so only its upper half lies inside the view, and
        // the 180°-to-360° arc spans the full height.
        RectF rect = new RectF(DensityUtils.dp2px(context, 3f)
                , DensityUtils.dp2px(context, 3f)
                , width - DensityUtils.dp2px(context, 3f)
                , height * 2);
        // Both colours are read from the skin on every draw, so a skin change shows at the next
        // redraw.
        paint.setColor(SkinCompatResources.getColor(context, R.color.skin_unit_history_bg));
        canvas.drawArc(rect, 180, 180, false, paint);
        paint.setColor(SkinCompatResources.getColor(context, R.color.skin_progress));
        // The sweep is progress/100 of 180°, so 50 gives 90° and ends at the top centre; the float
        // cast keeps 50/100 from becoming 0.
        canvas.drawArc(rect, 180, 180f * ((float) progress / 100), false, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * invalidate schedules onDraw, so the new sweep shows on the next frame.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
