package app.protocol.tasks;

import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableTransformer;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends one request packet through the protocol queue. With no expected reply it completes after
 * sending. Otherwise it subscribes for the first matching received packet, then sends, and passes
 * that reply, optionally transformed, to the emitter.
 */
public abstract class PacketTask<T> extends BaseEmitterTask<T> {

    /**
     * Optional step that maps the reply packet to T; when it is null, the packet is emitted
     * unchanged.
     */
    @Nullable
    public ObservableTransformer<Packet, T> transformer;

    @NotNull
    public abstract Packet getSend();

    @Nullable
    public abstract Packet getReceive2();

    @Nullable
    public ObservableTransformer<Packet, T> getTransformer() {
        return this.transformer;
    }

    @Override
    public void runProtocol(@NotNull ObservableEmitter<T> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue fcProtocolQueue) {
        Packet send = getSend();
        Packet receive = getReceive2();

        ObservableTransformer<Packet, T> transformer;
        if (receive == null) {
            try {
                fcProtocolQueue.send(send, releaseSemaphore);
                releaseSemaphore.release();
                emitter.onComplete();
            } catch (Exception e) {
                releaseSemaphore.release();
                emitter.tryOnError(e);
            }
        } else {
            // This observer releases the semaphore and ends the emitter on reply, timeout or
            // error, and it is set as the emitter's cancellable.
            SemaphoreObserver observer = new PassThroughObserver<>(emitter, releaseSemaphore);
            // Waits up to 15 seconds for the first received packet that matches the expected reply.
            Observable<Packet> observable = fcProtocolQueue.getReceived().filter(new ReceivePredicate<>(receive)).firstOrError().timeout(15L, TimeUnit.SECONDS).toObservable();
            if ((transformer = this.getTransformer()) != null) {
                observable.compose(transformer).subscribe(observer);
            } else {
                observable.subscribe(observer);
            }
            // The send runs after the subscription, so the reply listener is already in place.
            try {
                fcProtocolQueue.send(send, releaseSemaphore);
            } catch (Exception e) {
                // A send failure goes to the observer, which disposes the pending wait, releases
                // the semaphore and reports the error to the emitter.
                observer.onError(e);
            }
        }
    }
}
