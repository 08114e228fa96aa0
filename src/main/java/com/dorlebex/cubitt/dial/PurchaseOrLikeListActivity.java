/*
 * Lists either the watch faces the user liked or the ones bought for the bound device, chosen by
 * the type extra. Each onResume fetches the chosen list from the server, rebuilds dialList and
 * calls initData. With entries, initData shows the grid; with none, it shows an empty layout with
 * a horizontal strip of recommended styles from DialManager. Grid taps open WatchFaceItemActivity
 * with just the dial id, and strip taps open it with the chosen style brief. Confirming a delete
 * removes a bought style on the server and reloads the bought list.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.dial.DialManager;
import device.model.DeviceWebInfo;
import app.dialog.DialogManager;
import app.json.GsonHelper;
import app.net.request.BaseRequest;
import app.net.request.push.PushRequest;
import app.watchface.model.LikeListResponse;
import app.watchface.model.LikeRequest;
import app.net.service.model.Classify;
import app.net.service.model.Dial;
import app.net.service.model.DialMessage;
import app.prefs.PrefKeys;
import app.ui.adapter.DialGridAdapter;
import app.ui.adapter.DialStyleAdapter;
import app.ui.listener.DialCallback;
import app.ui.listener.ItemClickListener;
import app.util.PrefsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseOrLikeListActivity extends BaseActivity implements
        View.OnClickListener, ItemClickListener, DialCallback {
    public GridView gridView;
    public ImageView backButton;
    public TextView titleText;
    public ConstraintLayout emptyLayout;
    public ConstraintLayout contentLayout;
    public RecyclerView recyclerView;
    public List<Dial> dialList = new ArrayList<>();
    public DialGridAdapter dialAdapter;
    public DialStyleAdapter recommendAdapter;
    /**
     * Read once in onCreate; 1 selects the liked list, and any other value (NewMyWatchFaceActivity
     * sends 2) selects the bought list.
     */
    public int listType;

    @Override
    public void onCallBacK(int index, int position) {
        // Stored before launching the detail screen, replacing the list title that onResume saved
        // under the same key.
        PrefsUtils.putString(HitFitApplication.getInstance(),
                PrefKeys.dialItemTitle, getString(R.string.watch_face));
        Intent intent = new Intent(this, WatchFaceItemActivity.class);
        intent.putExtra("isDiy", false);
        intent.putExtra("WatchFaceMessage", 
            (Serializable) DialManager.getInstance().getNewDial()
                .getStyleBriefs().get(position));
        startActivity(intent);
    }

    @Override
    public void onGridCallBack(int index, int position, boolean checked) {
        // Both grid overloads behave alike: a position at or past the end of dialList is ignored;
        // otherwise only the dial's id is sent, wrapped in a new DialMessage.
        if (dialList.size() > position) {
            DialMessage message = new DialMessage();
            message.setId(dialList.get(position).getId());
            Intent intent = new Intent(this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy", false);
            intent.putExtra("WatchFaceMessage", message);
            startActivity(intent);
        }
    }

    @Override
    public void onGridCallBack(Dial dial, int position) {
        if (dialList.size() > position) {
            DialMessage message = new DialMessage();
            message.setId(dialList.get(position).getId());
            Intent intent = new Intent(this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy", false);
            intent.putExtra("WatchFaceMessage", message);
            startActivity(intent);
        }
    }

    @Override
    public void deleteCallBack(Dial dial, int position) {
        DialogManager.getInstance().showConfirmDialog(this, 
            getString(R.string.determine_delete),
            getString(R.string.go_now),
            getString(R.string.cancel));
        
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                Log.d("mira_test", "deleteCallBack: " + new GsonHelper().toJson(dial));
                
                // Only the bought list deletes anything: in the liked list (listType 1) confirming
                // just closes the dialog, and without device info nothing is sent either.
                if (listType != 1) {
                    DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
                    if (deviceInfo != null) {
                        LikeRequest request = new LikeRequest();
                        request.setDeviceId(deviceInfo.getDevice_id());
                        // The request pairs the device id with the dial id that loadPurchasedDials
                        // copied from the server item.
                        request.setStyleId(dial.getId());
                        
                        PushRequest pushRequest = new PushRequest();
                        pushRequest.removePurchasedStyle(request, new BaseRequest.ResultListener() {
                            @Override
                            public <T> void onSuccess(T data) {
                                // After a successful delete the whole bought list is fetched again
                                // instead of removing the one entry locally.
                                reloadPurchasedDials(PurchaseOrLikeListActivity.this);
                            }

                            @Override
                            public <T> void onError(T error) {
                                Log.d("mira_test", "onFail: ");
                                // On failure the list stays as it was and a single-button failure
                                // dialog is shown.
                                DialogManager.getInstance().showSingleActionDialog(
                                    PurchaseOrLikeListActivity.this, 
                                    getString(R.string.delete_fail));
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Without device info no request is made, and initData shows whatever dialList already holds.
     */
    public final void loadPurchasedDials() {
        if (SyncController.getInstance().getDeviceWebInfo() != null) {
            int deviceId = SyncController.getInstance().getDeviceWebInfo().getDevice_id();
            // The loading dialog is shown only when a request is sent; both listeners dismiss it.
            showLoadingDialog();
            
            PushRequest request = new PushRequest();
            request.fetchPurchasedDials(deviceId, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T data) {
                    dismissLoadDialog();
                    LikeListResponse response = (LikeListResponse) data;
                    // Cleared before parsing, so a null response or empty data leaves it empty and
                    // initData shows the empty layout.
                    dialList.clear();
                    
                    if (response != null) {
                        List<LikeListResponse.LikeItem> items = response.getData2();
                        if (items != null && items.size() > 0) {
                            // Items are walked from last to first, reversing server order, and any
                            // item with id 0 is skipped; for example ids 5, 0, 9 give the list 9,
                            // 5.
                            for (int i = items.size() - 1; i >= 0; i--) {
                                LikeListResponse.LikeItem item = items.get(i);
                                if (item.getId() != 0) {
                                    Dial dial = new Dial();
                                    dial.setDiy(false);
                                    dial.setId(item.getId());
                                    dial.setPicUrl(item.getPic());
                                    dial.setTime(item.getUpdateTime());
                                    dialList.add(dial);
                                }
                            }
                        }
                    }
                    refreshDialList(PurchaseOrLikeListActivity.this);
                }

                @Override
                public <T> void onError(T error) {
                    dismissLoadDialog();
                    // On error dialList is not cleared, so the previous entries are shown again.
                    refreshDialList(PurchaseOrLikeListActivity.this);
                }
            });
        } else {
            initData();
        }
    }

    public final void loadLikedDials() {
        if (SyncController.getInstance().getDeviceWebInfo() != null) {
            int deviceId = SyncController.getInstance().getDeviceWebInfo().getDevice_id();
            showLoadingDialog();
            
            PushRequest request = new PushRequest();
            request.fetchLikedDials(deviceId, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T data) {
                    dismissLoadDialog();
                    LikeListResponse response = (LikeListResponse) data;
                    dialList.clear();
                    
                    if (response != null) {
                        List<LikeListResponse.LikeItem> items = response.getData2();
                        if (items != null && items.size() > 0) {
                            // Unlike the bought list, liked items keep server order, skip no id 0
                            // entries and carry no time.
                            for (LikeListResponse.LikeItem item : items) {
                                Dial dial = new Dial();
                                dial.setDiy(false);
                                dial.setId(item.getId());
                                dial.setPicUrl(item.getPic());
                                dialList.add(dial);
                            }
                        }
                    }
                    refreshDialList(PurchaseOrLikeListActivity.this);
                }

                @Override
                public <T> void onError(T error) {
                    dismissLoadDialog();
                    refreshDialList(PurchaseOrLikeListActivity.this);
                }
            });
        } else {
            initData();
        }
    }

    /**
     * Rebuilds the screen from dialList alone; it runs from both loaders' listeners and whenever
     * device info is missing.
     */
    public final void initData() {
        if (dialList == null || dialList.size() == 0) {
            gridView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            
            // The recommendation strip is only set up when DialManager already holds at least one
            // classify; otherwise the empty layout shows without it.
            List<Classify> classifies = DialManager.getInstance().getClassifies();
            if (classifies != null && classifies.size() > 0) {
                recommendAdapter = new DialStyleAdapter(this, 
                    DialManager.getInstance().getNewDial(), this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setAdapter(recommendAdapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        } else {
            gridView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // layout_center is hidden only here; the empty branch leaves its visibility unchanged.
            contentLayout.setVisibility(View.GONE);
            
            // A new adapter is built on every call, and this activity serves as its DialCallback,
            // so grid taps and deletes return to the methods above.
            DialGridAdapter adapter = new DialGridAdapter(dialList, this, this);
            dialAdapter = adapter;
            gridView.setAdapter(dialAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listType == 1) {
            loadLikedDials();
            titleText.setText(getResources().getString(R.string.watch_face_like));
            PrefsUtils.putString(HitFitApplication.getInstance(),
                    PrefKeys.dialItemTitle, getString(R.string.watch_face_like));
        } else {
            loadPurchasedDials();
            titleText.setText(getResources().getString(R.string.watch_face_history));
            PrefsUtils.putString(HitFitApplication.getInstance(),
                    PrefKeys.dialItemTitle, getString(R.string.watch_face_history));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        if (v.getId() == R.id.iv_left_title_bar) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.watch_face_list_activity);
        
        gridView = findViewByIds(R.id.gv_watch_face);
        backButton = findViewByIds(R.id.iv_left_title_bar);
        titleText = findViewByIds(R.id.tv_title_bar_title);
        TextView lineText = findViewByIds(R.id.tv_symble_line_1);
        emptyLayout = findViewByIds(R.id.layout_empty);
        contentLayout = findViewByIds(R.id.layout_center);
        recyclerView = findViewByIds(R.id.rv_new);
        
        Intent intent = getIntent();
        // A missing extra gives 0, which selects the bought list.
        listType = intent.getIntExtra("type", 0);
        
        backButton.setOnClickListener(this);
        // Placeholder until onResume sets the liked or history title.
        titleText.setText(getResources().getString(R.string.becon_message_watch_face));
    }

    /**
     * Static bridges let the request listeners call back into this activity instance.
     */
    public static void refreshDialList(PurchaseOrLikeListActivity activity) {
        activity.initData();
    }

    public static void reloadPurchasedDials(PurchaseOrLikeListActivity activity) {
        activity.loadPurchasedDials();
    }
}
