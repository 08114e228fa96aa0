package app.event;

/** Posted on the EventBus to make the watch face screens reload their lists. */
public class RefreshEvent {
}
