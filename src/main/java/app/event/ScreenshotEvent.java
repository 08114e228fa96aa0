package app.event;

import android.graphics.Bitmap;

/** Carries a capture of the home screen to the skin preview. */
public class ScreenshotEvent {
    public Bitmap bitmap;

    public ScreenshotEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
