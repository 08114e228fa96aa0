package app.common.base.sport;

import android.os.Handler;
import android.os.Message;

/**
 * Lets a dragged sheet glide on after the finger lifts: each frame (16 ms) it sends the target
 * handler message 1001 with the Y offset to add (Float, px), slowing down until it stops.
 */
public class SheetScroller {
    public static final int MSG_OFFSET = 1001;
    public static final long FRAME_MS = 16;
    /** Share of the speed kept from one frame to the next. */
    public static final float FRICTION = 0.9f;
    /** Below this speed (px/s) the glide ends. */
    public static final float MIN_VELOCITY = 50f;

    public final Handler target;
    public float velocity;
    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = MSG_OFFSET;
            msg.obj = velocity * FRAME_MS / 1000f;
            target.sendMessage(msg);
            velocity *= FRICTION;
            if (Math.abs(velocity) >= MIN_VELOCITY) {
                target.postDelayed(this, FRAME_MS);
            }
        }
    };

    public SheetScroller(Handler target) {
        this.target = target;
    }

    /** Starts a glide at velocityY px/s (positive moves the sheet down), replacing a running one. */
    public void fling(float velocityY) {
        stop();
        velocity = velocityY;
        if (Math.abs(velocity) >= MIN_VELOCITY) {
            target.post(frame);
        }
    }

    public void stop() {
        target.removeCallbacks(frame);
        velocity = 0;
    }
}
