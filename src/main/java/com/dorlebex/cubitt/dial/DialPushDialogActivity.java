package com.dorlebex.cubitt.dial;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dial3.DownloadStateEvent;
import app.dial3.dfu.DfuState;

/**
 * Base of every screen: tracks whether the screen is alive (activityRun, set by BaseActivity) and
 * in front (activityAct), and shows the progress of a watch-face push that runs in the background
 * over whichever screen is in front.
 */
public class DialPushDialogActivity extends AppCompatActivity {
    public Handler handler = new Handler(Looper.getMainLooper());
    /** True between onCreate and onDestroy; BaseActivity sets it. */
    public boolean activityRun;
    /** True while the screen is resumed. */
    public boolean activityAct;
    public Dialog pushDialog;
    public ProgressBar pushProgress;

    @Override
    protected void onResume() {
        super.onResume();
        activityAct = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityAct = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pushDialog != null) {
            pushDialog.dismiss();
            pushDialog = null;
        }
    }

    /** Shows the push progress from 0. Must run on the main thread. */
    public void showDialog() {
        if (!activityRun || isFinishing()) {
            return;
        }
        if (pushDialog == null) {
            pushProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            pushProgress.setMax(100);
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            pushProgress.setPadding(padding, padding, padding, padding);
            pushDialog = new AlertDialog.Builder(this).setView(pushProgress).setCancelable(false).create();
        }
        pushProgress.setProgress(0);
        pushDialog.show();
    }

    /**
     * Moves the shown progress to the event's value; a finished, failed or stopped push closes
     * the dialog. Must run on the main thread.
     */
    public void changeDialogUI(DownloadStateEvent event) {
        if (pushDialog == null || !pushDialog.isShowing()) {
            return;
        }
        DfuState state = event.getState();
        if (state == DfuState.FINISH || state == DfuState.FAIL || state == DfuState.DOWNLOAD_FAIL
                || state == DfuState.STOP) {
            pushDialog.dismiss();
        } else {
            pushProgress.setProgress(event.getProgress());
        }
    }
}
