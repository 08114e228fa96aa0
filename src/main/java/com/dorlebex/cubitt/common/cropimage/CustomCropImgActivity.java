package com.dorlebex.cubitt.common.cropimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a picture to the aspect of CROP_WIDTH x CROP_HEIGHT. Extras in: CROP_FILE (path),
 * CROP_WIDTH, CROP_HEIGHT (size of the result in px). The frame is as large as the picture allows
 * and is dragged to choose the part kept. Done writes a JPEG to the cache dir and returns RESULT_OK
 * with its path in CROP_PATH; cancel, back or an unreadable picture return no data.
 */
public class CustomCropImgActivity extends BaseActivity {
    public static final int MAX_SIDE = 2048;
    public CropView cropView;
    public int outWidth;
    public int outHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String path = extras != null ? extras.getString("CROP_FILE") : null;
        outWidth = extras != null ? extras.getInt("CROP_WIDTH") : 0;
        outHeight = extras != null ? extras.getInt("CROP_HEIGHT") : 0;
        Bitmap bitmap = path != null ? loadBitmap(path) : null;
        if (bitmap == null || outWidth <= 0 || outHeight <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, bitmap, outWidth / (float) outHeight);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button(R.string.cancel, v -> finish()), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button(R.string.done, v -> save()), new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    public final TextView button(int text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    /** Decoded at most MAX_SIDE px a side and turned upright by its EXIF orientation. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public final void save() {
        Rect area = cropView.cropArea();
        if (area.isEmpty()) {
            finish();
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(cropView.bitmap, area.left, area.top, area.width(), area.height());
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("CROP_PATH", file.getAbsolutePath()));
        finish();
    }

    /** The picture fitted in the view, dimmed outside the frame, which follows the finger. */
    public static class CropView extends View {
        public final Bitmap bitmap;
        public final float aspect;
        public final RectF image = new RectF();
        public final RectF frame = new RectF();
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public float lastX;
        public float lastY;

        public CropView(Context context, Bitmap bitmap, float aspect) {
            super(context);
            this.bitmap = bitmap;
            this.aspect = aspect;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
            image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float fw = Math.min(iw, ih * aspect), fh = fw / aspect;
            frame.set(image.centerX() - fw / 2, image.centerY() - fh / 2, image.centerX() + fw / 2, image.centerY() + fh / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, event.getX() - lastX));
                float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, event.getY() - lastY));
                frame.offset(dx, dy);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, image, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }

        /** The frame in bitmap pixels, kept inside the bitmap. */
        public Rect cropArea() {
            float scale = bitmap.getWidth() / image.width();
            Rect area = new Rect(Math.round((frame.left - image.left) * scale), Math.round((frame.top - image.top) * scale),
                    Math.round((frame.right - image.left) * scale), Math.round((frame.bottom - image.top) * scale));
            area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return area;
        }
    }
}
