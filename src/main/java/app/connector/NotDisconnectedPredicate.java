/*
 * Throwable predicate that is true for every error except BleDisconnectedException;
 * ReconnectFunction passes it to RetryWithDelay.
 */
package app.connector;

import com.polidea.rxandroidble3.exceptions.BleDisconnectedException;

import io.reactivex.rxjava3.functions.Predicate;

import org.jetbrains.annotations.NotNull;

public final class NotDisconnectedPredicate<T> implements Predicate<Throwable> {
    public static final NotDisconnectedPredicate INSTANCE = new NotDisconnectedPredicate<>();

    @Override
    public boolean test(@NotNull Throwable t) {
        return this.isRetryable(t);
    }

    public final boolean isRetryable(@NotNull Throwable it) {
        // XOR with true negates the instanceof test.
        return it instanceof BleDisconnectedException ^ true;
    }
}
