package app.api;

import io.reactivex.rxjava3.core.Observable;

/**
 * Whether the app is in the foreground, as the watch SDK sees it.
 */
public interface ForegroundState {
    boolean isInForeground();

    Observable<Boolean> observeForeground();

    boolean getForeground();
}
