package app.fit.core.watch.user;

/** Posted on the EventBus after the user's profile (name, avatar, body data) was saved. */
public class UserUpdatedEvent {
}
