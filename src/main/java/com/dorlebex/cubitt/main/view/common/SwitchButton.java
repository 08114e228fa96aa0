package com.dorlebex.cubitt.main.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * On/off toggle: a rounded track with a round thumb, at the right and in the skin colour when on.
 * A click flips it. setChecked tells the listener whenever the state really changes, also when
 * the change comes from code, so list rows that rebind a switch see those calls too. A disabled
 * switch is drawn faded and ignores clicks.
 */
public class SwitchButton extends View implements Checkable {
    public Paint paint;
    public boolean checked;
    public OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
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
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(getContext(), 44f), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(getContext(), 24f), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        paint.setColor(SkinCompatResources.getColor(getContext(), checked ? R.color.skin_progress : R.color.chart_split));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        float inset = DensityUtils.dp2px(getContext(), 2f);
        float thumbX = checked ? getWidth() - radius : radius;
        paint.setColor(SkinCompatResources.getColor(getContext(), R.color.white));
        canvas.drawCircle(thumbX, radius, radius - inset, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
