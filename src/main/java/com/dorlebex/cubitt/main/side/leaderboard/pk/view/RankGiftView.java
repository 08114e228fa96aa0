/*
 * Draws a ring as two concentric discs: an outer disc in one skin color and, on top of it, a disc
 * 8dp smaller in radius in another color, leaving an 8dp band at the edge. Both radii come from
 * the width cached in onMeasure. The colors are read from the skin on every draw, so setProgress,
 * which only invalidates, repaints with the current skin colors.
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

public class RankGiftView extends View {



    public Context context;
    public Paint paint = new Paint();
    public int measuredWidth;
    public int measuredHeight;


    public RankGiftView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context){
        this.context=context;
        paint.setAntiAlias(true);
    }

    public RankGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_mine_entry));
        // The radius is half the measured width, and the disc is centred in the view.
        canvas.drawCircle(measuredWidth/2,measuredHeight/2,measuredWidth/2,paint);

        paint.setColor(SkinCompatResources.getColor(context,R.color.v5_item_pk));
        // Suppose the view is 100px wide and dp2px returns 16 for 8dp. The inner radius is then
        // 50−16 = 34px, which leaves an outer band 16px thick.
        canvas.drawCircle(measuredWidth/2,measuredHeight/2,measuredWidth/2-DensityUtils.dp2px(context,8)
                ,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    public void setProgress(int progress) {

        invalidate();
    }

}
