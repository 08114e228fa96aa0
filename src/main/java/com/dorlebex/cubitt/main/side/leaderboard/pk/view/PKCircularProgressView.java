/*
 * Draws a round progress indicator: a filled disc in a background color with an arc on top that
 * starts at twelve o'clock and sweeps clockwise in proportion to progress on a 0–100 scale.
 * onMeasure caches the measured size, and onDraw uses it for every coordinate, so a layout pass
 * must run before drawing. setProgress stores the value and calls invalidate to trigger onDraw.
 * setBgColor only stores the color, which shows on the next draw.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import com.dorlebex.cubitt.R;

import skin.support.content.res.SkinCompatResources;

public class PKCircularProgressView extends View {

    public Context context;
    public Paint paint = new Paint();
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Percentage read by onDraw; until setProgress is called the view draws a half ring.
     */
    public int progress = 50;
    // Color.WHITE (-1) means "not set yet", resolved from the skin on first draw
    public int bgColor = Color.WHITE;


    public PKCircularProgressView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context){
        this.context=context;
        paint.setAntiAlias(true);
    }

    public PKCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because white is the unset marker, a caller passing Color.WHITE to setBgColor also ends
        // up with the skin color here.
        if (bgColor==Color.WHITE){
            bgColor=SkinCompatResources.getColor(context,R.color.v5_white);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawCircle(measuredWidth/2,measuredHeight/2,measuredWidth/2,paint);

        // The oval is inset 3dp, half of the 6dp stroke, so the stroke's outer edge lands on the
        // view's edge instead of spilling past it.
        paint.setStrokeWidth(DensityUtils.dp2px(context,6));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_block_left));
        RectF oval=new RectF(DensityUtils.dp2px(context,3),
                DensityUtils.dp2px(context,3),
                measuredWidth-DensityUtils.dp2px(context,3),
                measuredHeight-DensityUtils.dp2px(context,3));
        // -90 degrees is twelve o'clock, and each percent adds 3.6 degrees. For example, progress
        // 50 sweeps 180 degrees and ends at six o'clock.
        canvas.drawArc(oval,-90,360*((float) progress /100),false,paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgress(int progress) {
        // Values below 5 become 5, so an arc of at least 18 degrees is always drawn; larger values
        // are kept as given.
        this.progress = progress<5?5:progress;
        invalidate();
    }
}
