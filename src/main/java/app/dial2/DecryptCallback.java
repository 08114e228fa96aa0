/*
 * Receives the outcome of decrypting a dial file. State 1 queues a SendDfuTask on the updater's
 * main-looper handler with the decrypted path and this callback's bin flag. Any other state logs
 * and posts FAIL with progress 0.
 */
package app.dial2;

import android.util.Log;

import app.net.listener.DecryptListener;
import app.dial3.dfu.DfuState;

public class DecryptCallback implements DecryptListener {
    public final DialUpdater dialUpdater;
    public final byte binFlag;

    public DecryptCallback(DialUpdater dialUpdater, byte binFlag) {
        this.dialUpdater = dialUpdater;
        this.binFlag = binFlag;
    }

    @Override
    public void onResult(int state, String filePath) {
        if (state == 1) {
            dialUpdater.handler.post(new SendDfuTask(this, filePath));
        } else {
            Log.d("dorlebex_dfu", "onCallBack: Decrypt error");
            dialUpdater.postStateEvent(DfuState.FAIL, 0);
        }
    }

}
