/*
 * Stateless ConnectionState predicate that is true only for CONNECTED.
 */
package app.connector;

import app.state.ConnectionState;

import io.reactivex.rxjava3.functions.Predicate;

import org.jetbrains.annotations.NotNull;

public final class ConnectedPredicate<T> implements Predicate<ConnectionState> {
    public static final ConnectedPredicate INSTANCE = new ConnectedPredicate<>();

    @Override
    public boolean test(@NotNull ConnectionState t) {
        return this.isConnected(t);
    }

    public final boolean isConnected(@NotNull ConnectionState it) {
        // Enum compareTo follows declaration order, so any state listed before PRE_CONNECTED
        // throws IllegalStateException, which ends an Rx stream with an error instead of filtering
        // the state out.
        if(it.compareTo(ConnectionState.PRE_CONNECTED) < 0) {
            throw new IllegalStateException();
        } else {
            return it == ConnectionState.CONNECTED;
        }
    }
}
