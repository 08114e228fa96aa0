/*
 * Fire-and-forget task that sends one packet and completes without a value.
 */
package app.protocol.tasks;

import app.data.packet.Packet;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleSendTask extends PacketTask<Unit> {

    @NotNull
    public final Packet send;

    public SingleSendTask(@NotNull Packet send) {
        this.send = send;
    }

    @Override
    @NotNull
    public Packet getSend() {
        return this.send;
    }

    @Override
    @Nullable
    public Packet getReceive2() {
        // Returning null selects PacketTask's send-only branch, so no reply is awaited and the
        // semaphore is released right after sending.
        return null;
    }
}
