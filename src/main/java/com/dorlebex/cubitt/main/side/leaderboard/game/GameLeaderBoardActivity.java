/*
 * Shows a per-game leaderboard. A horizontal, looping picker of game types chooses the game, two
 * type tabs and a global/country filter choose which of four rank queries runs, and a list plus a
 * header show the ranking and the current user's place. The game list is read from
 * RankCacheManager first and then fetched again from RankApi on a background thread; initView
 * builds the picker and starts the first load. Each rank list is cached under a key of user web
 * id, type, scope and game id, so a cached list shows at once while a fresh request runs and
 * nearby games are preloaded. applyRankResponse and updateMyRankView rebuild the shared rankData
 * list, work out the user's rank and trend, store them through SortManager and pick the content or
 * status panel through status.
 */
package com.dorlebex.cubitt.main.side.leaderboard.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.side.leaderboard.PickerLayoutManager;

import androidx.recyclerview.widget.LinearSnapHelper;

import app.analytics.AnalyticsEvents;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.theme.ThemeManager;
import app.ranking.ui.RankListAdapter;
import app.rank.cache.RankCacheManager;
import app.rank.model.RankEntry;
import app.rank.model.RankRecord;
import app.ranking.ui.SortManager;
import app.home.ThemeType;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.core.common.util.ScreenUtils;
import app.dialog.AccountHelper;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest.ResultListener;
import app.net.skin.RankApi;
import app.net.rank.model.GameListResponse;
import app.fit.net.api.rank.bean.RankData;
import app.fit.net.api.rank.bean.RankUser;
import app.base.AppComponent;
import app.fit.core.watch.wristband.bean.GameRank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GameLeaderBoardActivity extends BaseActivity implements View.OnClickListener, app.rank.fetch.RankListAdapter.OnItemClickListener {

    public RecyclerView rankList;
    public RankListAdapter rankAdapter;
    /**
     * The same list object is handed to RankListAdapter in onCreate. It is cleared and refilled in
     * place and then notifyDataSetChanged is called, so it must not be replaced by a new list.
     */
    public List<RankEntry> rankData;
    public ImageView backButton;
    public TextView typeTabFirst, typeTabSecond, filterButton;
    public ConstraintLayout filterPopup;
    public TextView tabCountry, tabGlobal, tipText;
    public ImageView tipIcon;
    /**
     * Country code sent with the country-scope queries. The default is overwritten by
     * updateScopeText when scope 1 is shown and by updateCountry in initView.
     */
    public String countryCode = "CN";
    /**
     * 1 selects the first type tab and the weekly queries (getWeekRank, getWeekLocalRank). 0
     * selects the second tab, getRank or getLocalRank, and today's best score in getMyScore.
     */
    public int rankType = 1;
    /**
     * 0 means global and 1 means country; it is part of every cache key.
     */
    public int rankScope = 0;
    public RecyclerView pickerList;
    public ImageView infoIcon;
    public TextView myRankText, scoreText;
    public ImageView avatarImage;
    public TextView avatarInitial;
    public TextView nameText;

    public ImageView trendIcon;
    public ConstraintLayout statusLayout, contentLayout;
    public ImageView statusIcon;
    public TextView statusText;
    public UserInfo userInfo;


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        addContentView(R.layout.activity_game_leader_board);
        rankList = findViewByIds(R.id.recycler_rankList);
        backButton = findViewByIds(R.id.iv_back);
        typeTabFirst = findViewByIds(R.id.tv_type_tabFirst);
        typeTabSecond = findViewByIds(R.id.tv_type_tabSecond);
        filterButton = findViewByIds(R.id.tv_scopeFilter);
        filterPopup = findViewByIds(R.id.scopeFilterPopup);
        tabCountry = findViewByIds(R.id.tv_tab_country);
        tabGlobal = findViewByIds(R.id.tv_tab_global);
        pickerList = findViewByIds(R.id.picker_list);
        infoIcon = findViewByIds(R.id.iv_bg_info);
        tipText = findViewByIds(R.id.tv_tip_text);
        tipIcon = findViewByIds(R.id.iv_tip);
        myRankText = findViewByIds(R.id.tv_my_rankNum);
        avatarImage = findViewByIds(R.id.iv_avatar);
        trendIcon = findViewByIds(R.id.iv_trend);
        avatarInitial = findViewByIds(R.id.tv_avatar);
        scoreText = findViewByIds(R.id.tv_rankScore);
        nameText = findViewByIds(R.id.tv_myName);
        statusLayout = findViewByIds(R.id.layout_status);
        contentLayout = findViewByIds(R.id.layout_content);
        statusIcon = findViewByIds(R.id.iv_status);
        statusText = findViewByIds(R.id.tv_status_text);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        typeTabFirst.setOnClickListener(this);
        typeTabSecond.setOnClickListener(this);
        tabCountry.setOnClickListener(this);
        tabGlobal.setOnClickListener(this);
        tipText.setOnClickListener(this);
        tipIcon.setOnClickListener(this);
        filterPopup.setOnClickListener(this);
        // Created before the adapter below so that both hold the same list.
        rankData = new ArrayList<>();
        SkinCompatResources.getInstance();
        infoIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.texts_title));
        filterButton.setText(getString(R.string.global));
        rankList.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankListAdapter(this, rankData);
        rankList.setAdapter(rankAdapter);
        rankList.setBackground(
                DrawableUtils.createShapeDrawable(0, 0, 0, 0, SkinCompatResources.getColor(this, R.color.bg_default)));
        // setInfinite together with the repeated rankItems lets the picker scroll far in both
        // directions; items scale between 0.8 and 0.99 as they move off centre.
        final PickerLayoutManager layoutManager = new PickerLayoutManager(this, RecyclerView.HORIZONTAL,
                false);
        layoutManager.setInfinite(true);
        layoutManager.setMaxScale(0.99f);
        layoutManager.setMinScale(0.8f);
        pickerList.setLayoutManager(layoutManager);
        // Called when the picker settles on a page. It reloads only when the settled game id
        // differs from selectedId, so a game that onItemClick already selected is not loaded a
        // second time.
        layoutManager.setOnPageSelectedListener(new PickerLayoutManager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int id, int index) {
                centerIndex = index;
                if (selectedId != id) {
                    selectedId = id;
                    refreshData();
                }
            }
        });
        // userInfo must be set before getConfig, because getConfig calls initView synchronously
        // when a cached game list exists, and initView reads the user's name and avatar.
        userInfo = DataManager.getInstance().getCurrentUser();
        getConfig();
        tipIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.texts_content));
        // The back icon is tinted only in the default theme; other themes show it untinted.
        if(ThemeManager.getInstance().getThemeType() == ThemeType.DEFAULT.value()) {
            backButton.setColorFilter(getResources().getColor(R.color.texts_content));
        } else {
            backButton.clearColorFilter();
        }
    }

    /**
     * Highlights the tab that matches rankType with a drawn shape and clears the other to
     * transparent; refreshRankList calls this on every reload.
     */
    public final void updateTypeTabs() {
        if (rankType == 1) {
            typeTabFirst.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 18), 0, 0, SkinCompatResources.getColor(this, R.color.line_selected)));
            typeTabSecond.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            typeTabSecond.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 18), 0, 0, SkinCompatResources.getColor(this, R.color.line_selected)));
            typeTabFirst.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Only scope 1 reads the country code. It stores the code in countryCode, so the country
     * queries sent afterwards use the same value shown on the button. Any other scope value leaves
     * the text unchanged.
     */
    public final void updateScopeText() {
        if (rankScope == 0) {
            filterButton.setText(getString(R.string.global));
        } else if (rankScope == 1) {
            countryCode = CommonUtil.getCountryCode(this);
            filterButton.setText(countryCode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_scopeFilter) {
            filterPopup.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_tab_global) {
            // The scope tabs reload even when the same scope is tapped again, whereas the type
            // tabs below reload only when rankType actually changes.
            rankScope = 0;
            tabGlobal.setTextColor(SkinCompatResources.getColor(this, R.color.texts_selected));
            tabCountry.setTextColor(SkinCompatResources.getColor(this, R.color.texts_content));
            refreshRankList();
            filterPopup.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_tab_country) {
            rankScope = 1;
            tabCountry.setTextColor(SkinCompatResources.getColor(this, R.color.texts_selected));
            tabGlobal.setTextColor(SkinCompatResources.getColor(this, R.color.texts_content));
            refreshRankList();
            filterPopup.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_type_tabFirst) {
            if (rankType != 1) {
                rankType = 1;
                refreshRankList();
            }
        } else if (v.getId() == R.id.tv_type_tabSecond) {
            if (rankType != 0) {
                rankType = 0;
                refreshRankList();
            }
        } else if (v.getId() == R.id.tv_tip_text || v.getId() == R.id.iv_tip) {
            Intent intent = new Intent(this, GameTipActivity.class);
            startActivity(intent);
        }
    }


    /**
     * position indexes rankItems, the repeated list, so equal ids at different positions are the
     * same game; tapping the game already selected does nothing.
     */
    @Override
    public void onItemClick(int position) {
        GameListResponse.RankItem rankItem = rankItems.get(position);
        if (selectedId == rankItem.getId()) return;
        // selectedId is set before scrolling, so onPageSelected, which compares against it, will
        // not reload this game again when the picker settles.
        selectedId = rankItem.getId();
        // Nudges the picker 70dp towards the tapped side, left when the item lies before the
        // centre, and then lets snapToCenterView finish the alignment.
        if (position < centerIndex) {
            pickerList.scrollBy(-DensityUtils.dp2px(this, 70), 0);
        } else {
            pickerList.scrollBy(DensityUtils.dp2px(this, 70), 0);
        }
        // When there is no layout manager or no centre view, the method stops here: selectedId has
        // changed, but centerIndex and the list have not been refreshed.
        if (snapToCenterView()) return;
        centerIndex = position;
        refreshData();
    }

    /**
     * Status 1 and status 2 both hide the content and the list and show the status panel; they
     * differ only in the icon. Any other value, such as the 0 set by applyRankResponse, shows the
     * content. The list is made INVISIBLE rather than GONE, so it keeps its space.
     */
    public void checkStatus() {
        if (status == 1) {
            contentLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            rankList.setVisibility(View.INVISIBLE);
            statusIcon.setImageResource(R.drawable.ic_cloud_icon);
            statusText.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            contentLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            rankList.setVisibility(View.INVISIBLE);
            statusIcon.setImageResource(R.drawable.ic_cloud_no_device);
            statusText.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            rankList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * selectedId is the game id chosen in the picker (1 until initView picks the centre item).
     * status drives checkStatus. myRank is the user's 1-based place, with 101 meaning the user is
     * not in the list.
     */
    public int selectedId = 1, status, myRank;
    /**
     * Game types from the cached or fetched GameListResponse; the picker is built from repeated
     * copies of this list.
     */
    public List<GameListResponse.RankItem> parseDataList = new ArrayList<>();

    /**
     * With a cached game list the picker is built at once; otherwise a loading dialog is shown. In
     * both cases the list is fetched again, so initView can run twice: once from the cache and
     * once with fresh data.
     */
    public void getConfig() {
        GameListResponse info = RankCacheManager.getInstance().loadGameType();
        if (info != null) {
            parseDataList = info.getParseData();
            initView();
        } else {
            showLoadingDialog();
        }
        // The bound device is read on this new thread, and view work is posted back through
        // handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                DeviceWebInfo boundDevice = SyncController.getInstance().getDeviceWebInfo();
                // Without a bound device there is nothing to request, so status 2 shows the
                // no-device panel.
                if (boundDevice != null) {
                    Log.d("test_log", "getConfig:  start ");
                    new RankApi().getGameList(boundDevice.getDevice_id(), String.valueOf(boundDevice.getProjectId()), AccountHelper.getAccountId(),
                            SyncController.getInstance().getFirmwareVersionName(), new ResultListener() {
                                @Override
                                public <T> void onError(T result) {
                                    dismissLoadDialog();
                                    Log.d(TAG, "onFail: ");
                                    showRequestFailDialog(result);
                                }

                                @Override
                                public <T> void onSuccess(T result) {
                                    Log.d("test_log", "getConfig:  end ");
                                    dismissLoadDialog();
                                    if (result != null) {
                                        GameListResponse skinInfo = (GameListResponse) result;
                                        // The parsed list is taken from getData2, stored on the
                                        // response and cached, so the next launch can build the
                                        // picker without waiting for the request.
                                        skinInfo.setParseData(skinInfo.getData2());
                                        parseDataList = skinInfo.getParseData();
                                        RankCacheManager.getInstance().saveGameType(skinInfo);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // initView only runs while activityRun is true; the
                                                // flag is checked here and again inside initView.
                                                if (activityRun) {
                                                    initView();
                                                }
                                            }
                                        });

                                    }
                                }
                            });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadDialog();
                            status = 2;
                            checkStatus();
                        }
                    });

                }
            }
        }.start();
    }


    // 游戏选择器的数据，重复多份以便循环滚动
    public List<GameListResponse.RankItem> rankItems;
    /**
     * Key of the list currently on screen, in the form
     * webId-game{rankType}-{rankScope}-{selectedId}. loadCachedRank always reads this field, not
     * the key a request was sent for.
     */
    public String cacheKey;

    /**
     * Serves every type and scope, despite its name. A cached list is shown at once, and the
     * loading dialog appears only on a cache miss. The request is always sent with loading true,
     * so its result replaces what is shown. Example: web id 42, type 1, scope 0 and game 7 give
     * "42-game1-0-7".
     */
    public void getRankListByGlobal() {
        cacheKey = userInfo.getWebId() + "-game" + rankType + "-" + rankScope + "-" + selectedId;

        Log.d("dev_tag", "getRankListByGlobal: " + cacheKey);
        boolean b = loadCachedRank();
        if (!b) {
            showLoadingDialog();
        }
        loadRankPage(cacheKey, true);
    }

    /**
     * Builds the current user's entry from the local profile and the local best score rather than
     * from the server row. Its rank is the list size at call time, the last position, until
     * sorting and findMyRankIndex renumber it. The remark holds the account, which findMyRankIndex
     * matches on.
     */
    public RankEntry getYou() {
        RankEntry item = new RankEntry();
        item.setNickname(userInfo.getLastName());
        item.setRank(rankData.size());
        item.setAvatarUrl(userInfo.getIconUrl());
        item.setRemark(userInfo.getAccount());
        item.setScore(CommonUtil.formatWithCommas(getMyScore()));
        return item;
    }

    public final void initView() {
        if (!activityRun) return;
        rankItems = new ArrayList<>();
        // For n game types the outer loop runs 30n times, and each pass appends all n types,
        // giving 30n² entries. With 4 types that is 480 entries, so the picker can scroll a long
        // way in either direction before reaching an end.
        for (int i = 0; i < parseDataList.size() * 30; i++) {
            if (parseDataList != null) {
                for (GameListResponse.RankItem item : parseDataList) {
                    rankItems.add(item);
                }
            }
        }
        app.rank.fetch.RankListAdapter adapter = new app.rank.fetch.RankListAdapter(this, rankItems, this);
        pickerList.setAdapter(adapter);
        // Starting at index size/2 - 1 (239 for 480 entries) leaves room on both sides. With 4
        // types, index 239 % 4 = 3 is the fourth game, which becomes selectedId.
        pickerList.scrollToPosition(rankItems.size() / 2 - 1);
        centerIndex = (rankItems.size() / 2 - 1);
        // With two or fewer entries, selectedId keeps its previous value.
        if (rankItems.size() > 2) {
            selectedId = (rankItems.get(centerIndex).getId());
        }
        // After 400 ms the first run attaches a LinearSnapHelper to the picker, and later runs of
        // initView only re-centre the current view. snapToCenterView reads the snapHelper that is
        // set here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (snapHelper == null) {
                    snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView(pickerList);
                } else {
                    snapToCenterView();
                }
            }
        }, 400);
        pickerList.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 0), 0, 0,
                SkinCompatResources.getColor(this, R.color.bg_main)));

        // Without an avatar URL, the first letter of the last name, upper-cased, is shown in a
        // circle instead of the image; the circle's look depends on whether the theme is dark.
        if (CommonUtil.isBlank(userInfo.getIconUrl())) {
            avatarInitial.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.INVISIBLE);
            if (!CommonUtil.isBlank(userInfo.getLastName())) {
                avatarInitial.setText(userInfo.getLastName().toUpperCase().substring(0, 1));
            }
            if (!ThemeManager.getInstance().isDarkTheme()) {

                avatarInitial.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 35), 1, 0, SkinCompatResources.getColor(this, R.color.line_default)));
            } else {
                avatarInitial.setBackground(getDrawable(R.drawable.shape_oval_ffb627));
            }
        } else {
            avatarInitial.setVisibility(View.INVISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dpToPx(35, this)));
            Glide.with(this).load(userInfo.getIconUrl()).apply(options).into(avatarImage);
        }
        nameText.setText(userInfo.getLastName());

        // refreshData loads the selected game's list and preloads its neighbours; the country code
        // is read afterwards to label the country tab.
        refreshData();
        updateCountry();
        tabCountry.setText(countryCode);
        sendFirebase(AnalyticsEvents.RANK_GAME_PAGE);
    }

    /**
     * Walks rankData and sets each entry's rank to its index, so after the blank entry at index 0
     * the first real entry gets rank 1. Returns the index of the last entry whose remark equals
     * the user's account, or 101 when none matches. Because 101 is above the 100 cut-off, callers
     * treat it as unranked.
     */
    public final int findMyRankIndex() {
        int result = 101;
        for (int i = 0; i < rankData.size(); i++) {
            // The entry is removed and put back at the same index, so the list's size and order
            // stay unchanged.
            RankEntry rankEntry = rankData.remove(i);
            rankEntry.setRank(i);
            rankData.add(i, rankEntry);
            if (rankEntry.getRemark().equals(userInfo.getAccount())) {
                result = i;
            }
        }
        return result;
    }

    /**
     * Created once, in the delayed task that initView posts.
     */
    public LinearSnapHelper snapHelper;

    /**
     * 读取当前国家代码
     */
    public final void updateCountry() {
        countryCode = CommonUtil.getCountryCode(this);
    }


    /**
     * Index in rankItems of the picker's centre item. It is set by initView, onPageSelected and
     * onItemClick, and it is the middle of the preload window.
     */
    public int centerIndex;

    /**
     * When isTypeTwo is true, the chosen game id is also sent through the repository. Then the
     * visible list reloads and nearby games are preloaded for the same type and scope.
     */
    public final void refreshData() {

        if (SyncController.getInstance().isTypeTwo()) {
            AppComponent.getInstance().getRepository().sendGameId(selectedId);
        }

        refreshRankList();

        loadPagesAround(rankItems, centerIndex);
    }

    /**
     * 校正榜单位置
     *
     * @return 找不到布局或中心视图时返回 true
     */
    public final boolean snapToCenterView() {
        // A true result means nothing was done, and onItemClick then skips the refresh.
        RecyclerView.LayoutManager layoutManager = pickerList.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }

        // 找到当前中心View
        View centerView = snapHelper.findSnapView(layoutManager);
        if (centerView == null) {
            return true;
        }

        // 计算需要滚动的距离
        int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, centerView);
        Log.d(TAG, "onItemClick: " + snapDistance[0] + "  " + snapDistance[1]);
        // 如果需要滚动，滚动到中心
        if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
            pickerList.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }

        return false;
    }

    /**
     * 加载当前榜单
     */

    public final void refreshRankList() {
        updateScopeText();
        updateTypeTabs();
        // Without a bound device no request is made and the no-device panel is shown; otherwise
        // the current selection's list is loaded.
        if (SyncController.getInstance().getDeviceWebInfo() != null) {
            getRankListByGlobal();
        } else {
            status = 2;
            checkStatus();
        }
    }

    /**
     * 加载当前显示id附近的几页
     */
    public final void loadPagesAround(
            List<GameListResponse.RankItem> rankItems, int currentPage) {
        // For centerIndex 239 this visits positions 238 to 242, five in all, the centre included,
        // and skips any that are out of range. Because rankItems repeats, the same id can appear
        // twice when there are few game types; loadPageForIndex skips it once its response has
        // been cached.
        int start = currentPage - 1;      // 当前页前1页
        int end = currentPage + 4;        // 当前页后3页
        for (int i = start; i < end; i++) {
            if (i < 0 || i >= rankItems.size()) continue;
            loadPageForIndex(rankItems.get(i).getId());
        }
    }

    /**
     * 预加载指定id的榜单，已有缓存时跳过
     */
    public final void loadPageForIndex(int index) {
        // The argument is a game id, since loadPagesAround passes item ids. The key has the same
        // format as cacheKey, so a preloaded page is the one loadCachedRank later finds. The
        // request is sent with loading false: no dialog is shown and the visible list is not
        // touched.
        String pageKey =
                userInfo.getWebId() + "-game" + rankType + "-" + rankScope + "-" + index;
        RankData cache = RankCacheManager.getInstance().getEntryFromMap2(pageKey);
        if (cache != null) return;

        loadRankPage(pageKey, false);
    }

    public final void loadRankPage(String pageKey, boolean loading) {
        // Type 0 uses getRank for scope 0 or getLocalRank otherwise. Any other type uses
        // getWeekRank for scope 0 or getWeekLocalRank otherwise. Every scope other than 0 counts
        // as country.
        if (rankType == 0) {
            if (rankScope == 0) {
                Log.d("test_log", "getRankListByGlobal: start ");
                loadGlobalRank(pageKey, loading);

            } else {
                loadCountryRank(pageKey, loading);
            }
        } else {
            if (rankScope == 0) {
                Log.d("test_log", "getGameRankWeekByType: start ");
                loadWeekRank(pageKey, loading);
            } else {
                loadCountryRankWeek(pageKey, loading);
            }
        }

    }

    /**
     * All four loaders follow the same rule. A non-null result is stored under pageKey. When
     * loading is true, the dialog is dismissed and the list is redrawn from cacheKey. An error
     * only dismisses the dialog for a foreground request and leaves any cached list in place. This
     * loader dismisses the dialog before the redraw.
     */
    public final void loadCountryRank(String pageKey, boolean loading) {
        RankApi rankApi = new RankApi();
        // The game id is parsed back out of pageKey, and countryCode is the value held when the
        // call is made.
        rankApi.getLocalRank(gameIdOf(pageKey), countryCode, new ResultListener() {
            @Override
            public <T> void onSuccess(T result) {
                if (loading) {
                    dismissLoadDialog();
                }
                if (result != null) {
                    RankCacheManager.getInstance().saveEntryToMap2(pageKey, (RankData) result);
                    if (loading) {
                        // loadCachedRank reads cacheKey. For the foreground request this equals
                        // pageKey, unless the selection has changed since the request was sent.
                        loadCachedRank();
                    }

                }
            }

            @Override
            public <T> void onError(T result) {
                if (loading) {
                    dismissLoadDialog();
                }
            }
        });
    }

    /**
     * Same rule as loadCountryRank, but here the dialog is dismissed after the redraw.
     */
    public final void loadGlobalRank(String pageKey, boolean loading) {
        RankApi rankApi = new RankApi();
        rankApi.getRank(gameIdOf(pageKey), new ResultListener() {
            @Override
            public <T> void onSuccess(T result) {
                Log.d("test_log", "getRankListByGlobal: end ");
                if (result != null) {
                    RankCacheManager.getInstance().saveEntryToMap2(pageKey, (RankData) result);
                    if (loading) {
                        loadCachedRank();
                    }
                }
                if (loading) {
                    dismissLoadDialog();
                }
            }

            @Override
            public <T> void onError(T result) {
                if (loading) {
                    dismissLoadDialog();
                }
            }
        });
    }

    /**
     * Weekly country query; the dialog is dismissed before the redraw.
     */
    public final void loadCountryRankWeek(String pageKey, boolean loading) {
        RankApi rankApi = new RankApi();
        rankApi.getWeekLocalRank(gameIdOf(pageKey), countryCode, new ResultListener() {
            @Override
            public <T> void onSuccess(T result) {
                if (loading) {
                    dismissLoadDialog();
                }
                if (result != null) {
                    RankCacheManager.getInstance().saveEntryToMap2(pageKey, (RankData) result);
                    if (loading) {
                        loadCachedRank();
                    }
                }
            }

            @Override
            public <T> void onError(T result) {
                if (loading) {
                    dismissLoadDialog();
                }
            }
        });
    }

    /**
     * Weekly global query; the dialog is dismissed after the redraw.
     */
    public final void loadWeekRank(String pageKey, boolean loading) {
        RankApi rankApi = new RankApi();
        rankApi.getWeekRank(gameIdOf(pageKey), new ResultListener() {
            @Override
            public <T> void onSuccess(T result) {
                if (result != null) {
                    RankCacheManager.getInstance().saveEntryToMap2(pageKey, (RankData) result);
                    if (loading) {
                        loadCachedRank();
                    }
                }
                Log.d("test_log", "getGameRankWeekByType: end ");
                if (loading) {
                    dismissLoadDialog();
                }
            }

            @Override
            public <T> void onError(T result) {
                if (loading) {
                    dismissLoadDialog();
                }
            }
        });
    }

    public final int getSelectedId() {
        return selectedId;
    }

    /**
     * Takes the text after the last '-', so "42-game1-0-7" gives 7; a web id that itself contains
     * '-' does not affect this. A non-numeric tail makes parseInt throw NumberFormatException.
     */
    private int gameIdOf(String pageKey) {
        return Integer.parseInt(pageKey.substring(pageKey.lastIndexOf('-') + 1));
    }

    /**
     * Returns whether a list exists for cacheKey and applies it if so; getRankListByGlobal uses
     * the result to decide whether to show the loading dialog.
     */
    public final boolean loadCachedRank() {
        RankData cachedData = RankCacheManager.getInstance().getEntryFromMap2(cacheKey);
        if (cachedData != null) {
            applyRankResponse(cachedData);
            return true;
        } else {
            return false;
        }
    }

    public final void applyRankResponse(RankData result) {
        // Status starts at 0, so the content is shown unless the list turns out to be empty.
        status = 0;
        myRank = 0;
        rankData.clear();
        List<RankUser> datum = result.getData2();
        // Server rows for the user's own account are dropped and replaced by getYou, so the user
        // appears once with the locally stored best score. This happens only when the server
        // returned at least one row.
        if (datum != null && datum.size() > 0) {
            for (int i = 0; i < datum.size(); i++) {
                // 跳过当前用户，最后单独加入
                if (!datum.get(i).getAccount().equals(userInfo.getAccount())) {
                    RankEntry item = new RankEntry();
                    item.setNickname(datum.get(i).getLastName());
                    item.setRank(rankData.size());
                    item.setAvatarUrl(datum.get(i).getHeadUrl());
                    // The value is cast to int before comma formatting, so any fractional part is
                    // dropped.
                    item.setScore(CommonUtil.formatWithCommas((int) datum.get(i).getValue()));
                    item.setRemark(datum.get(i).getAccount());
                    rankData.add(item);
                }
            }
            RankEntry you = getYou();
            rankData.add(you);
        }
        // An empty server list leaves rankData empty and sets status 2, which shows the same panel
        // as a missing device.
        if (rankData.size() == 0) {
            status = 2;
        }
        updateMyRankView();
    }


    /**
     * For type 0 this is today's best score for the selected game; for any other type it is the
     * all-time best. Both come from the local DataManager, not from the server.
     */
    public final int getMyScore() {
        int myScore;
        if (rankType == 0) {
            myScore = DataManager.getInstance().getMaxScoreOfTypeToday(getSelectedId());
        } else {
            myScore = DataManager.getInstance().getMaxScoreOfType(getSelectedId());
        }
        return myScore;
    }

    public final void updateMyRankView() {
        try {
            // Scores are comma-formatted strings, so they are compared as text. A longer string
            // sorts first, and strings of equal length compare character by character, which
            // matches numeric order when the commas sit in the same places. Descending examples:
            // "1,250" (5 chars) before "980" (3 chars), and "1,250" before "1,120".
            Collections.sort(rankData, new Comparator<RankEntry>() {
                @Override
                public int compare(RankEntry o1, RankEntry o2) {
                    if (o2.getScore().length() > o1.getScore().length()) {
                        return 1;
                    } else if (o2.getScore().length() == o1.getScore().length()) {
                        return o2.getScore().compareTo(o1.getScore());
                    } else {
                        return -1;
                    }
                }
            });
            // Only the single entry at index 100 is removed, so a list of 101 entries is cut to
            // 100.
            if (rankData.size() > 100) {
                rankData.remove(100);
            }
            // A blank entry at index 0 makes positions equal ranks: after findMyRankIndex the top
            // scorer has rank 1.
            rankData.add(0, new RankEntry());
        } catch (Exception e) {
            e.printStackTrace();
        }
        myRank = findMyRankIndex();
        rankAdapter.notifyDataSetChanged();
        myRankText.setText(String.valueOf(myRank));
        int trend = 2;
        // 0 and anything above 100, including the not-found value 101, show no number. Ranks 1 to
        // 3 get medal images with empty text, 4 to 10 keep the number on the top-10 background,
        // and the rest show the number plainly.
        if (myRank == 0 || myRank > 100) {
            myRankText.setText("");
            myRankText.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            if (myRank == 1) {
                myRankText.setText("");
                myRankText.setBackgroundResource(R.drawable.ic_rank_first);
            } else if (myRank == 2) {
                myRankText.setText("");
                myRankText.setBackgroundResource(R.drawable.ic_rank_second);
            } else if (myRank == 3) {
                myRankText.setText("");
                myRankText.setBackgroundResource(R.drawable.ic_rank_third);
            } else if (myRank < 11) {
                myRankText.setTextColor(SkinCompatResources.getColor(this, R.color.texts_top_rank));
                myRankText.setBackgroundResource(R.drawable.ic_rank_top10);
            } else {
                myRankText.setTextColor(SkinCompatResources.getColor(this, R.color.texts_rank_normal));
                myRankText.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

        }


        // The saved record holds the rank shown last time for this user, game and scope. If it is
        // non-zero and below myRank (a worse place now), trend becomes 0. The next branch runs only when it
        // equals myRank and is not 0, and trend becomes 1. Otherwise trend stays 2.
        RankRecord rankRecord = SortManager.getInstance().findSort(userInfo.getUserId(), selectedId, rankScope);
        // The icon is hidden first, and each branch below shows it again.
        trendIcon.setVisibility(View.GONE);
        if (rankRecord.getSort() != 0 && rankRecord.getSort() < myRank) {
            trendIcon.setImageResource(R.drawable.ic_rank_trend_down);
            trendIcon.setVisibility(View.VISIBLE);
            trend = 0;
        } else if (rankRecord.getSort() != 0 && rankRecord.getSort() <= myRank) {
            // 名次未变，沿用上次的趋势图标
            if (rankRecord.getTrend() == 2) {
                trendIcon.setImageResource(R.drawable.ic_rank_trend_up_green);
                trendIcon.setVisibility(View.VISIBLE);
            } else {
                trendIcon.setImageResource(R.drawable.ic_rank_trend_down);
                trendIcon.setVisibility(View.VISIBLE);
            }
            trend = 1;
        } else {
            // A saved sort of 0, meaning no earlier record, also lands here, so a first view shows
            // the upward icon with trend 2. A better place than the saved one lands here as well.
            trendIcon.setImageResource(R.drawable.ic_rank_trend_up_green);
            trendIcon.setVisibility(View.VISIBLE);
        }
        // 角标更新
        if (myRank != 0 && myRank == rankRecord.getSort()) {

            // 排名没变化，不更新
        } else {
            // In every other case the new rank and trend are stored for this user, game and scope.
            SortManager.getInstance().saveSort(userInfo.getUserId(), myRank, selectedId, rankScope, trend);
            // Only the global view of type 1, which uses the weekly queries, is pushed to the
            // repository as a GameRank. Ranks above 100 are sent as 0.
            if (rankScope == 0 && rankType == 1) {// 全球榜时同步排名记录
                GameRank rankRecord1 = new GameRank();
                rankRecord1.setGameType(selectedId);
                rankRecord1.setRank(myRank <= 100 ? myRank : 0);
                rankRecord1.setTrend(trend);
                List<GameRank> rankRecords = new ArrayList<>();
                rankRecords.add(rankRecord1);
                AppComponent.getInstance().getRepository().saveRankRecords(rankRecords);
            }

        }
        scoreText.setText(CommonUtil.formatWithCommas(getMyScore()));
        // checkStatus runs last, so the status set in applyRankResponse decides which panel is
        // visible.
        checkStatus();
    }

}
