package app.device.model.message;

/**
 * A message the watch sends unprompted: an event type code and whatever payload goes with it.
 */
public class FcEvent {
    private final int eventType;
    private final Object payload;

    public FcEvent(int eventType, Object payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    public int eventType() {
        return eventType;
    }

    public Object payload() {
        return payload;
    }
}
