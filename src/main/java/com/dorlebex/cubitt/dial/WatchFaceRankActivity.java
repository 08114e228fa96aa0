/*
 * Shows a best-selling ranking of watch faces, with one tab for VIP faces and one for free faces.
 * onCreate wires up the tabs, builds the adapter over the shared items list, then asks the server
 * for the ranking. The response is kept in rankData, and each tab switch rebuilds items from that
 * cached response without making a new request. Tapping a row turns the ranked style into a
 * DialMessage and opens the detail screen, but only when SyncController reports isTypeTwo;
 * otherwise a dialog is shown.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.ui.adapter.RankAdapter;
import app.ui.listener.ItemClickListener;
import app.ui.model.RankItem;
import app.dialog.DialogManager;
import app.net.request.BaseRequest.ResultListener;
import app.net.service.model.DialMessage;
import app.net.request.push.PushRequest;
import com.wearable.service.net.market.model.ParseData;
import com.wearable.service.net.market.model.WatchRankResponse;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceRankActivity extends BaseActivity {

    public TextView vipTab;
    public TextView freeTab;
    public RecyclerView recyclerView;
    public TextView titleText;
    public ImageView backButton;
    /**
     * Selects which half of the response loadItems shows; false, so the free tab is the default.
     */
    public boolean isVip = false;

    /**
     * The same list instance is handed to RankAdapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    public List<RankItem> items = new ArrayList<>();
    /**
     * Stays null until the first successful response; loadItems does nothing while it is null.
     */
    public WatchRankResponse rankData;

    public RankAdapter rankAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watch_face_rank);
        vipTab = findViewByIds(R.id.tv_vip);
        freeTab = findViewByIds(R.id.tv_free);
        backButton = findViewByIds(R.id.back);
        titleText = findViewByIds(R.id.tv_title);
        recyclerView = findViewByIds(2131297146);

        vipTab.setOnClickListener((view) -> {
            onVipTabClick(view);
        });

        freeTab.setOnClickListener((view -> {
            onFreeTabClick(view);
        }));

        backButton.setOnClickListener((view) -> {
            onBackClick(view);
        });

        titleText.setText(getString(R.string.best_selling_rankings));
        // initData must run before loadData, because loadItems, reached from the response, calls
        // notifyDataSetChanged on rankAdapter.
        updateTabs();
        initData();
        loadData();
    }

    /**
     * Reached from the network callback so the list can be rebuilt from inside the anonymous
     * listener.
     */
    public static void refreshList(WatchFaceRankActivity watchFaceRankActivity) {
        watchFaceRankActivity.loadItems();
    }

    private void onVipTabClick(View view) {
        isVip = true;
        updateTabs();
        // Rebuilds from the cached response only; if no response has arrived yet, this only
        // changes the underline.
        loadItems();
    }

    private void onFreeTabClick(View view) {
        isVip = false;
        updateTabs();
        loadItems();
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void loadData() {
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        // Without device web info, the method returns before showing the loading dialog, and the
        // list stays empty.
        if (deviceWebInfo == null) {
            return;
        }
        showLoadingDialog();
        PushRequest pushRequest = new PushRequest();
        // The project id is sent as its decimal string form.
        pushRequest.fetchWatchRank(SyncController.getInstance().getDeviceNumber(), String.valueOf(deviceWebInfo.getProjectId()), new ResultListener() {
            @Override
            public <T> void onError(T result) {

                dismissLoadDialog();

            }

            @Override
            public <T> void onSuccess(T result) {
                if (result != null) {
                    WatchRankResponse response = (WatchRankResponse) result;
                    if (null != response) {

                        // Copies getData2 into the parse data before rankData is published,
                        // because loadItems reads only getParseData.
                        response.setParseData(response.getData2());

                        rankData = response;
                        refreshList(WatchFaceRankActivity.this);
                    }
                }
                Log.d("jdoe", "onSuccess: 1111  " + new Gson().toJson(result));

                // The loading dialog is dismissed on both paths, including a null result.
                dismissLoadDialog();
            }
        });
    }

    public final void initData() {
        rankAdapter = new RankAdapter(this, items, new ItemClickListener() {


            @Override
            public void onCallBacK(int type, int position) {
                Intent intent = new Intent(WatchFaceRankActivity.this, WatchFaceItemActivity.class);
                DialMessage dialMessage = new DialMessage();
                RankItem rankItem = items.get(position);
                dialMessage.setId(rankItem.getId());
                dialMessage.setSaleEnd(rankItem.getStyle().getSaleEnd());
                dialMessage.setKeysType(rankItem.getStyle().getKeysType());
                dialMessage.setPic(rankItem.getStyle().getPic());
                dialMessage.setName(rankItem.getStyle().getName());
                dialMessage.setPrice(rankItem.getStyle().getPrice());
                dialMessage.setSalePrice(rankItem.getStyle().getSalePrice());
                dialMessage.setSaleStart(rankItem.getStyle().getSaleStart());
                dialMessage.setSaleStatus(rankItem.getStyle().getSaleStatus());
                dialMessage.setTagEnd(rankItem.getStyle().getTagEnd());
                dialMessage.setTagStart(rankItem.getStyle().getTagStart());
                dialMessage.setTagStatus(rankItem.getStyle().getTagStatus());
                dialMessage.setTagType(rankItem.getStyle().getTagType());
                dialMessage.setTagValue(rankItem.getStyle().getTagValue());

                intent.putExtra("isDiy", false);
                intent.putExtra("WatchFaceMessage", dialMessage);
                // The detail screen opens only when this check passes; otherwise the user gets a
                // two-line dialog built from the no_cloud_service and go_to_connect strings.
                if (SyncController.getInstance().isTypeTwo()) {
                    startActivity(intent);
                } else {
                    DialogManager.getInstance().showTwoLineDialog(WatchFaceRankActivity.this, getString(R.string.no_cloud_service), getString(R.string.go_to_connect));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(WatchFaceRankActivity.this));
        recyclerView.setAdapter(rankAdapter);
    }


    public final void loadItems() {
        if (rankData == null) {
            return;
        }

        // Clearing first means a null or empty tab list leaves the list visibly empty instead of
        // showing the other tab's rows.
        items.clear();
        List<ParseData.ParseItem> parseItems;
        if (isVip) {
            parseItems = rankData.getParseData().getVip();
        } else {
            parseItems = rankData.getParseData().getFree();
        }
        try {
            if (null != parseItems && parseItems.size() > 0) {
                String baseUrl = rankData.getParseData().getBaseUrl();
                for (ParseData.ParseItem parseItem :
                        parseItems) {
                    RankItem rankItem = new RankItem();
                    // Serializing the parsed style and reading it back maps it onto RankStyle by
                    // matching JSON field names, since the two are different types.
                    rankItem.setStyle(new Gson().fromJson(new Gson().toJson(parseItem.getStyle()), RankItem.RankStyle.class));
                    rankItem.setCount(parseItem.getNum());

                    rankItem.setId(parseItem.getStyle().getId());
                    // The picture path is appended to the response's base URL as plain string
                    // concatenation, so any separator has to come from one of the two parts.
                    rankItem.setUrl(baseUrl + parseItem.getStyle().getPic());
                    items.add(rankItem);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the adapter always reflects the current list contents.
        rankAdapter.notifyDataSetChanged();

    }

    public void updateTabs() {
        if (isVip) {
            // setFlags replaces the paint's whole flag set, which is why antialiasing is switched
            // back on right afterwards.
            vipTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vipTab.getPaint().setAntiAlias(true);

            // Clearing all flags also drops antialiasing, so it is set again on the next line.
            freeTab.getPaint().setFlags(0);//取消下划线
            freeTab.getPaint().setAntiAlias(true);

            vipTab.setText(R.string.headline_vip);

            freeTab.setText(R.string.free_headline);

        } else {
            freeTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            freeTab.getPaint().setAntiAlias(true);

            vipTab.getPaint().setFlags(0);//取消下划线
            vipTab.getPaint().setAntiAlias(true);

            vipTab.setText(R.string.headline_vip);

            freeTab.setText(R.string.free_headline);
        }
    }
}
