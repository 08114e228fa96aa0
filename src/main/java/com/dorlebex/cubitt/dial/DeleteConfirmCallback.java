/*
 * Handles the answer to the delete-confirmation dialog for one dial in the history grid. On
 * confirm, a dial with a server history id is deleted remotely, and DeleteRequestCallback finishes
 * the local removal. Any other dial is removed at once from the push manager and the activity's
 * list.
 */
package com.dorlebex.cubitt.dial;

import app.dial.manager.DialPushManager;
import app.dialog.DialogManager;
import app.net.request.push.PushRequest;
import app.net.service.model.Dial;

class DeleteConfirmCallback implements DialogManager.DialogCallback {
    public final ItemActionCallback callback;
    public final Dial dial;
    public final int position;

    DeleteConfirmCallback(ItemActionCallback callback, Dial dial, int position) {
        this.callback = callback;
        this.dial = dial;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        DialogManager.getInstance().dismissAll();
        
        // Only a nonzero history id sends a request; with 0 the entry is dropped locally without
        // contacting the server.
        if (dial.getHistory() != 0) {
            callback.activity.showLoadingDialog();
            PushRequest request = new PushRequest();
            request.deleteHistoryDial(dial.getHistory(), new DeleteRequestCallback(this));
        } else {
            DialPushManager.getInstance().removeDial(dial);
            callback.activity.dialList.remove(position);
            callback.activity.dialAdapter.setSelectedPosition(-1);
        }
    }

    @Override
    public void onCancel() {
        DialogManager.getInstance().dismissAll();
    }
}
