/*
 * Bridges an inner Rx stream to an outer emitter while a release semaphore is held. Subclasses
 * turn each item into emitter output, and any terminal event or cancellation disposes the upstream
 * subscription and releases the semaphore.
 */
package app.protocol.tasks;

import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SemaphoreObserver<T, U> implements Observer<T>, Cancellable {

    @NotNull
    public final ObservableEmitter<U> emitter;

    @NotNull
    public final ReleaseSemaphore semaphore;

    /**
     * Set in onSubscribe and null until the upstream subscribes; while it is null, cancel and the
     * terminal events skip disposal.
     */
    @Nullable
    public Disposable disposable;

    public SemaphoreObserver(@NotNull ObservableEmitter<U> emitter, @NotNull ReleaseSemaphore semaphore) {
        this.emitter = emitter;
        this.semaphore = semaphore;
        // Registering as the cancellable means that disposing the outer emitter calls cancel,
        // which frees the semaphore even if no terminal event arrives.
        emitter.setCancellable(this);
    }

    @NotNull
    public final ObservableEmitter<U> getEmitter() {
        return this.emitter;
    }

    @Override
    public void cancel() {
        Disposable disposable;
        if ((disposable = this.disposable) != null) {
            disposable.dispose();
        }
        this.semaphore.release();
    }

    @Override
    public void onComplete() {
        Disposable disposable;
        if ((disposable = this.disposable) != null) {
            disposable.dispose();
        }
        this.semaphore.release();
        this.emitter.onComplete();
    }

    @Override
    public void onError(@NotNull Throwable e) {
        Disposable disposable;
        if ((disposable = this.disposable) != null) {
            disposable.dispose();
        }
        this.semaphore.release();
        // When the emitter is already disposed, tryOnError drops the error instead of sending it
        // to the global error handler.
        this.emitter.tryOnError(e);
    }

    @Override
    public void onSubscribe(@NotNull Disposable d) {
        this.disposable = d;
    }
}
