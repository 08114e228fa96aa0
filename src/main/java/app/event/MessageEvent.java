package app.event;

/**
 * General app event on the EventBus: a type code (getCode is the same value) and an optional
 * value, e.g. type 3 with the sync progress percent.
 */
public class MessageEvent {
    private final int type;
    private final int value;

    public MessageEvent(int type) {
        this(type, 0);
    }

    public MessageEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
