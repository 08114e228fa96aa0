/*
 * Observer that forwards each item unchanged to the emitter. From SemaphoreObserver it inherits
 * the semaphore release and emitter completion on termination or cancellation.
 */
package app.protocol.tasks;

import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

public final class PassThroughObserver<T> extends SemaphoreObserver<T, T> {
    public PassThroughObserver(@NotNull ObservableEmitter<T> emitter, @NotNull ReleaseSemaphore semaphore) {
        super(emitter, semaphore);
    }

    @Override
    public void onNext(@NotNull T t) {
        this.getEmitter().onNext(t);
    }
}
