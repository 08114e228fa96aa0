/*
 * Closes the loading dialog and reloads the fragment's page at the callback's tag index.
 */
package app.dial3;

public class ReloadRunnable implements Runnable {
    public final LoadCallback callback;

    public ReloadRunnable(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.getMainActivity().dismissLoadDialog();
        // Clearing lastJson forces refreshPage to hand its list to the adapter even when the
        // content is unchanged.
        callback.fragment.lastJson = "";
        callback.fragment.refreshPage(callback.index);
    }
}
