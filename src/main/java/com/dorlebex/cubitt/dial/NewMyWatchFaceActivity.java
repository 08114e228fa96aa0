/*
 * Shows the watch faces pushed before for this user and bound device, as a grid with three tag
 * counts above it. On create, loadHistory first fills the grid through DialStyleLoader. Only the
 * first time for a given device and user key, it then fetches the remote history, saves each
 * record as a Dial through DialPushManager and redraws. Grid taps and deletes go to
 * ItemActionCallback, which calls back into applyDial to confirm and send a dial to the watch.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.config.SyncController;
import app.dial.DialStyleLoader;
import app.dial.manager.DialPushManager;
import app.tag.DialTagSummary;
import app.data.db.DataManager;
import app.dialog.DialogManager;
import app.home.device.DeviceController;
import app.net.request.BaseRequest;
import app.net.request.push.PushRequest;
import app.net.service.model.Dial;
import app.net.service.model.ReminderListResponse;
import app.ui.adapter.DialGridAdapter;
import device.model.DeviceWebInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewMyWatchFaceActivity extends BaseActivity {
    public GridView gridView;
    public TextView historyLinkText;
    public ImageView backButton;
    public TextView titleText;
    public TextView countOneText;
    public TextView countTwoText;
    public TextView countThreeText;
    public View countsContainer;
    public View emptyView;
    /**
     * Rebuilt on each initData call; ItemActionCallback and the delete callbacks reach it and
     * dialList directly to drop entries.
     */
    public DialGridAdapter dialAdapter;
    /**
     * The adapter wraps this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    public List<Dial> dialList = new ArrayList<>();

    /**
     * Static bridge so ItemActionCallback can start applyDial on this activity.
     */
    public static void applyDialFrom(NewMyWatchFaceActivity activity, int mode, Dial dial) {
        activity.applyDial(mode, dial);
    }

    public static void refreshActivity(NewMyWatchFaceActivity activity) {
        activity.initData();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onHistoryClicked(View v) {
        Intent intent = new Intent(this, PurchaseOrLikeListActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Creates a fresh adapter over dialList, then asks DialStyleLoader for counts and history; the
     * grid is only filled when the loader calls back.
     */
    public final void initData() {
        dialAdapter = new DialGridAdapter(dialList, this, new ItemActionCallback(this));
        gridView.setAdapter(dialAdapter);

        DialStyleLoader loader = new DialStyleLoader();
        loader.loadDials(new DialStyleLoader.Callback2() {
            @Override
            public void onLoaded(DialTagSummary counts, List<Dial> history) {
                countOneText.setText(String.valueOf(counts.getCountOne()));
                countTwoText.setText(String.valueOf(counts.getCountTwo()));
                countThreeText.setText(String.valueOf(counts.getCountThree()));
                
                // Each dial is inserted at index 0, so the grid shows history in reverse of the
                // loader's order; for example A, B, C arrive and show as C, B, A.
                dialList.clear();
                Iterator<Dial> iterator = history.iterator();
                while (iterator.hasNext()) {
                    Dial dial = iterator.next();
                    dialList.add(0, dial);
                }
                dialAdapter.notifyDataSetChanged();
                
                // The counts row needs the first or third count above 0, while the empty view
                // depends only on the second count; for example counts 0, 3, 0 hide both.
                if (counts.getCountThree() + counts.getCountOne() > 0) {
                    countsContainer.setVisibility(View.VISIBLE);
                } else {
                    countsContainer.setVisibility(View.GONE);
                }
                
                if (counts.getCountTwo() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void loadHistory() throws Exception {
        // The grid is drawn from existing data first, so stored dials show while any request runs.
        initData();
        
        String currentUserId = DataManager.getInstance().getCurrentUserId();
        // For example, device id AB and user id 7 give the key AB-7.
        final String deviceUserKey = SyncController.getInstance().getBoundDeviceId() + "-" + currentUserId;
        
        // The remote history is fetched only once per device and user key
        if (DialPushManager.getInstance().isLoginDevice(deviceUserKey)) {
            return;
        }
        
        DeviceWebInfo webInfo = SyncController.getInstance().getDeviceWebInfo();
        PushRequest request = new PushRequest();
        String uuid = SyncController.getInstance().getDeviceName();
        String deviceId = SyncController.getInstance().getBoundDeviceId();
        // A non-numeric id makes parseInt throw; the exception leaves loadHistory and is printed
        // by onCreate, so no fetch is made.
        int id = Integer.parseInt(webInfo.getId());
        
        request.fetchHistoryDials(id, uuid, deviceId, new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();
                // The key is saved before the body is read, so even a null or empty response
                // counts as fetched for this device and user.
                DialPushManager.getInstance().saveLoginDevice(deviceUserKey);
                if (data != null) {
                    ReminderListResponse apiResponse = (ReminderListResponse) data;
                    List<ReminderListResponse.ReminderItem> items = apiResponse.getData2();
                    if (items != null) {
                        Iterator<ReminderListResponse.ReminderItem> it = items.iterator();
                        while (it.hasNext()) {
                            ReminderListResponse.ReminderItem item = it.next();
                            // Record fields map to Dial fields under different names; for example,
                            // the record's title becomes the bin URL and its message becomes the
                            // bin MD5.
                            Dial dial = new Dial();
                            dial.setDiy(false);
                            dial.setTime(item.getCreateTime());
                            dial.setHistory(item.getId());
                            dial.setBluetoothId(item.getRepeatType());
                            dial.setClassifyId(item.getStatus());
                            dial.setStyleId(item.getLevel());
                            // The cast to int keeps only the low 32 bits of the update time.
                            dial.setCount((int) item.getUpdateTime());
                            dial.setPicUrl(item.getName());
                            dial.setBinUrl(item.getTitle());
                            dial.setBinMd5(item.getMessage());
                            dial.setTagType(item.getType());
                            
                            // Type 0 needs a nonzero start time already passed and an end time
                            // still ahead, and it is checked before icon type. Otherwise icon type
                            // 1 or 2 is copied, and anything else stays -1. For example, start 0
                            // with icon type 2 gives 2.
                            int dialType = -1;
                            if (item.getStartTime() != 0L && 
                                item.getStartTime() < System.currentTimeMillis() && 
                                item.getEndTime() > System.currentTimeMillis()) {
                                dialType = 0;
                            } else if (item.getIconType() == 1) {
                                dialType = 1;
                            } else if (item.getIconType() == 2) {
                                dialType = 2;
                            }
                            dial.setDialType(dialType);
                            
                            Log.d(TAG, "onSuccess: ");
                            DialPushManager.getInstance().saveDial(dial);
                        }
                    }
                }
                // Success and error both end in initData, so the grid is rebuilt once the request
                // finishes either way.
                refreshActivity(NewMyWatchFaceActivity.this);
            }

            @Override
            public <T> void onError(T error) {
                dismissLoadDialog();
                Log.d(TAG, "onFail:  getHistoryWatchFaceList ");
                refreshActivity(NewMyWatchFaceActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_my_watch_face);
        
        gridView = findViewByIds(R.id.gv_watch_face);
        findViewByIds(R.id.tv_title_bar_title);
        historyLinkText = findViewByIds(R.id.tv_watch_face_history_link);
        countOneText = findViewByIds(R.id.txt_count_one);
        countTwoText = findViewByIds(R.id.txt_count_two);
        countThreeText = findViewByIds(R.id.txt_count_three);
        titleText = findViewByIds(R.id.tv_title_bar_title);
        backButton = findViewByIds(R.id.iv_left_title_bar);
        countsContainer = findViewByIds(R.id.counts_container);
        emptyView = findViewByIds(R.id.layout_empty);
        
        titleText.setText(getString(R.string.becon_message_watch_face));
        backButton.setOnClickListener(v -> onBackClicked(v));
        
        historyLinkText.setText(getString(R.string.watch_face_history));
        // 8 is Paint's underline flag, so the history link is drawn underlined.
        historyLinkText.getPaint().setFlags(8);
        historyLinkText.getPaint().setAntiAlias(true);
        historyLinkText.setOnClickListener(v -> onHistoryClicked(v));
        
        // Any exception from loadHistory, including a missing device info, is printed so the
        // screen still opens.
        try {
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Set here and cleared in onDestroy, so the flag spans the activity's lifetime.
        DeviceController.getInstance().setActive(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceController.getInstance().setActive(false);
    }

    public final void applyDial(final int mode, final Dial dial) {
        // Devices failing the isTypeTwo check only get an info dialog, and nothing is sent.
        if (!SyncController.getInstance().isTypeTwo()) {
            DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.dial_model), getString(R.string.dial_is_not_support));
            return;
        }
        
        String title = getString(R.string.application_form);
        String confirm = getString(R.string.go_now);
        String cancel = getString(R.string.cancel);
        DialogManager.getInstance().showConfirmDialog(this, title, confirm, cancel);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                // Mode 0, used for AI dials, starts a purchase-style transfer from the dial's
                // picture URLs, bin URL and local path; any other mode pushes the Dial object
                // itself.
                if (mode == 0) {
                    DeviceController.getInstance().setPurchasing(true, 
                        dial.getPicUrl(), 
                        dial.getPicUrl2(), 
                        dial.getBinUrl(), 
                        dial.getRawablePath(), 
                        true, 
                        NewMyWatchFaceActivity.this);
                } else {
                    DeviceController.getInstance().pushDial(dial, NewMyWatchFaceActivity.this);
                }
                // All dialogs close after the transfer is started, as they do on cancel.
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }
}
