package com.dorlebex.cubitt.sport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A workout's samples across the whole plot width on a min..max scale, drawn as a line over a
 * filled area. The value labels come top first, as the workout screen builds them.
 */
public class SportAltitudeView extends BaseView {
    public Paint linePaint;
    public Paint areaPaint;
    public List<? extends Number> dataList = new ArrayList<>();
    public List<String> textList = new ArrayList<>();
    public List<String> timeLabels = new ArrayList<>();
    public int maxValue = 1;
    public int minValue = 0;

    public SportAltitudeView(Context context) {
        super(context);
        init();
    }

    public SportAltitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportAltitudeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 160;
        linePaint = barPaint(R.color.skin_progress, 2);
        linePaint.setStyle(Paint.Style.STROKE);
        areaPaint = barPaint(R.color.skin_progress, 1);
        areaPaint.setAlpha(60);
    }

    public void setTextList(List<String> textList) {
        List<String> labels = textList == null ? new ArrayList<>() : new ArrayList<>(textList);
        Collections.reverse(labels);
        this.textList = labels;
    }

    public void setDataList(List<? extends Number> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        invalidate();
    }

    public void setRange(int max, int min) {
        maxValue = max;
        minValue = min;
        invalidate();
    }

    /**
     * Start and end are minutes of the day, shown as HH:mm.
     */
    public void setTimeRange(int startMinute, int endMinute) {
        setTimeLabels(formatMinute(startMinute), formatMinute(endMinute));
    }

    public void setTimeLabels(String start, String end) {
        timeLabels = new ArrayList<>();
        timeLabels.add(start);
        timeLabels.add(end);
        invalidate();
    }

    public final String formatMinute(int minute) {
        return String.format(Locale.US, "%02d:%02d", minute / 60 % 24, minute % 60);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas, textList);
        drawXLabels(canvas, timeLabels);
        if (!dataList.isEmpty()) {
            drawData(canvas);
        }
    }

    public float pointX(int index) {
        int count = dataList.size();
        return count == 1 ? plotRect.centerX() : plotRect.left + plotRect.width() * index / (count - 1);
    }

    public void drawData(Canvas canvas) {
        Path line = new Path();
        for (int i = 0; i < dataList.size(); i++) {
            float y = valueY(dataList.get(i).floatValue(), minValue, maxValue);
            if (i == 0) {
                line.moveTo(pointX(i), y);
            } else {
                line.lineTo(pointX(i), y);
            }
        }
        Path area = new Path(line);
        area.lineTo(pointX(dataList.size() - 1), plotRect.bottom);
        area.lineTo(pointX(0), plotRect.bottom);
        area.close();
        canvas.drawPath(area, areaPaint);
        canvas.drawPath(line, linePaint);
    }
}
