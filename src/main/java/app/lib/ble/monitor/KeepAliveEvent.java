package app.lib.ble.monitor;

/** Posted on the EventBus to make MainService restart its connection polling if it has stopped. */
public class KeepAliveEvent {
}
