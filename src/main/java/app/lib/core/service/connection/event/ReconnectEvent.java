package app.lib.core.service.connection.event;

/** Posted on the EventBus to make MainService reconnect the bound watch (when auto-reconnect is on). */
public class ReconnectEvent {
}
