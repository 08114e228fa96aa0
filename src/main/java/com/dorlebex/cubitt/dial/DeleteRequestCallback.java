/*
 * Completes a remote history-dial delete, using the dial and grid position held by the
 * DeleteConfirmCallback. On success it hides the loading dialog and removes the entry from the
 * push manager and the activity's list. On failure it hides the dialog and shows a short toast,
 * leaving the list unchanged.
 */
package com.dorlebex.cubitt.dial;

import android.widget.Toast;

import com.dorlebex.cubitt.R;

import app.dial.manager.DialPushManager;
import app.net.request.BaseRequest;

class DeleteRequestCallback implements BaseRequest.ResultListener {
    public final DeleteConfirmCallback confirmCallback;

    DeleteRequestCallback(DeleteConfirmCallback callback) {
        confirmCallback = callback;
    }

    @Override
    public <T> void onSuccess(T response) {
        // Exceptions during removal, such as a position no longer inside the list, are printed
        // rather than thrown.
        try {
            confirmCallback.callback.activity.dismissLoadDialog();
            DialPushManager.getInstance().removeDial(confirmCallback.dial);
            confirmCallback.callback.activity.dialList.remove(confirmCallback.position);
            confirmCallback.callback.activity.dialAdapter.setSelectedPosition(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onError(T response) {
        confirmCallback.callback.activity.dismissLoadDialog();
        Toast.makeText(confirmCallback.callback.activity, 
            confirmCallback.callback.activity.getString(R.string.delete_fail), 
            Toast.LENGTH_SHORT).show();
    }
}
