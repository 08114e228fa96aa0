/*
 * Draws a horizontal row of page indicators, with the item at index current as a 40dp by 8dp
 * rounded bar in mainColor and every other item as an 8dp dot in a skin color. Callers set count,
 * then current and mainColor. setCount does not trigger a redraw, so a new count only shows on the
 * next invalidate, such as the one in setCurrent or setMainColor.
 */
package com.dorlebex.cubitt.start.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class IndicatorView extends View {
    public Paint paint;
    public Context context;
    //当前的位置
    public int current;
    public int count;
    public int mainColor;

    public IndicatorView(Context context) {
        super(context);
        init(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }




    /**
     * All three constructors call this. It creates one anti-aliased Paint that every draw reuses,
     * and its color is set again before each shape.
     */
    public final void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    // 当前位置画圆角矩形，其余位置画圆点
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example with count 3 and current 1: a dot fills 0–8dp and offset becomes 18dp, the bar
        // fills 18–58dp and offset becomes 68dp, and the last dot fills 68–76dp.
        int offset=0;
        for (int i = 0; i < count; i++) {
            if (i == current) {
                RectF rectF = new RectF(offset, 0, offset + DensityUtils.dp2px(context, 40), DensityUtils.dp2px(context, 8));
                paint.setColor(mainColor);
                canvas.drawRoundRect(rectF, DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4), paint);
                offset+=DensityUtils.dp2px(context, 50);
            } else {
                // The dot color is read from the skin resources on every draw, so a skin change
                // shows at the next redraw.
                paint.setColor(SkinCompatResources.getColor(context, 2131100132));
                // The center is at offset+4dp and y 4dp with radius 4dp, so each dot fills an 8dp
                // box that lines up with the bar's 8dp height.
                canvas.drawCircle(offset+DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4), paint);
                offset+=DensityUtils.dp2px(context, 18);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth=getMeasuredWidth();
        int mHeight=getMeasuredHeight();
    }

    /**
     * This does not invalidate, so call it before setCurrent or setMainColor, or invalidate
     * afterwards.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        invalidate();
    }
}
