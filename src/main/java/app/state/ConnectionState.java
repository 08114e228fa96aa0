package app.state;

/**
 * Link state of the watch connection, in order: waiting to connect, connecting, link up but the
 * session (bind/login) not yet done, and fully connected. Callers compare by this order.
 */
public enum ConnectionState {
    DISCONNECTED,
    PRE_CONNECTING,
    CONNECTING,
    PRE_CONNECTED,
    CONNECTED
}
