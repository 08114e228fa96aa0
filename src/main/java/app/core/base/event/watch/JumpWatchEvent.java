package app.core.base.event.watch;

/** Posted on the EventBus to switch the main screen to the watch tab. */
public class JumpWatchEvent {
}
