package app.core.base.analytics;

/** Category of an {@link Analytics} log line. */
public enum EventType {
    CONNECT,
    NOTIFICATION,
    SYNC_DATA,
    WEATHER
}
