/*
 * Shared Throwable consumer that logs the error with its stack trace at error level, as
 * "applyUserInfo error" under the "Fc#Connector" tag.
 */
package app.connector;

import io.reactivex.rxjava3.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    @Override
    public void accept(Throwable t) {
        this.logError(t);
    }

    public final void logError(@NotNull Throwable it) {
        Timber.tag("Fc#Connector");
        Timber.e(it, "applyUserInfo error");
    }
}
