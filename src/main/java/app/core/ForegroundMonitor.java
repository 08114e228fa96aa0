/*
 * Tracks whether the app counts as foreground, using a volatile flag plus a grace period after the
 * last recorded change, and exposes changes as a stream.
 */
package app.core;

import app.api.ForegroundState;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import org.jetbrains.annotations.NotNull;

public final class ForegroundMonitor implements ForegroundState {

    public ForegroundMonitor() {
        super();
    }
    @NotNull
    public final PublishSubject<Boolean> foregroundSubject = PublishSubject.create();

    // Counts as foreground while the flag is set or for 180 s after lastChangeTime.
    @Override
    public boolean isInForeground() {
        // While lastChangeTime is still 0, the difference is the whole epoch time, far above
        // 180000, so only the flag decides.
        return (foreground) || (System.currentTimeMillis() - lastChangeTime) < 180000L;
    }

    @Override
    @NotNull
    public Observable<Boolean> observeForeground() {
        // Subscribers see only values pushed after they subscribe, and repeats of the same value
        // are dropped.
        return foregroundSubject.distinctUntilChanged();
    }

    @Override
    public boolean getForeground() {
        return foreground;
    }

    public volatile boolean foreground;
    public volatile long lastChangeTime = 0L;
}
