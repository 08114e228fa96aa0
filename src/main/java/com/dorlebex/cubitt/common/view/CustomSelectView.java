package com.dorlebex.cubitt.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * Round check box of the two-choice dialog: an empty ring when off, a filled disc with a tick when
 * on. A click flips it; the dialog reads the state with isChecked.
 */
public class CustomSelectView extends View implements Checkable {
    public Paint paint;
    public boolean checked;

    public CustomSelectView(Context context) {
        super(context);
        init();
    }

    public CustomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1.5f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtils.dp2px(getContext(), 20f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - paint.getStrokeWidth();
        paint.setColor(SkinCompatResources.getColor(getContext(), checked ? R.color.skin_progress : R.color.text_secondary_color));
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        if (checked) {
            Path tick = new Path();
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(SkinCompatResources.getColor(getContext(), R.color.white));
            canvas.drawPath(tick, paint);
        }
    }
}
