/*
 * Draws a horizontal two-sided comparison bar. The layers are a rounded background, an inset track
 * whose left part is one skin color and right part another, and a slanted divider at the split.
 * The split point comes from progress, clamped to 10–90, and from the size cached by onMeasure, so
 * a layout pass must come before drawing. setProgress stores the clamped value and invalidates.
 * setBgColor only stores the color for the next draw.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

import com.dorlebex.cubitt.R;

import skin.support.content.res.SkinCompatResources;

public class PKProgressView extends View {
    

    public Context context;
    public Paint paint = new Paint();
    public int measuredWidth;
    public int measuredHeight;
    public int progress = 50;
    // Color.WHITE (-1) means "not set yet", resolved from the skin on first draw
    public int bgColor = Color.WHITE;


    public PKProgressView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context){
        this.context=context;
        paint.setAntiAlias(true);
    }

    public PKProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // White is the unset marker, so an explicit Color.WHITE from setBgColor is also replaced
        // by the skin color.
        if (bgColor==Color.WHITE){
            bgColor=SkinCompatResources.getColor(context,R.color.v5_item_pk);
        }
        paint.setColor(bgColor);
        canvas.drawRoundRect(0,0,measuredWidth,measuredHeight,measuredWidth/2,measuredWidth/2,paint);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5));
        // The whole track is first painted in the left-hand color, inset 8.5dp on each side and
        // 6dp top and bottom; the right segment is then drawn over part of it.
        canvas.drawRoundRect(DensityUtils.dp2px(context,8.5f)
                ,DensityUtils.dp2px(context,6),measuredWidth-DensityUtils.dp2px(context,8.5f)
                ,measuredHeight-DensityUtils.dp2px(context,6)
                ,DensityUtils.dp2px(context,4),DensityUtils.dp2px(context,4),paint);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_pk_item2_progress));
        // The split position in pixels is the track width (view width minus 2×8.5dp, i.e. 17dp)
        // scaled by progress, plus the 8.5dp left inset. If dp2px gives 17 for 8.5dp and 34 for
        // 17dp, a 334px view at progress 50 gives 300×0.5+17 = 167.
        int x=(int)((measuredWidth-DensityUtils.dp2px(context,17))*((double)progress/100))+DensityUtils.dp2px(context,8.5f);
        // The right segment runs from the split to the track's right end in the second color and
        // covers that part of the track.
        canvas.drawRoundRect(x,DensityUtils.dp2px(context,6),measuredWidth-DensityUtils.dp2px(context,8.5f)
                ,measuredHeight-DensityUtils.dp2px(context,6)
                , DensityUtils.dp2px(context,4), DensityUtils.dp2px(context,4),paint);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_top));
        // The path is rebuilt on every draw because its points depend on x. It is a full-height
        // quadrilateral: the top edge runs from x+4dp to x+14dp and the bottom edge from x−6dp to
        // x+4dp, so it leans across the split point.
        Path path=new Path();
        path.moveTo(x+DensityUtils.dp2px(context,4),0);
        path.lineTo(x+ DensityUtils.dp2px(context,4)+DensityUtils.dp2px(context,10),0);
        path.lineTo(x+DensityUtils.dp2px(context,4),measuredHeight);
        path.lineTo(x+ DensityUtils.dp2px(context,4)-DensityUtils.dp2px(context,10),measuredHeight);
        path.lineTo(x+DensityUtils.dp2px(context,4),0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path,paint);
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
        // Clamped to 10–90, so each side of the split keeps at least a tenth of the track.
        progress=progress<10?10:progress;
        progress = progress>90?90:progress;
        this.progress = progress;
        invalidate();
    }
}
