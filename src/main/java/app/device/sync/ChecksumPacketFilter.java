/*
 * Matches packets whose key is 8; SizedDataReadOperation uses it with takeUntil, so its packet
 * stream completes right after the total-length packet is delivered.
 */
package app.device.sync;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Predicate;

import org.jetbrains.annotations.NotNull;

public final class ChecksumPacketFilter<T> implements Predicate<Packet> {

    public static final ChecksumPacketFilter INSTANCE = new ChecksumPacketFilter();

    @Override
    public boolean test(Packet packet) {
        return matchesChecksum(packet);
    }

    public final boolean matchesChecksum(@NotNull Packet packet) {
        return packet.getKey() == 8;
    }
}
