/*
 * Routes taps and delete requests from the grid of NewMyWatchFaceActivity. A tap on an AI dial
 * goes straight to the apply flow in mode 0, and a DIY dial opens the detail screen. Any other
 * dial opens the detail screen only when more than one saved push position exists; otherwise it is
 * applied in mode 1. Delete shows a confirm dialog and hands the answer to a
 * DeleteConfirmCallback.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.util.Log;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.dialog.DialogManager;
import app.net.service.model.Dial;
import app.prefs.PrefKeys;
import app.ui.listener.DialCallback;
import app.util.PrefsUtils;

import java.util.List;

class ItemActionCallback implements DialCallback {
    public final NewMyWatchFaceActivity activity;

    ItemActionCallback(NewMyWatchFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGridCallBack(Dial dial, int position) {
        Log.d("mira", "onGridCallBack: ");
        
        if (dial.isAI()) {
            NewMyWatchFaceActivity.applyDialFrom(activity, 0, dial);
        } else if (dial.isDiy()) {
            Intent intent = new Intent(activity, WatchFaceItemActivity.class);
            intent.putExtra("isDiy", true);
            intent.putExtra("isHistory", true);
            intent.putExtra("HistoryDial", dial);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, WatchFaceItemActivity.class);
            intent.putExtra("isDiy", false);
            intent.putExtra("isHistory", true);
            intent.putExtra("HistoryDial", dial);
            
            // Positions come from preferences as a raw list; null, or a list of size 0 or 1, sends
            // the dial to the apply flow instead of the detail screen.
            List positions = (List) PrefsUtils.getObject(
                HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
            
            if (positions != null && positions.size() > 1) {
                activity.startActivity(intent);
            } else {
                NewMyWatchFaceActivity.applyDialFrom(activity, 1, dial);
            }
        }
    }

    @Override
    public void deleteCallBack(Dial dial, int position) {
        DialogManager.getInstance().showConfirmDialog(activity, 
            activity.getString(R.string.determine_delete), 
            activity.getString(R.string.go_now), 
            activity.getString(R.string.cancel));
        
        // The dial and position are captured here so the confirm step removes the same grid entry
        // that was tapped.
        DeleteConfirmCallback confirmCallback = new DeleteConfirmCallback(this, dial, position);
        DialogManager.getInstance().setCallback(confirmCallback);
    }
}
