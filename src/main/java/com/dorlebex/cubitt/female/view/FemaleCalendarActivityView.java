package com.dorlebex.cubitt.female.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.cubitt.R;

import app.date.DateEntity;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Cycle calendar: whole weeks, Sunday first, from the week of the range start to the week of the
 * range end. Days inside the start/end pairs given to setDate are filled with the colour of the
 * phase picked by setColor (1 menstrual, 2 post-menstrual, 3 ovulation day, 4 ovulation, 5 later).
 * The two next-period dates from initRange get a dot, and days outside the month given to
 * showMonth are drawn faded. DateEntity months are 1-based.
 */
public class FemaleCalendarActivityView extends View {
    public static final String[] WEEK_LETTERS = {"S", "M", "T", "W", "T", "F", "S"};
    public static final int[] PHASE_COLORS = {R.color.phase_menstrual, R.color.phase_post_menstrual,
            R.color.phase_ovulation_day, R.color.phase_ovulation, R.color.phase_later};
    public Calendar firstDay = Calendar.getInstance();
    public int weekCount = 5;
    public List<DateEntity> marks = new ArrayList<>();
    public List<DateEntity> ranges = new ArrayList<>();
    public int phaseColor;
    public int shownYear, shownMonth;
    public Paint textPaint;
    public Paint fillPaint;

    public FemaleCalendarActivityView(Context context) {
        super(context);
        init();
    }

    public FemaleCalendarActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FemaleCalendarActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 13f));
        textPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.text_secondary_color));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        phaseColor = SkinCompatResources.getColor(getContext(), PHASE_COLORS[0]);
        Calendar now = Calendar.getInstance();
        initRange(new DateEntity(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1), null, null, null);
    }

    public final Calendar toCalendar(DateEntity date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDay());
        return calendar;
    }

    /**
     * Shows the weeks from start to end, at least five. nextStart and laterStart are marked with a
     * dot; either may be null.
     */
    public void initRange(DateEntity start, DateEntity end, DateEntity nextStart, DateEntity laterStart) {
        firstDay = toCalendar(start);
        firstDay.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - firstDay.get(Calendar.DAY_OF_WEEK));
        weekCount = 5;
        if (end != null) {
            // Rounded, so a daylight-saving hour does not lose a day.
            int days = Math.round((toCalendar(end).getTimeInMillis() - firstDay.getTimeInMillis()) / 86400000f);
            weekCount = Math.max(5, days / 7 + 1);
        }
        marks.clear();
        if (nextStart != null) marks.add(nextStart);
        if (laterStart != null) marks.add(laterStart);
        shownYear = start.getYear();
        shownMonth = start.getMonth();
        requestLayout();
        invalidate();
    }

    /**
     * dates holds start/end pairs; an unpaired last entry is ignored.
     */
    public void setDate(List<DateEntity> dates) {
        ranges = dates == null ? new ArrayList<>() : dates;
        invalidate();
    }

    public void setColor(int type) {
        if (type >= 1 && type <= PHASE_COLORS.length) {
            phaseColor = SkinCompatResources.getColor(getContext(), PHASE_COLORS[type - 1]);
            invalidate();
        }
    }

    public void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        invalidate();
    }

    public final boolean inRanges(Calendar day) {
        for (int i = 0; i + 1 < ranges.size(); i += 2) {
            if (!day.before(toCalendar(ranges.get(i))) && !day.after(toCalendar(ranges.get(i + 1)))) {
                return true;
            }
        }
        return false;
    }

    public final boolean isMarked(Calendar day) {
        for (DateEntity mark : marks) {
            if (toCalendar(mark).getTimeInMillis() == day.getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    public final float rowHeight() {
        return DensityUtils.dp2px(getContext(), 40f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? DensityUtils.dp2px(getContext(), 320f) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (rowHeight() * (weekCount + 1)), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float column = getWidth() / 7f;
        float row = rowHeight();
        float textMiddle = (textPaint.ascent() + textPaint.descent()) / 2;
        float radius = Math.min(column, row) * 0.4f;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_LETTERS[i], column * (i + 0.5f), row / 2 - textMiddle, textPaint);
        }
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < weekCount * 7; i++) {
            float x = column * (i % 7 + 0.5f);
            float y = row * (i / 7 + 1.5f);
            if (inRanges(day)) {
                fillPaint.setColor(phaseColor);
                canvas.drawCircle(x, y, radius, fillPaint);
            }
            if (isMarked(day)) {
                fillPaint.setColor(phaseColor);
                canvas.drawCircle(x, y + radius * 0.75f, radius * 0.12f, fillPaint);
            }
            boolean inMonth = day.get(Calendar.YEAR) == shownYear && day.get(Calendar.MONTH) + 1 == shownMonth;
            textPaint.setAlpha(inMonth ? 255 : 90);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x, y - textMiddle, textPaint);
            textPaint.setAlpha(255);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
