package g.p.a.a.j.p.g;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

/**
 * Fits pictures into a watch dial: crops them to the dial size and clips them to its outline
 * (circle, or rectangle with the shape's corner radius).
 */
public final class DialBitmaps {
    private DialBitmaps() {
    }

    /** Where the style layer sits on the preview. */
    public enum StylePosition {
        TOP, BOTTOM, LEFT, RIGHT
    }

    /** How a picture is fitted into the dial. */
    public enum ScaleType {
        /** Scaled to cover the dial, the overflow cut off evenly on both sides. */
        CENTER_CROP
    }

    /** The dial background: source fitted to shape's width and height and clipped to its outline. */
    public static Bitmap createBackground(Bitmap source, FcShape shape, ScaleType scaleType) {
        return fit(source, shape, shape.getWidth(), shape.getHeight(), shape.getCorners());
    }

    /**
     * The dial preview, width x height: background fitted and clipped like {@link #createBackground}, with the
     * corner radius scaled to this size, then style drawn at position. style was drawn for a dial
     * styleBaseWidth wide and is scaled by width / styleBaseWidth.
     */
    public static Bitmap createPreview(Bitmap background, Bitmap style, FcShape shape, ScaleType scaleType, StylePosition position,
                           int styleBaseWidth, int width, int height) {
        int corners = shape.getWidth() == 0 ? 0 : shape.getCorners() * width / shape.getWidth();
        Bitmap preview = fit(background, shape, width, height, corners);
        float scale = styleBaseWidth <= 0 ? 1f : (float) width / styleBaseWidth;
        float w = style.getWidth() * scale;
        float h = style.getHeight() * scale;
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        switch (position) {
            case TOP:
                top = 0;
                break;
            case BOTTOM:
                top = height - h;
                break;
            case LEFT:
                left = 0;
                break;
            default:
                left = width - w;
                break;
        }
        new Canvas(preview).drawBitmap(style, null, new RectF(left, top, left + w, top + h),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return preview;
    }

    private static Bitmap fit(Bitmap source, FcShape shape, int width, int height, int corners) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Path outline = new Path();
        RectF bounds = new RectF(0, 0, width, height);
        if (shape.isRound()) {
            outline.addOval(bounds, Path.Direction.CW);
        } else {
            outline.addRoundRect(bounds, corners, corners, Path.Direction.CW);
        }
        canvas.clipPath(outline);
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        canvas.drawBitmap(source, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
