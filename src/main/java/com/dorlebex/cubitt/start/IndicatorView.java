/*
 * Draws a row of count filled circles, each 8dp across with 8dp gaps, centred horizontally and
 * vertically in the view. onMeasure caches the measured size and onDraw reads it. update stores
 * the count and a one-based selected index, then redraws.
 */
package com.dorlebex.cubitt.start;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

public class IndicatorView extends View {
    public Context context;
    public Paint paint;
    public int count = 0; // 小球数量
    public int current = 0; // 当前高亮显示第几个小球

    public int width; // 控件宽度 px
    public int height; // 控件高度 px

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
     * Shared by all three constructors so the anti-aliased paint exists before the first draw.
     */
    public final void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 更新外观
     * @param current   当前高亮显示第几个小球
     * @param total         小球总个数
     */
    public void update(int current, int total) {
        this.current = current;
        this.count = total;
        // Schedules onDraw so the new values appear on screen.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制小球
        if (count == 0) {
            // With no balls nothing is drawn, which also avoids the negative span the formula
            // below would give.
            return;
        }
        // Count balls plus count minus one gaps, 8dp each; for example, count 3 at 1px per dp
        // gives 5 × 8 = 40px, and a width of 200 gives leftWidth 80.
        int spaceWidth = (count * 2 - 1) * DensityUtils.dp2px(context,8); // 一个小球占位8dp
        int leftWidth = (width - spaceWidth) / 2;
        for (int i = 0; i < count; i++) {
            // current is one-based: ball i matches when current equals i+1, so current 0 gives no
            // ball the indicator_ball colour.
            if (current == (i + 1)) {
                paint.setColor(SkinCompatResources.getColor(context, R.color.indicator_ball));
            } else {
                paint.setColor(SkinCompatResources.getColor(context, R.color.indicator_red));
            }

            // Centres step by 16dp from leftWidth plus the 4dp radius; continuing the example,
            // they fall at 84, 100 and 116px, each at half the height.
            canvas.drawCircle(leftWidth + DensityUtils.dp2px(context,4) + (i * DensityUtils.dp2px(context,8)*2),
                    height / 2,
                    DensityUtils.dp2px(context,4),
                    paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取宽和高
        width = getMeasuredWidth();
        // Cached so onDraw can centre the row without reading the measured size again.
        height = getMeasuredHeight();
    }
}
