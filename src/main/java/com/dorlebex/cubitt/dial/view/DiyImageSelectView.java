package com.dorlebex.cubitt.dial.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.common.BaseView;

import app.dial.model.DiyImageData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo fitted into the view with square selection boxes over it. setBitmap starts with
 * one centred box, addImage adds another, deleteImage removes the selected one, and a box is
 * selected and dragged with the finger. getImageData crops every box out of the photo.
 */
public class DiyImageSelectView extends BaseView {
    public Bitmap bitmap;
    /**
     * Boxes in bitmap pixels.
     */
    public List<RectF> boxes = new ArrayList<>();
    public int selectedBox = -1;
    public float lastX, lastY;
    public boolean dragging;
    public Paint boxPaint;
    public Paint selectedPaint;

    public DiyImageSelectView(Context context) {
        super(context);
        init();
    }

    public DiyImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiyImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        defaultHeightDp = 360;
        boxPaint = barPaint(R.color.white, 2);
        boxPaint.setStyle(Paint.Style.STROKE);
        selectedPaint = barPaint(R.color.skin_progress, 3);
        selectedPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        boxes.clear();
        selectedBox = -1;
        addImage();
    }

    /**
     * Adds a box a little below and right of the last one, kept inside the photo.
     */
    public void addImage() {
        if (bitmap == null) {
            return;
        }
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6f;
        float shift = side * 0.1f * boxes.size();
        RectF box = new RectF(0, 0, side, side);
        box.offset((bitmap.getWidth() - side) / 2 + shift, (bitmap.getHeight() - side) / 2 + shift);
        keepInside(box);
        boxes.add(box);
        selectedBox = boxes.size() - 1;
        invalidate();
    }

    public void deleteImage() {
        if (selectedBox >= 0 && selectedBox < boxes.size()) {
            boxes.remove(selectedBox);
            selectedBox = boxes.size() - 1;
            invalidate();
        }
    }

    /**
     * Crops each box into a JPEG in the cache directory on a worker thread and hands the list to
     * callBack on that thread. Without a photo the list is empty.
     */
    public void getImageData(final DataCallBack callBack) {
        final Bitmap source = bitmap;
        final List<RectF> cropBoxes = new ArrayList<>(boxes);
        final File dir = getContext().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DiyImageData> result = new ArrayList<>();
                for (int i = 0; source != null && i < cropBoxes.size(); i++) {
                    Rect box = new Rect();
                    cropBoxes.get(i).round(box);
                    if (!box.intersect(0, 0, source.getWidth(), source.getHeight())) {
                        continue;
                    }
                    File file = new File(dir, "diy_select_" + i + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        Bitmap crop = Bitmap.createBitmap(source, box.left, box.top, box.width(), box.height());
                        crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        result.add(new DiyImageData(file.getAbsolutePath(), box.left, box.top, box.width(), box.height()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callBack != null) {
                    callBack.onDataCallBack(result);
                }
            }
        }).start();
    }

    public final void keepInside(RectF box) {
        box.offset(Math.max(0, -box.left) - Math.max(0, box.right - bitmap.getWidth()),
                Math.max(0, -box.top) - Math.max(0, box.bottom - bitmap.getHeight()));
    }

    /**
     * Scale from bitmap pixels to view pixels when the photo is fitted and centred.
     */
    public final float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 0; i < boxes.size(); i++) {
            Paint paint = i == selectedBox ? selectedPaint : boxPaint;
            float width = paint.getStrokeWidth();
            // The canvas is scaled, so the stroke is scaled back to keep its on-screen width.
            paint.setStrokeWidth(width / scale);
            canvas.drawRect(boxes.get(i), paint);
            paint.setStrokeWidth(width);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        float scale = scale();
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The last box drawn is on top, so it wins when boxes overlap.
                dragging = false;
                for (int i = boxes.size() - 1; i >= 0; i--) {
                    if (boxes.get(i).contains(x, y)) {
                        selectedBox = i;
                        dragging = true;
                        break;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && selectedBox < boxes.size()) {
                    RectF box = boxes.get(selectedBox);
                    box.offset(x - lastX, y - lastY);
                    keepInside(box);
                    invalidate();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    public interface DataCallBack {
        void onDataCallBack(List<DiyImageData> dataList);
    }
}
