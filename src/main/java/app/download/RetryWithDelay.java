package app.download;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen handler: retries up to maxRetries times, waiting delayMillis before each, as long as
 * the error passes retryIf; otherwise the error goes through.
 */
public class RetryWithDelay implements Function<Observable<Throwable>, Observable<?>> {
    private final int maxRetries;
    private final long delayMillis;
    private final Predicate<Throwable> retryIf;
    private int retries;

    public RetryWithDelay(int maxRetries, long delayMillis, Predicate<Throwable> retryIf) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryIf = retryIf;
    }

    @Override
    public Observable<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            if (++retries <= maxRetries && retryIf.test(error)) {
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(error);
        });
    }
}
