package app.api;

/**
 * Decides the order of queued device operations. Operations carry their own priority
 * (app.queue.Priority), so this holds no members of its own.
 */
public interface PriorityProvider {
}
