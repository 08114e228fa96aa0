/*
 * "My watch" hub with links to the full push history (type 0), purchases (type 2) and likes (type
 * 1), plus a horizontal strip of new dials from DialManager. onCreate binds views and sets
 * listeners, then builds the strip in initData. A tap on a strip item opens WatchFaceItemActivity
 * with the style brief at that position. Grid taps read history_list: DIY entries open the detail
 * screen, while other dials either open detail or are pushed straight to the device, depending on
 * a saved list in preferences.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.prefs.PrefKeys;
import app.ui.adapter.DialStyleAdapter;
import app.ui.listener.ItemClickListener;
import app.dial.listener.WatchCallback;
import app.dial.DialManager;
import app.net.service.model.Classify;
import app.net.service.model.Dial;
import app.util.PrefsUtils;
import app.home.device.DeviceController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyWatchActivity extends BaseActivity implements WatchCallback,View.OnClickListener, ItemClickListener {

    public ImageView iv_back;
    public TextView tv_title,tv_all_watch,tv_my_purchase,tv_my_like;
    public RecyclerView dial_style_list;
    public DialStyleAdapter dialStyleAdapter;
    /**
     * Starts empty, and onGridCallBack indexes into it by the position the adapter reports.
     */
    public List<Dial> history_list = new ArrayList<>();
    public TextView tv_empty_tip;

    public final void initData() {
        List<Classify> mClassify = DialManager.getInstance().getClassifies();
        // The strip is built only when DialManager has at least one classify. Otherwise
        // dialStyleAdapter stays null and the list shows nothing.
        if(mClassify != null && mClassify.size() > 0){
            dialStyleAdapter = new DialStyleAdapter(this, DialManager.getInstance().getNewDial(),this);
            LinearLayoutManager gridLayoutManager= new LinearLayoutManager(this);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            dial_style_list.setAdapter(dialStyleAdapter);
            dial_style_list.setLayoutManager(gridLayoutManager);
            dial_style_list.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        }
    }

    @Override
    public void onCallBacK(int watchType, int position) {
        // 跳转表盘详情并携带数据
        Intent intent=new Intent(MyWatchActivity.this, WatchFaceItemActivity.class);
        intent.putExtra("isDiy",false);
        // The position indexes the same getNewDial() style briefs that were given to the adapter,
        // so the two line up only while DialManager keeps returning the same new-dial data.
        intent.putExtra("WatchFaceMessage",(Serializable) DialManager.getInstance().getNewDial().getStyleBriefs().get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        } else if(v.getId() == R.id.tv_all_watch){
            Intent intent=new Intent(MyWatchActivity.this, MyWatchHistoryActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_my_purchase){
            // PurchaseOrLikeListActivity lists likes for type 1 and purchases for any other type.
            Intent intent=new Intent(MyWatchActivity.this, PurchaseOrLikeListActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
        }else{
            Intent intent=new Intent(MyWatchActivity.this, PurchaseOrLikeListActivity.class);
            intent.putExtra("type",1);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_mywatch);

        iv_back = findViewByIds(R.id.iv_back);
        tv_title = findViewByIds(R.id.tv_title);
        TextView textView = findViewByIds(2131297903);
        ConstraintLayout content_layout = findViewByIds(R.id.content_layout);
        dial_style_list = findViewByIds(R.id.dial_style_list);
        tv_all_watch = findViewByIds(R.id.tv_all_watch);
        tv_my_purchase = findViewByIds(R.id.tv_my_purchase);
        tv_my_like = findViewByIds(R.id.tv_my_like);
        tv_empty_tip = findViewByIds(R.id.tv_empty_tip);

        iv_back.setOnClickListener(this);
        tv_all_watch.setOnClickListener(this);
        tv_my_purchase.setOnClickListener(this);
        tv_my_like.setOnClickListener(this);

        tv_title.setText(getResources().getString(R.string.my_watch_title));
        // The empty tip is always hidden on this screen, even when the strip has no items.
        tv_empty_tip.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        initData();
    }

    @Override
    public void onGridCallBack(int cubiID, int position, boolean isDiy) {
        // 跳转表盘详情并携带数据
        if(history_list.get(position).isDiy()){
            Intent intent=new Intent(MyWatchActivity.this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy",true);
            intent.putExtra("isHistory",true);
            intent.putExtra("HistoryDial",history_list.get(position));
            startActivity(intent);
        }else{
            Intent intent=new Intent(MyWatchActivity.this, WatchFaceItemActivity.class);
            intent.putExtra("isDiy",false);
            intent.putExtra("isHistory",true);
            intent.putExtra("HistoryDial",history_list.get(position));

            // The saved push-position list decides the path. With more than one entry the detail
            // screen opens. With null or up to one entry the intent built above is not used, and
            // the dial is pushed to the device at once, with this activity as the callback.
            List<String> list = (List<String>)PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
            if(null != list && list.size()>1){
                startActivity(intent);
            }else{
                DeviceController.getInstance().pushDial(history_list.get(position),this);
            }
        }
    }
}
