/*
 * Stream filter that keeps only the packets for which Packet.matches returns true against the
 * expected packet given at construction.
 */
package app.protocol.tasks;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Predicate;

import org.jetbrains.annotations.NotNull;

public final class ReceivePredicate<T> implements Predicate {

    public final Packet expected;

    public ReceivePredicate(@NotNull Packet expected) {
        this.expected = expected;
    }

    public final boolean matches(@NotNull Packet it) {
        return it.matches(expected);
    }

    @Override
    public boolean test(Object o) {
        // The unchecked cast requires every tested item to be a Packet.
        return this.matches((Packet) o);
    }
}
