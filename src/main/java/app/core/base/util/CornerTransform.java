package app.core.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image and rounds its corners by radius px; corners
 * marked with setCorners stay square.
 */
public class CornerTransform extends BitmapTransformation {
    private static final String ID = "app.core.base.util.CornerTransform";

    public final float radius;
    public boolean squareLeftTop;
    public boolean squareRightTop;
    public boolean squareLeftBottom;
    public boolean squareRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /** true keeps that corner square. */
    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        squareLeftTop = leftTop;
        squareRightTop = rightTop;
        squareLeftBottom = leftBottom;
        squareRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = Math.min(radius, Math.min(width, height) / 2f);
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        if (squareLeftTop) {
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (squareRightTop) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (squareLeftBottom) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (squareRightBottom) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        return result;
    }

    private String key() {
        return ID + radius + squareLeftTop + squareRightTop + squareLeftBottom + squareRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }
}
