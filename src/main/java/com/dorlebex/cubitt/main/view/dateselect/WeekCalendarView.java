package com.dorlebex.cubitt.main.view.dateselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

/**
 * The home header's week strip: the seven days, Sunday first, of the week holding the selected
 * date, with weekday letters above the day numbers and the selected day in a filled circle.
 * Tapping a day up to today selects it and reports it as yyyy-MM-dd; later days are ignored.
 */
public class WeekCalendarView extends View {
    public static final String[] WEEK_LETTERS = {"S", "M", "T", "W", "T", "F", "S"};
    public Calendar selected = Calendar.getInstance();
    public Paint textPaint;
    public Paint circlePaint;
    public int textColor;
    public int selectedTextColor;
    public OnSelectCallBack callBack;

    public WeekCalendarView(Context context) {
        super(context);
        init();
    }

    public WeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 13f));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadColors();
    }

    public final void loadColors() {
        textColor = SkinCompatResources.getColor(getContext(), R.color.text_secondary_color);
        selectedTextColor = SkinCompatResources.getColor(getContext(), R.color.white);
        circlePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * Redraws with the colours of the current skin. The key names the home layout being shown;
     * the strip looks the same for every layout.
     */
    public void update(String key) {
        loadColors();
        invalidate();
    }

    /**
     * Takes yyyy-MM-dd and shows that date's week. An unreadable date is ignored.
     */
    public void setSelectedDate(String date) {
        try {
            selected.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCallBack(OnSelectCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The date shown in column index (0 is Sunday), at midnight.
     */
    public final Calendar dayAt(int index) {
        Calendar day = (Calendar) selected.clone();
        day.add(Calendar.DAY_OF_MONTH, index - (selected.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        // Midnight, so that today compares as not after now.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DensityUtils.dp2px(getContext(), 320f) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(DensityUtils.dp2px(getContext(), 60f), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float column = getWidth() / 7f;
        float letterY = getHeight() * 0.3f;
        float dayY = getHeight() * 0.72f;
        float radius = Math.min(column, getHeight() * 0.5f) * 0.4f;
        float textMiddle = (textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < 7; i++) {
            float x = column * (i + 0.5f);
            textPaint.setColor(textColor);
            canvas.drawText(WEEK_LETTERS[i], x, letterY - textMiddle, textPaint);
            boolean isSelected = i == selected.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (isSelected) {
                canvas.drawCircle(x, dayY, radius, circlePaint);
                textPaint.setColor(selectedTextColor);
            }
            canvas.drawText(String.valueOf(dayAt(i).get(Calendar.DAY_OF_MONTH)), x, dayY - textMiddle, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / (getWidth() / 7f));
            Calendar day = dayAt(Math.max(0, Math.min(6, index)));
            if (!day.after(Calendar.getInstance())) {
                selected = day;
                invalidate();
                if (callBack != null) {
                    callBack.selectCallBack(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
                }
            }
        }
        return true;
    }

    public interface OnSelectCallBack {
        void selectCallBack(String date);
    }
}
