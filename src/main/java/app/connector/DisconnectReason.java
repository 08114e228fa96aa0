package app.connector;

/**
 * Why the app dropped the link itself; a drop for DFU leaves the watch to the firmware updater.
 */
public enum DisconnectReason {
    DISCONNECT_DFU
}
