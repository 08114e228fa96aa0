/*
 * Base class for queued work, where a subclass supplies execute. createObservable wraps execute in
 * a cold Observable, so execute runs once for each subscription. The default priority is LOW.
 */
package app.queue;

import app.protocol.sync.ReleaseSemaphore;

import com.polidea.rxandroidble3.internal.RxBleLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import org.jetbrains.annotations.NotNull;

public abstract class QueueOperation<T> implements Operation<T> {

    @NotNull
    @Override
    public final Observable<T> createObservable(@NotNull ReleaseSemaphore releaseSemaphore) {
        Observable<T> observable = Observable.create(emitter -> {
            runOperation(QueueOperation.this, releaseSemaphore, emitter);
        });
        return observable;
    }

    @Override
    public int compareTo(@NotNull Operation<?> other) {
        // Subtracts this rank from the other's, so higher ranks sort first. For example, a HIGH
        // operation compared with a LOW one gives 50 - 100 = -50.
        return other.getPriority().getPriority() - this.getPriority().getPriority();
    }

    @NotNull
    @Override
    public Priority getPriority() {
        return Priority.COMPANION.getLow();
    }

    public abstract void execute(@NotNull ObservableEmitter<T> emitter, @NotNull ReleaseSemaphore releaseSemaphore) throws Throwable;

    public static final void runOperation(QueueOperation queueOperation, ReleaseSemaphore releaseSemaphore, ObservableEmitter emitter) {
        try {
            queueOperation.execute(emitter, releaseSemaphore);
        } catch (Throwable throwable) {
            // tryOnError signals only if the emitter is not already terminated or disposed, so a
            // late failure is not forwarded, but it is still logged.
            emitter.tryOnError(throwable);
            RxBleLog.e(throwable, "QueueOperation terminated with an unexpected exception");
        }
    }
}
