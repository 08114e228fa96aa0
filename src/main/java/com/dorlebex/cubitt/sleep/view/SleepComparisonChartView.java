/*
 * Draws a smoothed line chart of integer values with a text label in each bottom corner. onMeasure
 * caches the view size and builds a vertical purple gradient. onDraw maps each value between
 * minValue and maxValue into the band between topMargin and the bottom strip, then joins
 * neighbouring points with cubic Béziers from computeControlPoints. The area under the curve is
 * filled with the gradient and the curve is traced in the primary colour. Callers must set
 * dataList, maxValue, minValue and the labels; none of the setters trigger a redraw.
 */
package com.dorlebex.cubitt.sleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.cubitt.R;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SleepComparisonChartView extends View {
    public Context context;
    public Paint paint;
    public String leftLabel = "";
    public String rightLabel = "";
    public float topMargin;
    public float bottomPadding;
    public float leftMargin;
    public float rightMargin;
    public float chartWidth;
    public float chartHeight;
    public int maxValue;
    public int minValue;
    public List<Integer> dataList = new ArrayList();
    public LinearGradient gradient;
    public float curveSmoothness;
    public float curveScale;
    public Paint strokePaint;

    public SleepComparisonChartView(Context context) {
        super(context);
        Color.argb(255, 175, 82, 222);
        Color.argb(127, 175, 82, 222);
        Color.argb(0, 175, 82, 222);
        // At 0.5, both control points computed by computeControlPoints fall on the horizontal
        // midpoint between the two samples.
        this.curveSmoothness = 0.5F;
        this.curveScale = 1.0F;
        this.init(context);
    }


    public SleepComparisonChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Color.argb(255, 175, 82, 222);
        Color.argb(127, 175, 82, 222);
        Color.argb(0, 175, 82, 222);
        this.curveSmoothness = 0.5F;
        this.curveScale = 1.0F;
        this.init(context);
    }

    public SleepComparisonChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Color.argb(255, 175, 82, 222);
        Color.argb(127, 175, 82, 222);
        Color.argb(0, 175, 82, 222);
        this.curveSmoothness = 0.5F;
        this.curveScale = 1.0F;
        this.init(context);
    }

    // Bezier control points between the previous point (x1, y1) and the current point (x2, y2)
    public float[] computeControlPoints(float x1, float y1, float x2, float y2) {
        // Each control point keeps the y of its own endpoint, so every segment leaves and arrives
        // horizontally. For example, (0,100) to (40,60) at 0.5 smoothness and scale 1 gives
        // control points (20,100) and (20,60).
        float[] points = new float[]{this.curveSmoothness * x2 + (1.0F - this.curveSmoothness) * x1, y1 * this.curveScale, (1.0F - this.curveSmoothness) * x2 + this.curveSmoothness * x1, y2 * this.curveScale};
        return points;
    }


    public int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 15dp at density
        // 2.75 is 41.25 + 0.5, which truncates to 41.
        return (int)(dp * this.context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public void init(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.topMargin = (float)this.dpToPx(15.0F);
        this.bottomPadding = (float)this.dpToPx(22.0F);
        // Zero side margins let the curve and the left label start at the very edge of the view.
        this.leftMargin = (float)this.dpToPx(0.0F);
        this.rightMargin = (float)this.dpToPx(0.0F);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(SkinCompatResources.getColor(this.context, R.color.main_content));
        this.paint.setTextSize((float)this.dpToPx(13.0F));
        Rect leftBounds = new Rect();
        Paint leftPaint = this.paint;
        String left = this.leftLabel;
        leftPaint.getTextBounds(left, 0, left.length(), leftBounds);
        // The baseline is placed so the text is centred vertically in the bottom strip; for
        // example, a height of 200, a strip of 66 and text 30 high give 200 - 18 = 182.
        canvas.drawText(this.leftLabel, this.leftMargin, this.chartHeight - (this.bottomPadding - (float)leftBounds.height()) / 2.0F, this.paint);
        Rect rightBounds = new Rect();
        Paint rightPaint = this.paint;
        String right = this.rightLabel;
        rightPaint.getTextBounds(right, 0, right.length(), rightBounds);
        // The right label is right-aligned with a 2dp gap from the edge.
        canvas.drawText(this.rightLabel, this.chartWidth - this.rightMargin - (float)rightBounds.width() - (float)this.dpToPx(2.0F), this.chartHeight - (this.bottomPadding - (float)rightBounds.height()) / 2.0F, this.paint);
        // With an empty list, only the labels are drawn; the list must not be null, because size()
        // is called on it.
        if (this.dataList.size() == 0) {
        } else {
            // maxValue must be greater than minValue; equal values make the float division produce
            // an infinite unit height.
            float unitHeight = (this.chartHeight - this.topMargin - this.bottomPadding) / (float)(this.maxValue - this.minValue);
            // The width is divided by the count rather than count - 1, so the last point sits one
            // step short of the right edge; for example, a width of 300 with 5 values gives a step
            // of 60 and a last x of 240.
            float stepWidth = (this.chartWidth - this.leftMargin - this.rightMargin) / (float)this.dataList.size();
            Path path = new Path();
            for(int i = 0; i < dataList.size(); i++) {
                if (i == 0) {
                    // Values outside minValue..maxValue are not clamped and are drawn above
                    // topMargin or below the baseline.
                    path.moveTo(this.leftMargin + (float)i * stepWidth, this.chartHeight - this.bottomPadding - (float)((Integer)this.dataList.get(i) - this.minValue) * unitHeight);
                } else {
                    float[] controls = this.computeControlPoints(this.leftMargin + (float)(i - 1) * stepWidth, this.chartHeight - this.bottomPadding - (float)((Integer)this.dataList.get(i - 1) - this.minValue) * unitHeight, this.leftMargin + (float)i * stepWidth, this.chartHeight - this.bottomPadding - (float)((Integer)this.dataList.get(i) - this.minValue) * unitHeight);
                    path.cubicTo(controls[0], controls[1], controls[2], controls[3], this.leftMargin + (float)i * stepWidth, this.chartHeight - this.bottomPadding - (float)((Integer)this.dataList.get(i) - this.minValue) * unitHeight);
                }
            }
            this.paint.setShader(this.gradient);

            // The path is open, so the fill closes it with a straight line from the last point
            // back to the first; the gradient fills the area between that line and the curve.
            canvas.drawPath(path, this.paint);
            // The shader is cleared so the labels drawn with this paint on the next frame use a
            // plain colour.
            this.paint.setShader(null);
            this.strokePaint.setColor(SkinCompatResources.getColor(this.context, R.color.primary));
            this.strokePaint.setStrokeWidth((float)this.dpToPx(1.0F));
            this.strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, this.strokePaint);
        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.chartWidth = (float)this.getMeasuredWidth();
        this.chartHeight = (float)this.getMeasuredHeight();
        // The gradient fades from opaque at the top to transparent at three quarters of the
        // height; CLAMP keeps everything below that transparent. It is rebuilt on each measure so
        // it follows the current height.
        this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, this.chartHeight / 4.0F * 3.0F, Color.parseColor("#AF52DE"), Color.parseColor("#00AF52DE"), Shader.TileMode.CLAMP);
    }

    /**
     * The list is stored by reference and no redraw is requested; callers must invalidate() to
     * show the new data.
     */
    public void setDataList(List<Integer> dataList) {
        this.dataList = dataList;
    }
}
