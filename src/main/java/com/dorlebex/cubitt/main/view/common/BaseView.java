package com.dorlebex.cubitt.main.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.dorlebex.cubitt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Base of the app's chart views. A wrap_content chart takes the full width offered and
 * defaultHeightDp of height. plotRect leaves a strip on the right for value labels and one at the
 * bottom for time labels; the plot is split into slotCount equal slots. While slotCount is above
 * 0, touching or dragging selects the slot under the finger, and onSlotSelected reports it (by
 * default to slotCallBack).
 */
public class BaseView extends View {
    public RectF plotRect = new RectF();
    public int defaultHeightDp = 200;
    public int slotCount = 0;
    public int touchedSlot = -1;
    public Paint axisPaint;
    public Paint labelPaint;
    public Paint markPaint;
    public SlotCallBack slotCallBack;

    public BaseView(Context context) {
        super(context);
        initBase(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBase(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBase(context);
    }

    public final void initBase(Context context) {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(dp2px(1));
        axisPaint.setColor(SkinCompatResources.getColor(context, R.color.common_gray_282828));
        axisPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(dp2px(11));
        labelPaint.setColor(SkinCompatResources.getColor(context, R.color.text_secondary_color));

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setStrokeWidth(dp2px(1));
        markPaint.setColor(SkinCompatResources.getColor(context, R.color.common_green_69ff2c));
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? dp2px(320) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(dp2px(defaultHeightDp), heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        plotRect.set(dp2px(1), dp2px(8), w - dp2px(40), h - dp2px(24));
    }

    public float slotWidth() {
        return plotRect.width() / Math.max(1, slotCount);
    }

    public float slotX(int index) {
        return plotRect.left + slotWidth() * (index + 0.5f);
    }

    /**
     * Maps value onto the plot height for a min..max scale, clamped to the plot. An empty scale
     * puts everything on the bottom line.
     */
    public float valueY(float value, float min, float max) {
        if (max <= min) {
            return plotRect.bottom;
        }
        float fraction = Math.max(0f, Math.min(1f, (value - min) / (max - min)));
        return plotRect.bottom - fraction * plotRect.height();
    }

    /**
     * One dashed line per label, spread evenly from the bottom (first label) to the top (last
     * label), each label written in the right strip.
     */
    public void drawAxes(Canvas canvas, List<String> labels) {
        canvas.drawLine(plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, axisPaint);
        if (labels == null) {
            return;
        }
        labelPaint.setTextAlign(Paint.Align.LEFT);
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            float y = count == 1 ? plotRect.bottom
                    : plotRect.bottom - plotRect.height() * i / (count - 1);
            canvas.drawLine(plotRect.left, y, plotRect.right, y, axisPaint);
            canvas.drawText(labels.get(i), plotRect.right + dp2px(6), y + dp2px(4), labelPaint);
        }
    }

    /**
     * Labels under the plot: one per slot when there are as many labels as slots, otherwise spread
     * from the left edge to the right edge.
     */
    public void drawXLabels(Canvas canvas, List<String> labels) {
        float y = plotRect.bottom + dp2px(16);
        int count = labels.size();
        for (int i = 0; i < count; i++) {
            if (count == slotCount) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(labels.get(i), slotX(i), y, labelPaint);
            } else {
                labelPaint.setTextAlign(i == 0 ? Paint.Align.LEFT
                        : i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                float x = count == 1 ? plotRect.left : plotRect.left + plotRect.width() * i / (count - 1);
                canvas.drawText(labels.get(i), x, y, labelPaint);
            }
        }
    }

    /**
     * The vertical line through the touched slot.
     */
    public void drawSelection(Canvas canvas) {
        if (touchedSlot >= 0 && touchedSlot < slotCount) {
            float x = slotX(touchedSlot);
            canvas.drawLine(x, plotRect.top, x, plotRect.bottom, markPaint);
        }
    }

    /**
     * A vertical bar between y1 and y2 in slot index, drawn as a dot when both are equal.
     */
    public void drawRangeBar(Canvas canvas, int index, float y1, float y2, float xOffset, Paint paint) {
        float x = slotX(index) + xOffset;
        if (y1 == y2) {
            canvas.drawCircle(x, y1, paint.getStrokeWidth() / 2, paint);
        } else {
            canvas.drawLine(x, y1, x, y2, paint);
        }
    }

    public Paint barPaint(int colorRes, float widthDp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dp2px(widthDp));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(SkinCompatResources.getColor(getContext(), colorRes));
        return paint;
    }

    /**
     * Axis values sorted from lowest to highest, as drawAxes expects them.
     */
    public List<String> toLabels(List<Integer> values) {
        List<Integer> sorted = values == null ? new ArrayList<>() : new ArrayList<>(values);
        Collections.sort(sorted);
        List<String> labels = new ArrayList<>();
        for (Integer value : sorted) {
            labels.add(String.valueOf(value));
        }
        return labels;
    }

    public List<String> weekLabels() {
        List<String> labels = new ArrayList<>();
        Collections.addAll(labels, "S", "M", "T", "W", "T", "F", "S");
        return labels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slotCount <= 0) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps a horizontal drag inside the chart instead of scrolling the page.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) ((event.getX() - plotRect.left) / slotWidth());
            if (index >= 0 && index < slotCount && index != touchedSlot && hasData(index)) {
                touchedSlot = index;
                onSlotSelected(index);
                invalidate();
            }
        }
        return true;
    }

    /**
     * Whether slot index holds a value that can be selected.
     */
    public boolean hasData(int index) {
        return true;
    }

    public void onSlotSelected(int index) {
        if (slotCallBack != null) {
            slotCallBack.onCallBack(index);
        }
    }

    public interface SlotCallBack {
        void onCallBack(int index);
    }
}
