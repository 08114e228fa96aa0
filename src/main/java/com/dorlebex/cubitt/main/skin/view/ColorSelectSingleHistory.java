/*
 * Draws one row of preset color dots, six by default, across a 100 dp tall view, and reports the
 * tapped color through SingleColorSelectListener. onDraw and onTouchEvent compute the same gap
 * from measuredWidth, so the hit columns line up with the drawn dots. The selected color is drawn
 * as a ring with a smaller inner dot.
 */
package com.dorlebex.cubitt.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSelectSingleHistory extends View {

    public Paint paint;
    public float mHeight;
    /**
     * Dot diameter in dp; it also sets the width of each hit column together with the gap.
     */
    public int itemSize = 40;
    public float measuredWidth;
    /**
     * Compared by exact string equality with the entries of colors to decide which dot is
     * highlighted.
     */
    public String indexColor="";
    public SingleColorSelectListener selectCallBack;
    public Context context;

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Every entry must be parseable by Color.parseColor. The gap formula divides by colors.length
     * - 1, so a one-entry array makes the gap non-finite.
     */
    public String[] colors = new String[]{"#93E3FC", "#B18CFE", "#F4A4C0", "#FFC5AB", "#FFFBB9", "#CDE8B5"};

    public ColorSelectSingleHistory(Context context) {
        super(context);
        initView(context);
    }

    public ColorSelectSingleHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorSelectSingleHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rectF = new RectF(0, 0, mHeight, mHeight);
        //间隙 = (总宽度 - 6 * 色块宽度 - px(15 * 2)) / 5
        float gap = (measuredWidth - dpToPx(context,itemSize) * colors.length-dpToPx(context,30))/(colors.length-1);
        //处理色块
        for (int i = 0; i < colors.length; i++) {
            // Dot centers follow 45 + 60 + 174 × i px in that example (105, 279, … 975); the
            // halving of the pixel size is integer division.
            float itemX = dpToPx(context, 15) + dpToPx(context, itemSize) * i + i * gap + dpToPx(context, itemSize) / 2;
            float itemY = mHeight / 2f;
            paint.setColor(Color.parseColor(colors[i]));
            if (colors[i].equals(indexColor)) {
                paint.setStrokeWidth(dpToPx(context, 2));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(itemX, itemY,
                        dpToPx(context, itemSize/2f-1), paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(itemX, itemY,
                        dpToPx(context, itemSize/2f-4), paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(itemX,
                        itemY,
                        dpToPx(context, itemSize/2f), paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        // Height is fixed at 100 dp whatever heightMeasureSpec says, and dots are centered at half
        // of it.
        mHeight = dpToPx(context, 100);
        setMeasuredDimension((int) measuredWidth, (int) mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float x = event.getX();
            float gap = (measuredWidth - dpToPx(context,itemSize) * colors.length-dpToPx(context,30))/(colors.length-1);
            // Each hit column is one dot plus the gap to its right: x = 300 gives (300 - 45) / 174
            // = 1.46, so index 1. The int cast truncates toward zero, so taps in the left padding
            // also land on index 0.
            int index = (int) ((x - dpToPx(context, 15))/(gap+dpToPx(context,itemSize)));
            if (index < colors.length&&index>=0) {
                indexColor = colors[index];
                if (selectCallBack != null) {
                    selectCallBack.onColorSelected(this.colors[index]);
                }
                // Redraws only when a valid dot was hit.
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Does not redraw, and the new array must keep at least two entries for the gap formula.
     */
    public void setColorString(String[] colors) {
        this.colors = colors;
    }

    public void setIndexColor(String indexColor) {
        this.indexColor = indexColor;
        invalidate();
    }

    public void setOnSelectCallBack(SingleColorSelectListener selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    public interface SingleColorSelectListener {
        void onColorSelected(String selectColor);
    }
}
