package app.protocol.sync;

/**
 * Handed to a queued operation; the operation calls release once it no longer needs the link, so
 * the queue can start the next one.
 */
public interface ReleaseSemaphore {
    void release();
}
