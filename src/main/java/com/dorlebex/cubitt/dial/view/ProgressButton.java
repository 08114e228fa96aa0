package com.dorlebex.cubitt.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

/**
 * The push button of the watch-face dialogs: a rounded button that fills from the left as the
 * upload runs and shows the percentage while it is between 0 and 100. It stays clickable, so
 * callers can drive it with performClick.
 */
public class ProgressButton extends BaseView {
    public Paint trackPaint;
    public Paint fillPaint;
    public Paint textPaint;
    public int progress = 0;

    public ProgressButton(Context context) {
        super(context);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 44;
        setClickable(true);
        trackPaint = barPaint(R.color.chart_split, 1);
        fillPaint = barPaint(R.color.skin_progress, 1);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dp2px(15));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.white));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, trackPaint);
        if (progress > 0) {
            canvas.save();
            // Clipping the full rounded shape keeps both ends round at any fill width.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, fillPaint);
            canvas.restore();
        }
        if (progress > 0 && progress < 100) {
            float baseline = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
        }
    }
}
