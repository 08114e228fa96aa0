/*
 * Lists watch games in two grids, installed games with four columns and store games with three,
 * and opens GameSkinPushNewActivity for a tapped entry. initData shows a loading dialog and runs
 * the repository's requestGames on a new thread. getWebData keeps the server list, and
 * getDeviceInfo matches the watch's game spaces against it off the main thread. It then posts the
 * swap of both lists to handler. The error callbacks only close the loading dialog.
 */
package com.dorlebex.cubitt.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.garmetor.wristband2.bean.GameSpace;
import app.dial2.GameSpaceRepository;
import app.dial2.StoreAdapter;
import app.fit.main.dial2.model.SkinPushData;
import com.watch.net.api.game.bean.GameSkin;

import java.util.ArrayList;
import java.util.List;

public class GameStoreActivity extends BaseActivity implements View.OnClickListener, StoreAdapter.OnStoreItemClickListener, GameSpaceRepository.StoreCallback {

    public ConstraintLayout gameListLayout;
    public TextView titleText;
    public RecyclerView installedRecycler;
    public RecyclerView storeRecycler;
    public ImageView backButton;

    public List<SkinPushData> installedItems;
    public List<SkinPushData> storeItems;
    /**
     * Server games stored by getWebData; replaced, not cleared, and read by getDeviceInfo.
     */
    private List<SkinPushData> webItems = new ArrayList<>();

    public StoreAdapter installedAdapter;
    public StoreAdapter storeAdapter;
    public GameSpaceRepository presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(2131492956);
        gameListLayout = findViewByIds(R.id.sk_game_list_layout);
        titleText = findViewByIds(R.id.sk_tv_title);
        installedRecycler = findViewByIds(R.id.installed_recycler);
        storeRecycler = findViewByIds(R.id.store_recycler);
        TextView tvInstalledTitle = findViewByIds(R.id.sk_tv_installed_title);
        TextView tvStoreTitle = findViewByIds(R.id.sk_tv_store_title);
        backButton = findViewByIds(R.id.sk_iv_back);

        titleText.setText(getString(2131755598));
        backButton.setOnClickListener(this);
        
        installedItems = new ArrayList<>();
        storeItems = new ArrayList<>();
        presenter = new GameSpaceRepository();
        presenter.setCallback(this);
        initInstalledRecycler();
        initStoreRecycler();

