/*
 * Request and reply task that sends one packet and emits the first received packet that matches
 * the given reply packet, subject to the inherited 15-second timeout.
 */
package app.protocol.tasks;

import app.data.packet.Packet;

import org.jetbrains.annotations.NotNull;

public final class SendReceiveTask extends PacketTask<Packet> {

    @NotNull
    public final Packet send;

    @NotNull
    public final Packet receive;

    public SendReceiveTask(@NotNull Packet send, @NotNull Packet receive) {
        this.send = send;
        this.receive = receive;
    }

    @Override
    @NotNull
    public Packet getSend() {
        return this.send;
    }

    @Override
    @NotNull
    public Packet getReceive2() {
        return this.receive;
    }
}
