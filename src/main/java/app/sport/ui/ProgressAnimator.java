/*
 * Counts a value down from a magnitude to zero on a worker thread. Each step is posted to a
 * Handler as message 1001, whose obj is the signed remaining value mapped from 0..scaleMax onto
 * 0..outputRange. Calling reset, or calling start3 again, ends an earlier run, since its loop only
 * continues while its thread is the stored one.
 */
package app.sport.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ProgressAnimator {

    public volatile Thread thread;
    public volatile float value;
    public Handler handler;
    public float scaleMax = 10000;
    public float outputRange = 90;
    public long delayMs = 10;
    public float step = 100;

    public ProgressAnimator(Handler handler) {
        this.handler = handler;
    }

    public void start3(float target) {
        final float start = Math.abs(target);
        this.value = start;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                    // The loop ends once the remaining value reaches 0 or this thread is no longer current.
                    float remaining = start;
                    while (remaining > 0 && thread == Thread.currentThread()){
                        remaining = Math.max(remaining - step, 0);
                        value = remaining;
                        Message message = Message.obtain();
                        // For example, target 500 with step 100 posts 3.6, 2.7, 1.8, 0.9 and 0; a
                        // negative target gives the negated values.
                        message.obj = (target > 0 ? remaining : -remaining)/scaleMax*outputRange;
                        Log.v("DEV_TEST","message.obj = "+message.obj);
                        message.what = 1001;
                        handler.sendMessage(message);
                        try {
                            Thread.sleep(delayMs);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the sleep short; the loop keeps going.
                            e.printStackTrace();
                        }
                    }
                }
        });
        thread.start();
    }
    public void reset(){
        this.value = 0;
        thread = null;
    }
}
