/*
 * Sends the current system time, read when getSend is called, using PacketCodec.buildTimeCommand;
 * getReceive2 returns null, so no reply packet is expected.
 */
package app.device.sync;

import app.sync.codec.PacketCodec;
import app.data.packet.Packet;
import app.protocol.tasks.PacketTask;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class TimeSyncCommand extends PacketTask<Unit> {
    @Override
    public @NotNull Packet getSend() {
        return PacketCodec.buildTimeCommand(System.currentTimeMillis());
    }

    @Override
    public @Nullable Packet getReceive2() {
        return null;
    }
}
