package com.dorlebex.cubitt.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * Vertical wheel picker showing five rows, the picked one in the middle. Values run from
 * minValue to maxValue; with displayed values set, value v shows displayedValues[v - minValue],
 * otherwise the number itself. Dragging moves the wheel one row per row height and tells the
 * listener of every step; setValue and the other setters stay silent. The wheel does not wrap.
 */
public class NumberPickerView extends View {
    public static final int SHOWN_ROWS = 5;
    public String[] displayedValues;
    public int minValue = 0;
    public int maxValue = 0;
    public int value = 0;
    /**
     * How far the finger has moved the wheel from the row of value, in pixels.
     */
    public float dragOffset = 0f;
    public float lastY;
    public Paint textPaint;
    public Paint selectedPaint;
    public OnValueChangedListener listener;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 16f));
        textPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.text_secondary_color));
        selectedPaint = new Paint(textPaint);
        selectedPaint.setTextSize(DensityUtils.dp2px(getContext(), 20f));
        selectedPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.skin_progress));
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        requestLayout();
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /**
     * Replaces the rows and the range in one go, keeping the value inside the new range.
     */
    public void updateDisplayedValues(String[] displayedValues, int maxValue, int minValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        setDisplayedValues(displayedValues);
        setValue(value);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        dragOffset = 0f;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setSelectedTextColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public final String label(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    public final float rowHeight() {
        return getHeight() / (float) SHOWN_ROWS;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = selectedPaint.measureText("0000");
        for (int v = minValue; displayedValues != null && v <= maxValue; v++) {
            widest = Math.max(widest, selectedPaint.measureText(label(v)));
        }
        int padding = DensityUtils.dp2px(getContext(), 32f);
        setMeasuredDimension(resolveSize((int) widest + padding, widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(getContext(), 200f), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f + dragOffset;
        for (int k = -SHOWN_ROWS / 2 - 1; k <= SHOWN_ROWS / 2 + 1; k++) {
            int v = value + k;
            if (v < minValue || v > maxValue) {
                continue;
            }
            float y = centerY + k * row;
            Paint paint = k == 0 ? selectedPaint : textPaint;
            // Rows fade out towards the top and bottom edges.
            float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(label(v), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
            paint.setAlpha(255);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                float row = rowHeight();
                // Dragging down brings smaller values to the middle, dragging up larger ones.
                while (dragOffset > row / 2 && value > minValue) {
                    step(-1);
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2 && value < maxValue) {
                    step(1);
                    dragOffset += row;
                }
                // At either end the wheel gives at most half a row.
                dragOffset = Math.max(value < maxValue ? -row : -row / 2, Math.min(value > minValue ? row : row / 2, dragOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0f;
                invalidate();
                break;
            default:
                break;
        }
        lastY = event.getY();
        return true;
    }

    public final void step(int delta) {
        int oldValue = value;
        value += delta;
        if (listener != null) {
            listener.onValueChange(this, oldValue, value);
        }
    }

    /**
     * Callers implement one of the two methods; the picker calls onValueChange, which passes on
     * to onValueChanged unless it is overridden.
     */
    public interface OnValueChangedListener {
        default void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            onValueChanged(picker, oldVal, newVal);
        }

        default void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
        }
    }
}
