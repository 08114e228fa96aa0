/*
 * Final step of the chain: it starts the dial upgrade with the decrypted path and the
 * DecryptCallback's bin flag, and skips the upgrade when the path is null.
 */
package app.dial2;

import android.util.Log;

public class StartDialDfuTask implements Runnable {
    public final SendDfuTask sendDfuTask;

    public StartDialDfuTask(SendDfuTask sendDfuTask) {
        this.sendDfuTask = sendDfuTask;
    }

    @Override
    public void run() {
        Log.d("dorlebex_dfu", "startDialDFU  " + sendDfuTask.path);
        if (sendDfuTask.path != null) {
            sendDfuTask.decryptCallback.dialUpdater.startDialDfu(sendDfuTask.path, sendDfuTask.decryptCallback.binFlag);
        }
    }
}
