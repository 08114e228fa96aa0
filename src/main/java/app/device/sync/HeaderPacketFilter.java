/*
 * Accepts only packets with command 5 and key 7; LargeDataReadOperation waits for the first such
 * packet before it switches the queue to raw mode.
 */
package app.device.sync;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Predicate;

import org.jetbrains.annotations.NotNull;

public final class HeaderPacketFilter<T> implements Predicate<Packet> {

    public static final HeaderPacketFilter INSTANCE = new HeaderPacketFilter();

    @Override
    public boolean test(Packet packet) {
        return matches(packet);
    }

    public final boolean matches(@NotNull Packet packet) {
        return packet.getCommand() == 5 && packet.getKey() == 7;
    }
}
