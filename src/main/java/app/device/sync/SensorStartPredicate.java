/*
 * Matches packets with command 5 and key 51, the reply GSensorStartObservable waits for; the
 * shared INSTANCE is what that chain filters with.
 */
package app.device.sync;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SensorStartPredicate<T> implements Predicate {
    public static final SensorStartPredicate INSTANCE = new SensorStartPredicate<>();

    /**
     * Both values must match, so command 5 with key 50 is rejected.
     */
    public final boolean test(@NotNull Packet packet) {
        Intrinsics.checkNotNullParameter(packet, "it");
        return packet.getCommand() == 5 && packet.getKey() == 51;
    }

    @Override
    public boolean test(Object object) {
        // Any object that is not a Packet causes a ClassCastException.
        return this.test(((Packet)object));
    }
}
