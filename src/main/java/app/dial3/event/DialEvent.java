package app.dial3.event;

/** Posted on the EventBus when the cached watch face shop list has changed. */
public class DialEvent {
}
