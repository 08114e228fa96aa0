package app.sport.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ProgressAnimator {

    public Thread thread;
    public float value;
    public Handler handler;
    public float scaleMax = 10000;
    public float outputRange = 90;
    public long delayMs = 10;
    public float step = 100;

    public ProgressAnimator(Handler handler) {
        this.handler = handler;
    }

    /**
     * Counts the absolute target down by step every delayMs on a new thread. Each pass posts what
     * 1001 with the remaining value scaled onto outputRange, carrying target's sign. A target of
     * 10000 posts 89.1, 88.2 and so on down to 0. A target of 0 posts nothing.
     */
    public void start3(float target) {
        this.value = Math.abs(target);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                    // The loop ends once value is at or below 0.
                    while (value > 0){
                        value -= step;
                        Message message = Message.obtain();
                        message.obj = (target > 0 ? value : -value)/scaleMax*outputRange;
                        Log.v("DEV_TEST","message.obj = "+message.obj);
                        message.what = 1001;
                        handler.sendMessage(message);
                        try {
                            Thread.sleep(delayMs);
                        } catch (InterruptedException e) {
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
