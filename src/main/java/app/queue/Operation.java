/*
 * A unit of queued work that produces an Observable when given a ReleaseSemaphore, and that can be
 * ordered by its Priority.
 */
package app.queue;

import app.protocol.sync.ReleaseSemaphore;

import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;

public interface Operation<T> extends Comparable<Operation<?>> {

    @NotNull
    public Observable<T> createObservable(@NotNull ReleaseSemaphore releaseSemaphore);

    @NotNull
    public Priority getPriority();
}
