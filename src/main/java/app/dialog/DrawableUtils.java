package app.dialog;

import android.graphics.drawable.GradientDrawable;

import app.layout.Insets;

/**
 * Builds the rounded, optionally stroked shape backgrounds used across the screens. Every method
 * takes the same five values (stroke width px, corner radius px, shape, stroke colour, fill
 * colour); callers use several names for it.
 */
public class DrawableUtils {

    /**
     * shape is a GradientDrawable shape constant (0 rectangle, 1 oval); a stroke is drawn only
     * when strokeWidth is above 0.
     */
    public static GradientDrawable createShape(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    /**
     * Like createShape with one radius per corner: radii.left, top, right and bottom round the
     * top-left, top-right, bottom-right and bottom-left corners.
     */
    public static GradientDrawable createBackground(int strokeWidth, int shape, int strokeColor, int fillColor, Insets radii) {
        GradientDrawable drawable = createShape(strokeWidth, 0, shape, strokeColor, fillColor);
        drawable.setCornerRadii(new float[]{radii.left, radii.left, radii.top, radii.top,
                radii.right, radii.right, radii.bottom, radii.bottom});
        return drawable;
    }

    public static GradientDrawable createShapeDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundRect(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundedBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable getRoundDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable getRoundRectDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createBorderDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable shape(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createBorderBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createBorderedDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createGradientDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundShape(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createRoundedDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable createStrokedRoundDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable getDocumentRect(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable getShapeDrawable(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }

    public static GradientDrawable roundedBackground(int strokeWidth, int radius, int shape, int strokeColor, int fillColor) {
        return createShape(strokeWidth, radius, shape, strokeColor, fillColor);
    }
}
