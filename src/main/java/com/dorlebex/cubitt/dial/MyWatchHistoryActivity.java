/*
 * Lists the dials pushed to the currently connected device, and lets the user toggle an edit mode
 * on them. initData loads the list from DialPushManager by Bluetooth address. An empty list shows
 * a placeholder plus a strip of new dials. Otherwise content_layout is hidden and a
 * DialHistoryAdapter fills the grid. Grid taps send AI dials through a confirm dialog and then
 * setPurchasing. DIY dials open the detail screen. Other dials open detail or go through a
 * confirm-then-push dialog. history_list and mHistoryAdapter are shared by every handler and
 * replaced on each reload.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.dialog.DialogManager;
import app.prefs.PrefKeys;
import app.ui.adapter.DialHistoryAdapter;
import app.ui.adapter.DialStyleAdapter;
import app.ui.listener.ItemClickListener;
import app.dial.listener.WatchCallback;
import app.dial.DialManager;
import app.dial.DialRepository;
import app.dial.manager.DialPushManager;
import app.net.service.model.Classify;
import app.net.service.model.Dial;
import app.util.PrefsUtils;
import app.home.device.DeviceController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyWatchHistoryActivity extends BaseActivity implements WatchCallback,View.OnClickListener, ItemClickListener {

    public GridView history_dial_list;
    public ImageView iv_back;
    public TextView tv_title,tv_edit;
    public RecyclerView dial_style_list;
    public List<Dial> history_list = new ArrayList<>();
    public DialStyleAdapter dialStyleAdapter;
    public ConstraintLayout position_empty,content_layout;
    public boolean isEdit;
    public int mType;
    public DialHistoryAdapter mHistoryAdapter;

    /**
     * Sets edit mode before the data so the refresh draws in the new mode. This needs
     * mHistoryAdapter, which exists only once initData has found a non-empty list.
     */
    public final void updteAdapter(){
        mHistoryAdapter.setEdit(isEdit);
        mHistoryAdapter.setData(history_list);
    }

    /**
     * A what of 0 starts setPurchasing with the entry's picture URLs, bin URL and rawable path.
     * Any other value pushes the dial. The callback is set on the singleton DialogManager after
     * the dialog is shown, so it replaces any earlier callback. Both buttons close all dialogs.
     */
    public final void alertTip(final int what,final int position){
        DialogManager.getInstance().showConfirmDialog(this,
                getString(R.string.dial_update_tip),
                getString(R.string.dial_purchase_desc),
                getString(R.string.dial_purchase_title));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                if(what == 0){
                    DeviceController.getInstance().setPurchasing(true,history_list.get(position).getPicUrl(),
                            history_list.get(position).getPicUrl2(),
                            history_list.get(position).getBinUrl(),
                            history_list.get(position).getRawablePath(),true,MyWatchHistoryActivity.this);
                }else{
                    DeviceController.getInstance().pushDial(history_list.get(position),MyWatchHistoryActivity.this);
                }
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    public final void initData() {
        // The list is fetched per device, so switching the connected device shows a different
        // history.
        history_list = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
        if(null == history_list || history_list.size() == 0){
            history_dial_list.setVisibility(View.GONE);
            position_empty.setVisibility(View.VISIBLE);
            List<Classify> mClassify = DialManager.getInstance().getClassifies();
            if(mClassify != null && mClassify.size() > 0){
                dialStyleAdapter = new DialStyleAdapter(this, DialManager.getInstance().getNewDial(),this);
                LinearLayoutManager gridLayoutManager= new LinearLayoutManager(this);
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                dial_style_list.setAdapter(dialStyleAdapter);
                dial_style_list.setLayoutManager(gridLayoutManager);
                dial_style_list.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            }
        }else{
            position_empty.setVisibility(View.GONE);
            content_layout.setVisibility(View.GONE);
            mHistoryAdapter = new DialHistoryAdapter(history_list,isEdit,this,this);
            // This is the only place the adapter is created, so edit toggling and refreshes depend
            // on this branch having run.
            history_dial_list.setAdapter(mHistoryAdapter);
        }
    }

    @Override
    public void onCallBacK(int watchType, int position) {
        PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.dialItemTitle, getString(R.string.dial_my_push));
        // 跳转表盘详情并携带数据
        Intent intent=new Intent(MyWatchHistoryActivity.this, WatchFaceItemActivity.class);
        intent.putExtra("isDiy",false);
        intent.putExtra("WatchFaceMessage",(Serializable) DialManager.getInstance().getNewDial().getStyleBriefs().get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // There is no return after finish, so the tv_edit check below still runs but cannot match.
        if(v.getId() == R.id.iv_back){
            finish();
        }

        if(v.getId() == R.id.tv_edit){
            // The placeholder being visible means no adapter was created, so toggling edit mode
            // here would have nothing to update.
            if(position_empty.getVisibility() == View.VISIBLE){
                return;
            }
            // Reloads before toggling so the grid shows the latest pushed dials in the new mode.
            history_list = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
            isEdit = !isEdit;
            tv_edit.setText(getString(isEdit ? R.string.dial_cancel:R.string.dial_edit));
            updteAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_dial_history);

        history_dial_list   = findViewByIds(R.id.history_dial_list);
        iv_back             = findViewByIds(R.id.iv_back);
        tv_title            = findViewByIds(R.id.tv_title);
        TextView textView   = findViewByIds(2131297903);
        position_empty      = findViewByIds(R.id.position_empty);
        content_layout      = findViewByIds(R.id.content_layout);
        dial_style_list     = findViewByIds(R.id.dial_style_list);
        tv_edit             = findViewByIds(R.id.tv_edit);

        mType           = getIntent().getIntExtra("type",0);
        iv_back.setOnClickListener(this);
        // The title is set only for type 0, which is the default when no "type" extra is given.
        // Any other type keeps the layout's title.
        if (mType == 0) {
            tv_title.setText(getResources().getString(R.string.my_watch_all));
        }
        tv_edit.setText(R.string.dial_edit);
        tv_edit.setOnClickListener(this);

        initData();
    }

    @Override
    public void onGridCallBack(int cubiID, int position, boolean isDiy) {
        //表盘未应用，是否安装
        if(isDiy){
            List<Dial> dials = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
            history_list = dials;
            if(dials != null && dials.size() != 0){
                updteAdapter();
            }else{
                initData();
            }
            return;
        }
        
        // The AI check runs before the DIY check, so an entry flagged as both goes through the
        // purchase confirm dialog.
        if(history_list.get(position).isAI()){
            alertTip(0,position);
        }else if(history_list.get(position).isDiy()){
            Intent intent=new Intent(MyWatchHistoryActivity.this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy",true);
            intent.putExtra("isHistory",true);
            intent.putExtra("HistoryDial",history_list.get(position));
            startActivity(intent);
        }else{
            Intent intent=new Intent(MyWatchHistoryActivity.this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy",false);
            intent.putExtra("isHistory",true);
            intent.putExtra("HistoryDial",history_list.get(position));

            // Same rule as on the hub screen: more than one saved position opens detail. Otherwise
            // the user must confirm before the dial is pushed.
            List<String> list = (List<String>)PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
            if(null != list && list.size()>1){
                startActivity(intent);
            }else{
                alertTip(1,position);
            }
        }
    }
}
