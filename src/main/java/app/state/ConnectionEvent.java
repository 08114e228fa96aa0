package app.state;

/**
 * A connection error reported by the link: an error code, its kind, the Bluetooth status
 * and a readable message.
 */
public class ConnectionEvent {
    private final int code;
    private final int type;
    private final int status;
    private final String message;

    public ConnectionEvent(int code, int type, int status, String message) {
        this.code = code;
        this.type = type;
        this.status = status;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
