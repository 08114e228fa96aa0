/*
 * Maps each ConnectionState to a Completable that sends the FcConnector's userInfoCommand through
 * connector.operation, while the state value itself is ignored.
 */
package app.connector;

import app.download.RetryWithDelay;
import app.state.ConnectionState;

import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class ReconnectFunction<T, R> implements Function<ConnectionState, CompletableSource> {
    public final FcConnector connector;

    @Override
    public CompletableSource apply(ConnectionState connectionState) {
        return reconnect(connectionState);
    }

    @NotNull
    public final CompletableSource reconnect(@NotNull ConnectionState it) {
        FcConnector connector = this.connector;
        // retryWhen hands failures to RetryWithDelay, built with 3, 1000L and
        // NotDisconnectedPredicate. ignoreElements then drops the results, so only completion or
        // an error reaches the caller.
        return connector.connector.operation(connector.userInfoCommand)
                .retryWhen(new RetryWithDelay(3, 1000L, NotDisconnectedPredicate.INSTANCE))
                .ignoreElements();
    }


    public ReconnectFunction(FcConnector connector) {
        this.connector = connector;
    }

}
