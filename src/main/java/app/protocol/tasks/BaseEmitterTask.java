/*
 * Base for queue operations that are driven by the protocol queue. Subclasses implement
 * runProtocol, which receives the emitter, the release semaphore and the protocol queue, while the
 * inherited execute entry point is sealed off.
 */
package app.protocol.tasks;

import app.queue.QueueOperation;
import app.protocol.packet.queue.ProtocolQueue;
import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

public abstract class BaseEmitterTask<T> extends QueueOperation<T> {
    public BaseEmitterTask() {
    }

    // These tasks only run through runProtocol, which also needs the protocol queue.
    @Override
    public final void execute(@NotNull ObservableEmitter<T> emitter, @NotNull ReleaseSemaphore releaseSemaphore) {
        // Because execute is final and always throws, subclasses cannot reopen this path.
        throw new UnsupportedOperationException();
    }

    public abstract void runProtocol(@NotNull ObservableEmitter<T> emitter, @NotNull ReleaseSemaphore releaseSemaphore, @NotNull ProtocolQueue fcProtocolQueue);
}
