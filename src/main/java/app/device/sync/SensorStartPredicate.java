package app.device.sync;

import watch.sdk.core.impl.protocol.ProtocolPacket;

import io.reactivex.rxjava3.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SensorStartPredicate<T> implements Predicate {
    public static final SensorStartPredicate INSTANCE = new SensorStartPredicate<>();

    public final boolean test(@NotNull ProtocolPacket packet) {
        Intrinsics.checkNotNullParameter(packet, "it");
        // Only the start reply, cmd 5 with key 51, passes. All other packets are ignored while
        // waiting.
        return packet.getCmd() == 5 && packet.getKey() == 51;
    }

    @Override
    public boolean test(Object object) {
        // Any object that is not a ProtocolPacket causes a ClassCastException.
        return this.test(((ProtocolPacket)object));
    }
}
