package com.dorlebex.cubitt.dial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

/**
 * Background of the watch-face page title: a bar in the skin's primary colour whose bottom
 * corners are rounded.
 */
public class TitleBgView extends BaseView {
    public Paint fillPaint;

    public TitleBgView(Context context) {
        super(context);
        init();
    }

    public TitleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 44;
        fillPaint = barPaint(R.color.colorPrimary, 1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shares its row with the page buttons, so it does not take the whole width.
        setMeasuredDimension(resolveSize(dp2px(160), widthMeasureSpec), resolveSize(dp2px(defaultHeightDp), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dp2px(16);
        // The top half is square, so only the bottom corners show rounded.
        canvas.drawRect(0, 0, getWidth(), getHeight() / 2f, fillPaint);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, fillPaint);
    }
}