        initData();
    }

    public final void initStoreRecycler(){
        // onItemClick treats type 0 as a store tap and any other type as an installed tap.
        storeAdapter = new StoreAdapter(storeItems, this,0,this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        storeRecycler.setLayoutManager(gridLayoutManager);
        storeRecycler.setAdapter(storeAdapter);
    }

    public final void initInstalledRecycler(){
        installedAdapter = new StoreAdapter(installedItems, this,1,this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        installedRecycler.setLayoutManager(gridLayoutManager);
        installedRecycler.setAdapter(installedAdapter);
    }

    public final void initData(){
        //加载列表数据
        showLoadingDialog();
        // The grid stays hidden until getDeviceInfo has at least one entry to show.
        gameListLayout.setVisibility(View.GONE);
        // requestGames runs on a new thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.requestGames();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.sk_iv_back){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog in case a request is still in flight.
        dismissLoadDialog();
        if(gameListLayout != null){
            gameListLayout.clearAnimation();
        }
        sendFirebaseTime("game_page_stay");
    }
    @Override
    public void onItemClick(int type, int position) {
        if(type == 0){
            if(position < storeItems.size()){
                SkinPushData item = storeItems.get(position);
                Intent intent = new Intent(this,GameSkinPushNewActivity.class);
                // True when an installed entry has the same game type; applyInstalledFlag also
                // copies that entry's flag into item before item goes into the extras.
                intent.putExtra("using",applyInstalledFlag(item.getType(),item));
                intent.putExtra("data",item);
                intent.putExtra("type",type);
                // Only store taps pass the installed list, serialized with Gson as a JSON string
                // under "list".
                String installedJsonArray = new Gson().toJson(installedItems);
                intent.putExtra("list",installedJsonArray);
                startActivity(intent);
            }
        } else {
            if(position < installedItems.size()){
                SkinPushData item = installedItems.get(position);
                // Installed entries that matched no server skin have a null url and no skins, so
                // tapping them opens nothing.
                if(item.getUrl() != null && item.getGameSkins() != null ){
                    Intent intent = new Intent(this,GameSkinPushNewActivity.class);
                    intent.putExtra("using",applyInstalledFlag(item.getType(),item));
                    intent.putExtra("data",item);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onElegant(int status, Object obj) {
        super.onElegant(status, obj);
        if(status == 32){
            // Skips the reload when the activity is no longer running.
            if (!activityRun) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        }
    }

    /**
     * Example: with installed entries of type 2 (flag 1) and type 5 (flag 0), an item of type 5
     * gets flag 0 and true is returned. An item of type 7 is left as it is and false is returned.
     * The first match wins.
     */
    public final boolean applyInstalledFlag(int type , SkinPushData item){
        boolean usingFlag = false;
        for(SkinPushData installed : installedItems){
            if(installed.getType() == type){
                item.setFlag(installed.getFlag());
                usingFlag = true;
                break;
            }
        }
        return usingFlag;
    }

    @Override
    public void onDataCallback(List<SkinPushData> webGames, List<SkinPushData> androidGames) {

    }

    /**
     * Needs getWebData to have filled webItems first; otherwise every slot is added without a
     * url. A slot gets one entry for each store skin whose bin id equals its skin number. A slot
     * with no match still gets an entry with a null url.
     */
    public void getDeviceInfo(int[] SupportSpaceNum,List<GameSpace> gameSpaces) {
        Log.d("test_log", "getDeviceInfo : end "); 
        final List<SkinPushData> installed = new ArrayList<>();
        for(GameSpace gs : gameSpaces){
            boolean found = false;
            for(SkinPushData sp : webItems){
                for(GameSkin gs2 : sp.getGameSkins()){
                    // Example: a space with game type 4 and skin number 2 matches the server game
                    // of type 4 whose skins include bin id 2. The entry takes that skin's picture
                    // as its url and the space's bin flag.
                    if(gs.getGameType() == sp.getType() && gs.getSkinNum() == gs2.getBinId()){
                        SkinPushData spd = new SkinPushData();
                        spd.setType(gs.getGameType());
                        spd.setDownloadData(sp.getDownloadData());
                        spd.setDescription(sp.getDescription());
                        spd.setPicUrl(sp.getPicUrl());
                        spd.setUrl(gs2.getSkinPic());
                        spd.setFlag(gs.getBinFlag());
                        spd.setGameName(sp.getGameName());
                        spd.setGameSkins(sp.getGameSkins());
                        installed.add(spd);
                        found = true;
                    }
                }
            }
            if(!found){
                SkinPushData spd = new SkinPushData();
                spd.setType(gs.getGameType());
                spd.setUrl(null);
                spd.setFlag(gs.getBinFlag());
                installed.add(spd);
            }
        }
        // Snapshot of webItems taken on the worker thread, so the main-thread update uses the list
        // the matching ran against.
        final List<SkinPushData> copy = new ArrayList<>();
        for(SkinPushData sp : webItems){
            copy.add(sp);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is updated, and the loading dialog is not closed, once the activity has
                // stopped running.
                if (!activityRun) return;
                dismissLoadDialog();
                installedItems.clear();
                installedItems.addAll(installed);
                storeItems.clear();
                storeItems.addAll(copy);
                installedAdapter.notifyDataSetChanged();
                storeAdapter.notifyDataSetChanged();
                // The grid appears only if either list has entries; otherwise it stays hidden from
                // initData.
                if(storeItems.size() > 0 || installedItems.size() > 0){
                    gameListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void getDeviceInfoError() {
        dismissLoadDialog();
    }

    public void getWebData(List<SkinPushData> webList) {
        // Copies the list, so later changes to the caller's list don't reach webItems.
        webItems = new ArrayList<>(webList);
    }

    @Override
    public void getWebError() {
        dismissLoadDialog();
    }
}
