package app.lib.core.service.connection.event;

/** Posted on the EventBus to make MainService rebuild its steps/calories notification. */
public class NotificationRefreshEvent {
}
