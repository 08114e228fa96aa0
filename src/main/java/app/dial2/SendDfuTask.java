/*
 * Runs on the updater's handler after a successful decrypt. It sets DIAL_UPDATE true, clears
 * aborted, releases any earlier DfuManager and builds a new one. It then schedules
 * StartDialDfuTask 2.5 s later, and that task reads this task's path and callback.
 */
package app.dial2;

import android.util.Log;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.PrefsUtils;

public class SendDfuTask implements Runnable {
    public final DecryptCallback decryptCallback;
    public final String path;

    public SendDfuTask(DecryptCallback decryptCallback, String path) {
        this.decryptCallback = decryptCallback;
        this.path = path;
    }

    @Override
    public void run() {
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        Log.d("dorlebex_dfu", "sendDFU: ***_2 ");
        Log.d("dorlebex_dfu", "sendDFU: ***_3 ");
        decryptCallback.dialUpdater.aborted = false;
        decryptCallback.dialUpdater.release();
        decryptCallback.dialUpdater.startDfu();
        decryptCallback.dialUpdater.handler.postDelayed(new StartDialDfuTask(this), 2500);
    }

}
