package app.connector;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * Gives the retryWhen handler for one run of a connect-time task.
 */
public interface RetryHandlerProvider {
    Function<Observable<Throwable>, Observable<?>> create();
}
