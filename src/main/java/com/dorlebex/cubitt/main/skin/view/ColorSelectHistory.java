/*
 * Draws the saved color history as a grid of dots to the right of a square swatch of the selected
 * color, and reports taps to an OnColorSelectListener. Colors are loaded from PrefsUtils under
 * "COLOR_SELECT_HISTORY" at construction and after each removal. The area right of the itemSize
 * strip is split into 7 columns. On the top row, column 0 is a minus button that deletes the
 * selected color, and columns 1 to 6 show colors[0] to colors[5]. The bottom row starts at
 * colors[6]. Drawing and hit-testing both rely on measuredWidth and mHeight, which onMeasure sets.
 */
package com.dorlebex.cubitt.main.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.cubitt.R;

import app.util.PrefsUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ColorSelectHistory extends View {

    public Paint paint;
    /**
     * In dp, this is both the view's fixed height and the width of the left swatch strip that taps
     * ignore.
     */
    public int itemSize = 72;
    /**
     * Dot diameter in dp.
     */
    public int dotSize = 30;
    public float measuredWidth;
    /**
     * An empty value means nothing is selected; onDraw then skips the swatch and highlights no
     * dot.
     */
    public String indexColor="";
    public OnColorSelectListener selectCallBack;
    public float mHeight;
    public Context context;
    public String[] colors = new String[0];

    public ColorSelectHistory(Context context) {
        super(context);
        initView(context);
    }

    public ColorSelectHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorSelectHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Does nothing if no color is selected or the history is empty. Afterwards the array is
     * reloaded from preferences and redrawn, but indexColor keeps its value.
     */
    public final void removeSelectedColor() {
        if (!TextUtils.isEmpty(indexColor)) {
            if (colors.length > 0) {
                removeColorFromHistory(indexColor);
                getHistory();
            }
        }
    }
    /**
     * Every stored entry equal to color is dropped and the list is written back under the same
     * key. A null or empty list is left unwritten.
     */
    public void removeColorFromHistory(String color) {
        List<String> list = (List) PrefsUtils.getObject(context, "COLOR_SELECT_HISTORY");
        if (list!=null&&list.size()>0){
            int removeIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(color)){
                    removeIndex = i;
                    list.remove(removeIndex);
                }
            }
            PrefsUtils.putObject(context, "COLOR_SELECT_HISTORY",list);
        }
    }

    public void initView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        getHistory();
    }

    /**
     * 获取历史颜色记录
     */
    public void getHistory(){

        List<String> list = (List) PrefsUtils.getObject(context, "COLOR_SELECT_HISTORY");
        if (list!=null&&list.size()>0){
            this.colors = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                this.colors[i] = list.get(i);
            }
        }else{
            this.colors = new String[]{};
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The swatch is a square mHeight on each side with 10 dp corners. It is filled white first
        // and then with the chosen color, so translucent colors show over white.
        RectF rectF = new RectF(0, 0, mHeight, mHeight);

        if (!TextUtils.isEmpty(indexColor)) {
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawRoundRect(rectF, dpToPx(context, 10), dpToPx(context, 10), paint);
            Log.d("ColorSelectHistory","onDraw: "+indexColor);
            paint.setColor(Color.parseColor(indexColor));
            canvas.drawRoundRect(rectF, dpToPx(context, 10), dpToPx(context, 10), paint);
        }
        //每行7个位置，间隙 = (总宽度 - itemSize) / 7 - 色块宽度
        float gap = (measuredWidth - dpToPx(context,itemSize))/7-dpToPx(context,dotSize);
        float startX = dpToPx(context, itemSize);
        //处理色块
        for (int i = 0; i < colors.length+1; i++) {
            // An empty history draws nothing, not even the minus button.
            if (colors.length>0) {
                //第一个，取一个空心圆，描边宽度1dp
                if (i == 0) {
                    int color = SkinCompatResources.getColor(context, R.color.color_0000_005_t0);
                    paint.setColor(color);
                    paint.setStrokeWidth(dpToPx(context, 1));
                    paint.setStyle(Paint.Style.STROKE);
                    // The outline radius is 1 dp less than the dot radius, so the stroke stays
                    // inside the dot. The minus line that follows spans half the dot's width
                    // through its center.
                    canvas.drawCircle(gap * (1 + i) + startX + dpToPx(context, dotSize) * i+dpToPx(context,dotSize/2f), dpToPx(context, dotSize/2f),
                            dpToPx(context, dotSize/2f-1), paint);
                    //画一个减号
                    canvas.drawLine(gap * (1 + i) + startX + dpToPx(context, dotSize) * i+dpToPx(context,dotSize/2f)- dpToPx(context,dotSize/4f),
                            dpToPx(context, dotSize / 2f),
                            gap * (1 + i) + startX + dpToPx(context, dotSize) * i+ dpToPx(context,dotSize/2f)+dpToPx(context,dotSize/4f),
                            dpToPx(context,dotSize/2f),
                            paint);
                    paint.setStrokeWidth(0);
                }

                // Top-row dots: i from 1 to 6 sit centered vertically on the upper dot band.
                if (i!=0&&i<7){
                    paint.setColor(Color.parseColor(colors[i-1]));
                    float itemX = gap * (1 + i) + startX + dpToPx(context, dotSize) * i+dpToPx(context,dotSize/2f);
                    float itemY = dpToPx(context, dotSize/2f);
                    // A selected dot is drawn as a ring plus an inner fill 4 dp smaller in radius,
                    // both in its own color.
                    if (colors[i-1].equals(indexColor)) {
                        paint.setStrokeWidth(dpToPx(context, 2));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(itemX, itemY,
                                dpToPx(context, dotSize/2f-1), paint);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(itemX, itemY,
                                dpToPx(context, dotSize/2f-4), paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(itemX,
                                itemY,
                                dpToPx(context, dotSize/2f), paint);
                    }
                }

                // Bottom row: colors[6] onward sit at column i % 7, with their bottom edge on the
                // view's bottom at itemSize dp.
                if (i>=7){
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.parseColor(colors[i-1]));
                    float itemX = gap * (1 + i%7) + startX + dpToPx(context, dotSize) * (i%7)+dpToPx(context,dotSize/2f);
                    float itemY = dpToPx(context, itemSize) - dpToPx(context, dotSize/2f);
                    if (colors[i-1].equals(indexColor)) {
                        paint.setStrokeWidth(dpToPx(context, 2));
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(itemX,itemY,
                                dpToPx(context, dotSize/2f-1), paint);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(itemX,itemY,
                                dpToPx(context, dotSize/2f-4), paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(itemX, itemY, dpToPx(context, dotSize/2f), paint);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the width super measured, but forces the height to itemSize dp whatever
        // heightMeasureSpec says.
        measuredWidth = getMeasuredWidth();
        mHeight = dpToPx(context, itemSize);
        setMeasuredDimension((int) measuredWidth, (int) mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taps over the swatch strip are ignored; the upper half of the height selects the top
            // row, the lower half the bottom row.
            if (event.getX()>dpToPx(context,itemSize)){
                if (event.getY()<mHeight/2f){
                    // Column = (x - strip) / ((width - strip) / 7). With the numbers above, x =
                    // 400 gives 184 / 123.4 = 1.49, so index 1 and colors[0].
                    int index = (int) ((event.getX() - dpToPx(context, itemSize)) / ((measuredWidth - dpToPx(context, itemSize)) / 7));
                    if (index == 0) {
                        removeSelectedColor();
                    } else {
                        // The bound skips empty columns when fewer than six colors are stored.
                        if (index < colors.length+1) {
                            indexColor = colors[index-1];
                            if (selectCallBack != null) {
                                selectCallBack.onColorSelected(this.colors[index-1]);
                            }
                        }
                    }
                }else {
                    // The same column formula is used, shifted by 6 because the bottom row begins
                    // at colors[6].
                    int index = (int) ((event.getX() - dpToPx(context, itemSize)) / ((measuredWidth - dpToPx(context, itemSize)) / 7));
                    // 第二行第一个位置显示的是 colors[6]
                    if (index+6<colors.length){
                        indexColor = colors[index+6];
                        if (selectCallBack != null) {
                            selectCallBack.onColorSelected(this.colors[index+6]);
                        }
                    }
                }
                // Redraws after any tap right of the strip, even if nothing changed.
                invalidate();
            }
        }
        // Only ACTION_DOWN is acted on; selection does not depend on what super returns.
        return super.onTouchEvent(event);
    }

    /**
     * Does not redraw; the new array appears on the next invalidate and is replaced by the next
     * getHistory call.
     */
    public void setColorString(String[] colors) {
        this.colors = colors;
    }

    /**
     * A non-empty value must be parseable by Color.parseColor, because onDraw fills the swatch
     * with it.
     */
    public void setIndexColor(String indexColor) {
        this.indexColor = indexColor;
        invalidate();
    }

    public void setOnSelectCallBack(OnColorSelectListener selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    public interface OnColorSelectListener {
        void onColorSelected(String color);
    }
}
