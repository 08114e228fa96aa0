/*
 * Shared Disposable consumer that ignores the disposable it receives and logs "applyUserInfo
 * start" at info level under the "Fc#Connector" tag, matching the Disposable that doOnSubscribe
 * hands over.
 */
package app.connector;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class StartLogger<T> implements Consumer<Disposable> {
    public static final StartLogger INSTANCE = new StartLogger<>();

    @Override
    public void accept(Disposable t) {
        this.logStart(t);
    }

    public final void logStart(@NotNull Disposable it) {
        Timber.tag("Fc#Connector");
        Timber.i("applyUserInfo start");
    }
}
