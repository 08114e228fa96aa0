package sdk.util;

import timber.log.Timber;

/**
 * Numbered commands of the first watch SDK generation (0 = sync start). Watches on the current
 * link (FcSdk) sync when their data is read and take no such command, so it is only logged.
 */
public final class BleCommandManager {
    private static final BleCommandManager INSTANCE = new BleCommandManager();

    private BleCommandManager() {
    }

    public static BleCommandManager getInstance() {
        return INSTANCE;
    }

    public void sendCommand(int command) {
        Timber.tag("BleCommandManager").i("command %d", command);
    }
}
