/*
 * Draws a horizontal level bar: a rounded background that fills the view and, when progress is
 * above zero, a fill bar inset 7dp left and right and 6dp top and bottom. The fill's length scales
 * with progress on a 0–100 scale. onMeasure caches the size that onDraw reads, and setProgress
 * clamps the value, stores it and invalidates.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import com.dorlebex.cubitt.R;

import skin.support.content.res.SkinCompatResources;

public class RankProgressView extends View {

    public Context context;
    public Paint paint = new Paint();
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Starts at 0, so only the background is drawn until setProgress supplies a positive value.
     */
    public int progress = 0;


    public RankProgressView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context){
        this.context=context;
        paint.setAntiAlias(true);
    }

    public RankProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_mine_entry));
        canvas.drawRoundRect(0,0,measuredWidth,measuredHeight,measuredWidth/2,measuredWidth/2,paint);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_top));
        // The fill's right edge is 7dp plus the inner width (view width minus 14dp) times
        // progress/100. For example, a 214px view where 7dp is 7px, at progress 25, gives
        // 7+200×0.25 = 57. At progress 0 no fill is drawn at all.
        if (progress>0)
            canvas.drawRoundRect(DensityUtils.dp2px(context,7)
                    ,DensityUtils.dp2px(context,6)
                    ,(int)((measuredWidth-DensityUtils.dp2px(context,14))*((double)progress/100))+DensityUtils.dp2px(context,7)
                    ,measuredHeight-DensityUtils.dp2px(context,6)
                    , DensityUtils.dp2px(context,4), DensityUtils.dp2px(context,4),paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setProgress(int progress) {
        // Clamped to 0–100, so the fill's right edge never passes the right-hand 7dp inset.
        progress=progress<0?0:progress;
        progress = progress>100?100:progress;
        this.progress = progress;
        invalidate();
    }
}
