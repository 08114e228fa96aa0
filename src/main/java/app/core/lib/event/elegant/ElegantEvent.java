package app.core.lib.event.elegant;

/**
 * EventBus event carrying a watch status code and its payload; BaseActivity hands both to
 * onElegant.
 */
public class ElegantEvent {
    private final int type;
    private final Object data;

    public ElegantEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
