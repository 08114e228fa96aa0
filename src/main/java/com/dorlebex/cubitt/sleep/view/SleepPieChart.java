/*
 * Draws a filled circle in one colour with a pie wedge in a second colour, whose sweep is progress
 * read as a percentage. Sizes come from onMeasure, and setProgress stores the value and redraws.
 */
package com.dorlebex.cubitt.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import com.dorlebex.cubitt.R;

import skin.support.content.res.SkinCompatResources;

public class SleepPieChart extends View {
    public Context context;
    public Paint paint;
    public float chartWidth;
    public float chartHeight;
    public int progress = 0;

    public SleepPieChart(Context context) {
        super(context);
        init(context);
    }

    public SleepPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_manual_color));
        // The radius is half the width less 10dp, leaving 5dp between the circle and the view's
        // left and right edges; the circle is centred in the view.
        float r = (chartWidth - DensityUtils.dp2px(context, 10f)) / 2;
        canvas.drawCircle(chartWidth / 2, chartHeight / 2, r, paint);
        // Zero progress shows only the circle.
        if (progress==0) {
            return;
        }
        RectF rectF = new RectF(0, 0, chartWidth, chartHeight);
        paint.setColor(SkinCompatResources.getColor(context, R.color.sleep_auto_color));
        // Sweeps progress × 3.6 degrees clockwise from the 3 o'clock position, so 25 gives 90
        // degrees. The wedge's oval is the whole view, which is larger than the circle.
        canvas.drawArc(rectF, 0, progress * 3.6f, true, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        chartWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
