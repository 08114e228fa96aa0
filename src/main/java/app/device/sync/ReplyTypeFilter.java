/*
 * Passes packets with command 5 whose key is 7, 48 or 8, the start, data and total-length replies
 * that SizedDataReadOperation reads; all other packets are dropped.
 */
package app.device.sync;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Predicate;

import org.jetbrains.annotations.NotNull;

public final class ReplyTypeFilter<T> implements Predicate<Packet> {

    public static final ReplyTypeFilter INSTANCE = new ReplyTypeFilter();

    @Override
    public boolean test(Packet packet) {
        return matches(packet);
    }

    public final boolean matches(@NotNull Packet packet) {
        return packet.getCommand() == 5 &&
                (packet.getKey() == 7 ||
                packet.getKey() == 48 ||
                        packet.getKey() == 8);
    }
}
