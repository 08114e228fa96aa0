/*
 * Sends a list of packets through the protocol queue in list order and completes without a value
 * once all of them are sent.
 */
package app.protocol.tasks;

import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class MultiSendTask extends BaseEmitterTask<Unit> {

    @NotNull
    public final List<Packet> packets;

    public MultiSendTask(@NotNull List<Packet> packets) {
        this.packets = packets;
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter<Unit> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue fcProtocolQueue) {
        try {
            for (Packet p : packets) {
                fcProtocolQueue.send(p, releaseSemaphore);
            }
            releaseSemaphore.release();
            emitter.onComplete();
        } catch (Exception e) {
            releaseSemaphore.release();
            emitter.tryOnError(e);
        }
    }
}
