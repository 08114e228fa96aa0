package app.lib.core.service.connection;

import app.base.AppComponent;
import app.config.SyncController;
import app.dial3.dfu.DfuState;
import app.event.ShowPageEvent;
import app.lib.core.service.connection.event.ReconnectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the watch link out of the way of a dial or firmware transfer, for MainService.
 */
public class ConnectionManager {
    private static ConnectionManager instance;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /** A running data sync is stopped, as the firmware screen does before its transfer. */
    public void onDfuStart() {
        SyncController.getInstance().stopSync();
    }

    /**
     * Once a transfer has ended (done, failed or stopped), a watch that dropped the link, e.g. to
     * restart with new firmware, is reconnected.
     */
    public void onDfuEvent(ShowPageEvent event) {
        DfuState state = event.getState();
        if ((state == DfuState.FINISH || state == DfuState.FAIL || state == DfuState.STOP)
                && AppComponent.getInstance().getConnectState() != 4) {
            EventBus.getDefault().post(new ReconnectEvent());
        }
    }
}
