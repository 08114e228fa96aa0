/*
 * Starts the device's sensor data stream and relays it to a subscriber. runProtocol first
 * subscribes to incoming packets and waits up to 15 seconds for the first one with command 5 and
 * key 51. StartResultMapper turns that reply into the data stream, and only then is the start
 * request (command 5, key 49) sent. However the stream ends, streaming mode is switched off and a
 * packet with command 5 and key 50 is sent.
 */
package app.device.sync;

import app.data.packet.Packet;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;
import app.protocol.tasks.BaseEmitterTask;
import app.protocol.tasks.PassThroughObserver;
import app.protocol.tasks.SemaphoreObserver;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class GSensorStartObservable extends BaseEmitterTask<byte[]> {
    /**
     * Runs from doOnTerminate, so normal completion, a 15 second timeout, a failed start reply or
     * a send error all lead to the stop packet being sent.
     */
    public static final void sendStopOnTerminate(ProtocolQueue fcProtocolQueue, ReleaseSemaphore releaseSemaphore) throws Exception {
        Intrinsics.checkNotNullParameter(fcProtocolQueue, "$fcProtocolQueue");
        Intrinsics.checkNotNullParameter(releaseSemaphore, "$releaseSemaphore");
        fcProtocolQueue.setDataStreaming(false);
        fcProtocolQueue.send(new Packet(((byte)5), ((byte)50), null), releaseSemaphore);
    }

    /**
     * Same steps as sendStopOnTerminate, but reached through doOnDispose, so a subscriber that
     * cancels also stops the device stream.
     */
    public static final void sendStopOnDispose(ProtocolQueue fcProtocolQueue, ReleaseSemaphore releaseSemaphore) throws Exception {
        Intrinsics.checkNotNullParameter(fcProtocolQueue, "$fcProtocolQueue");
        Intrinsics.checkNotNullParameter(releaseSemaphore, "$releaseSemaphore");
        fcProtocolQueue.setDataStreaming(false);
        fcProtocolQueue.send(new Packet(((byte)5), ((byte)50), null), releaseSemaphore);
    }

    @Override  // app.protocol.tasks.BaseEmitterTask
    public void runProtocol(@NotNull ObservableEmitter<byte[]> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue fcProtocolQueue) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        Intrinsics.checkNotNullParameter(releaseSemaphore, "releaseSemaphore");
        Intrinsics.checkNotNullParameter(fcProtocolQueue, "fcProtocolQueue");
        SemaphoreObserver observer = new PassThroughObserver<>(emitter, releaseSemaphore);
        // wait for the start response, then stream the sensor data until terminated or disposed
        fcProtocolQueue.packetObservable().filter(SensorStartPredicate.INSTANCE).timeout(15L, TimeUnit.SECONDS).firstOrError().flatMapObservable(new StartResultMapper<>(fcProtocolQueue)).doOnTerminate(() -> sendStopOnTerminate(fcProtocolQueue, releaseSemaphore)).doOnDispose(() -> sendStopOnDispose(fcProtocolQueue, releaseSemaphore)).subscribe(observer);
        try {
            // Sent only after the response filter is subscribed, so a reply that arrives quickly
            // is not missed; if sending throws, the observer receives the exception as an error.
            fcProtocolQueue.send(new Packet(((byte)5), ((byte)49), null), releaseSemaphore);
        }
        catch(Exception exception) {
            observer.onError(exception);
        }
    }
}
