/*
 * Supplies the retry handler for connector tasks: a new RetryWithDelay built with 3 and 3000 and a
 * predicate that accepts every error except FcAuthException.
 */
package app.connector;

import com.pritezo.fitcloud.sdk.exception.FcAuthException;

import app.download.RetryWithDelay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class RetryPolicy implements RetryHandlerProvider {

    @NotNull
    @Override
    public Function<Observable<Throwable>, Observable<?>> create() {
        // Authentication failures are not retried
        return new RetryWithDelay(3, 3000, throwable -> !(throwable instanceof FcAuthException));
    }
}
