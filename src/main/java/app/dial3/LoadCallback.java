/*
 * Waits for a rank sync to finish and then schedules a reload of the fragment's page at the
 * remembered tag index.
 */
package app.dial3;

import android.os.Handler;
import android.os.Looper;

import app.ranking.sync.RankListener;

public class LoadCallback implements RankListener {
    public final int index;
    public final WatchFaceFragment fragment;

    public LoadCallback(WatchFaceFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onDone() {
        // Posting to the main looper makes the view work in ReloadRunnable run on the UI thread,
        // whatever thread calls onDone.
        new Handler(Looper.getMainLooper())
                .post(new ReloadRunnable(this));
    }
}
