/*
 * Shows a daily leaderboard for steps, distance or calories next to the user's PK stats (wins,
 * likes, score, boxes), and runs the start, progress and settlement of a PK match. Stats come from
 * JSON stored under the "USER_RANK_INFO2" preference: onResume reads it, or syncs through
 * RankSyncer first, then applyUserRankInfo builds pkData, toggles RankManager's pending flag and
 * hands off to showPkInfo and refreshRankPanel. The list goes initData → getRankListByGlobal →
 * fetchRankByScope; each response is cached in RankCacheManager under rankKey and redrawn through
 * tryLoadCachedRank, populateRankList and sortAndRefreshRanks. rankItems is shared with the
 * adapter and always keeps a placeholder header at index 0. Delayed work (the GIF reset, the
 * dialog countdown and the fetch callbacks) runs through the base class's handler.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.leaderboard.pk.view.PKCircularProgressView;
import com.dorlebex.cubitt.main.side.leaderboard.pk.view.PKProgressView;
import com.dorlebex.cubitt.main.side.leaderboard.pk.view.RankProgressView;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.data.db.DataManager;
import app.dialog2.CustomDialog;
import app.data.entity.DailyStepRecord;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.config.SyncController;
import app.theme.ThemeManager;
import app.rank.cache.RankCacheManager;
import app.rank.model.RankEntry;
import app.rank.ui.RankAdapter;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.ranking.model.LabelSet;
import app.fit.main.ui.side.leaderboard.pk.bean.RankOption;
import app.ranking.model.ScoreRecord;
import app.fit.main.ui.side.leaderboard.pk.event.RankRefreshEvent;
import app.ranking.sync.RankListener;
import app.ranking.sync.RankSyncer;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest.ResultListener;
import app.net.skin.RankApi;
import app.fit.net.api.rank.bean.AddPointResponse;
import app.fit.net.api.rank.bean.MainResponse;
import app.fit.net.api.rank.bean.OpenBoxResponse;
import app.fit.net.api.rank.bean.RankData;
import app.fit.net.api.rank.bean.RankUser;
import app.fit.net.api.rank.bean.SoloGameRequest;
import app.fit.net.api.rank.bean.SoloGameResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class RankShowActivity extends BaseActivity implements View.OnClickListener, RankAdapter.LikeListener {

    /**
     * Length in seconds of the matching dialog's countdown. It is also the divisor that turns the
     * remaining seconds into the circular progress percentage.
     */
    public static final int PK_TIME = 30;
    /**
     * Replaced in onCreate by CommonUtil.getCountryCode. It feeds the area rank request and the
     * flag image shown when rankScope is 1.
     */
    public String countryCode = "CN";
    public ConstraintLayout startPkLayout;
    public ConstraintLayout rankLayout;
    public ConstraintLayout giftLayout;
    public ConstraintLayout pkLayout;
    public RecyclerView rankList;
    public TextView rankNumberView;
    public TextView winCountView;
    public TextView likeCountView;
    public ImageView backButton;
    public TextView scoreView;
    public TextView boxCountView;
    public ImageView rankBadge;
    public RankProgressView rankProgress;
    public ImageView selfAvatar;
    public TextView selfNameView;
    public ImageView selfAvatarBackup;
    public TextView selfNameBackupView;
    public TextView selfInitialBackupView;
    public TextView selfInitialView;
    public View headerBackground;
    public ConstraintLayout rankHeaderLayout;
    /**
     * Selects the metric: 1 is steps, 2 is distance, and any other value is calories (see
     * formatTotalValue and initData). getConfig sets it to 1, and RankSelectActivity's result
     * replaces it.
     */
    public int gameType;
    public TextView modeSelectView;
    public TextView totalValueView;
    public ImageView startPkButton;
    public TextView blueInitialView;
    public TextView redInitialView;
    public ImageView redAvatar;
    public ImageView blueAvatar;
    public TextView blueScoreView;
    public TextView redScoreView;
    public TextView countdownView;
    public PKProgressView pkProgress;
    /**
     * Sent in SoloGameRequest. The start button sets it to 1 and a tap on rank_layout sets it to
     * 2.
     */
    public int pkType = 1;
    public ImageView flagImage;
    public ImageView historyButton;
    /**
     * Match record built by RankManager, either from the stored stats or from a solo game result.
     * While it is null, showPkPlayers draws nothing.
     */
    public ScoreRecord pkData;
    public CustomDialog countDownDialog;
    /**
     * Seconds left in the matching dialog. dismissCountDown sets it to -1, which ends the
     * tickCountDown chain at its next step.
     */
    public int countdownSeconds = PK_TIME;
    /**
     * 0 selects the global ranking and 1 the country ranking. The flag tap toggles it, and it is
     * part of rankKey, so each scope has its own cached list.
     */
    public int rankScope = 0;
    /**
     * The same list object is handed to RankAdapter, so it must be changed in place and followed
     * by notifyDataSetChanged. Index 0 is always a placeholder header entry.
     */
    public List<RankEntry> rankItems = new ArrayList<>();
    public String userIdString;
    public UserInfo user;
    public int myRank = 0;
    /**
     * Last stats applied by applyUserRankInfo. It stays null until the first successful parse, and
     * the start and gift handlers do nothing while it is null.
     */
    public MainResponse.ParseData parseData;
    /**
     * Blocks a second tap on the GIF from restarting the animation. resetGifView clears it, and so
     * does updateButtonVisibility whenever the GIF is hidden.
     */
    public boolean gifLoading;
    /**
     * Cache key of the list currently on screen. tryLoadCachedRank always reads this field, not
     * the key a request was made with.
     */
    public String rankKey;
    public ImageView gifView;
    public CountDownTimer countDownTimer;
    /**
     * Seconds left in the running match. showPkPlayers recomputes it and each timer tick lowers it
     * by one.
     */
    public long remainingTime = 0;
    /**
     * Posted 20 seconds after startGifAnimation to put the static image back. It is removed before
     * each restart, on refresh events and on destroy.
     */
    public Runnable resetGifRunnable = new Runnable() {
        @Override
        public void run() {
            resetGifView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before any background or listener is set on them, since every following
        // step dereferences these fields.
        addContentView(R.layout.activity_pk_show);
        startPkLayout = findViewByIds(R.id.start_pk_layout);
        rankLayout = findViewByIds(R.id.rank_layout);
        giftLayout = findViewByIds(R.id.gift_layout);
        pkLayout = findViewByIds(R.id.pk_layout);
        rankList = findViewByIds(R.id.rank_list);
        rankNumberView = findViewByIds(R.id.my_rank);
        winCountView = findViewByIds(R.id.win_num);
        likeCountView = findViewByIds(R.id.like_num);
        scoreView = findViewByIds(R.id.get_score);
        boxCountView = findViewByIds(R.id.box_num);
        rankProgress = findViewByIds(R.id.rank_progress);
        selfAvatar = findViewByIds(R.id.person_icon);
        selfNameView = findViewByIds(R.id.person_name);
        selfInitialBackupView = findViewByIds(R.id.tv_name_small2);
        selfAvatarBackup = findViewByIds(R.id.person_icon_small);
        selfNameBackupView = findViewByIds(R.id.person_name_small);
        selfInitialView = findViewByIds(R.id.tv_name_small);
        backButton = findViewByIds(R.id.back);
        headerBackground = findViewByIds(R.id.header_bg);
        rankHeaderLayout = findViewByIds(R.id.rank_top_layout);
        modeSelectView = findViewByIds(R.id.mode_select);
        totalValueView = findViewByIds(R.id.total_value);
        startPkButton = findViewByIds(R.id.start_pk_btn);
        gifView = findViewByIds(R.id.pk_img);
        gifView.setBackground(DrawableUtils.createRoundDrawable(Color.TRANSPARENT,
                DensityUtils.dp2px(this, 30), 0, 0,
                SkinCompatResources.getColor(this, R.color.color_BG_ELE)));
        blueInitialView = findViewByIds(R.id.tv_name_blue);
        redInitialView = findViewByIds(R.id.tv_name_red);
        redAvatar = findViewByIds(R.id.head_img_red);
        blueAvatar = findViewByIds(R.id.head_img_blue);
        blueScoreView = findViewByIds(R.id.blue_score);
        redScoreView = findViewByIds(R.id.red_score);
        countdownView = findViewByIds(R.id.pk_time);
        flagImage = findViewByIds(R.id.flag_img);
        historyButton = findViewByIds(R.id.history_record);
        rankBadge = findViewByIds(R.id.viewRank);
        startPkLayout.setBackground(DrawableUtils.createRoundDrawable(Color.TRANSPARENT,
                DensityUtils.dp2px(this, 20), 0, 0,
                SkinCompatResources.getColor(this, R.color.color_BG_ELE)));
        rankLayout.setBackground(DrawableUtils.createRoundDrawable(Color.TRANSPARENT,
                DensityUtils.dp2px(this, 20), 0, 0,
                SkinCompatResources.getColor(this, R.color.color_BG_ELE)));
        backButton.setOnClickListener(this);
        modeSelectView.setOnClickListener(this);
        startPkLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        pkLayout.setOnClickListener(this);
        startPkButton.setOnClickListener(this);
        flagImage.setOnClickListener(this);
        gifView.setOnClickListener(this);
        selfAvatar.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        // The layout must give header_bg, rank_top_layout and pk_layout a GradientDrawable
        // background, or this cast throws. Only the fill colour is replaced, so the shape from the
        // layout is kept.
        GradientDrawable headerBackgroundDrawable = (GradientDrawable) headerBackground.getBackground();
        headerBackgroundDrawable.setColor(SkinCompatResources.getColor(this, R.color.color_BG_MAIN));
        headerBackground.setBackground(headerBackgroundDrawable);
        GradientDrawable rankLayoutDrawable = (GradientDrawable) rankHeaderLayout.getBackground();
        rankLayoutDrawable.setColor(SkinCompatResources.getColor(this, R.color.color_BG_ELE));
        rankHeaderLayout.setBackground(rankLayoutDrawable);
        // In the dark theme the initial-letter circles use a fixed drawable. Otherwise a rounded
        // fill is built from the skin colours, 30dp for the main initial and 40dp for the backup.
        if (ThemeManager.getInstance().isDarkTheme()) {
            selfInitialView.setBackground(getDrawable(R.drawable.white_circle_shape));
            selfInitialBackupView.setBackground(getDrawable(R.drawable.white_circle_shape));
        } else {
            selfInitialView.setBackground(DrawableUtils.createRoundDrawable(
                    Color.TRANSPARENT,
                    DensityUtils.dp2px(this, 30),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.color_F2F2F2)));
            selfInitialBackupView.setBackground(DrawableUtils.createRoundDrawable(
                    Color.TRANSPARENT,
                    DensityUtils.dp2px(this, 40),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.color_BG_ELE)));
        }

        // Must run before the adapter and getConfig. getConfig → initData → getRankListByGlobal
        // reads user.getWebId(), and populateRankList compares accounts against user.
        loadSelfProfile();
        rankList.setLayoutManager(new LinearLayoutManager(this));
        // Created before getConfig because tryLoadCachedRank may already call sortAndRefreshRanks,
        // which calls adapter.notifyDataSetChanged.
        adapter = new RankAdapter(this, rankItems, this);
        rankList.setAdapter(adapter);
        modeSelectView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        modeSelectView.getPaint().setAntiAlias(true);
        GradientDrawable drawable3 = (GradientDrawable) pkLayout.getBackground();
        drawable3.setColor(SkinCompatResources.getColor(this, R.color.color_BG_ELE));
        pkLayout.setBackground(drawable3);
        // The first list load runs while rankScope is 0, which takes the global request, so it
        // does not depend on the country code loaded on the next line.
        getConfig();
        loadCountryCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Runs on every return to the screen (for example after PK1By1Activity or
        // PKBalanceActivity), so the stats and the pending-settlement check are re-evaluated each
        // time.
        getMainData();
    }

    public final void loadCountryCode() {
        countryCode = CommonUtil.getCountryCode(this);
    }

    public final void getConfig() {
        gameType = 1;
        initData();
    }

    /**
     * With no stored stats, it syncs first and applies the result in fetchRankInfo's callback.
     * Otherwise it shows the stored copy at once and starts a sync with no listener, so this
     * method does not apply the fresh result. Malformed JSON is caught and leaves the screen
     * unchanged, and no sync starts in that case.
     */
    public void getMainData() {
        String dataStr = PrefsUtils.getString(this, "USER_RANK_INFO2", "");
        if (CommonUtil.isBlank(dataStr)) {
            fetchRankInfo();
        } else {
            MainResponse mainResponse = null;
            try {
                mainResponse = new Gson().fromJson(dataStr, MainResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (mainResponse != null) {
                applyUserRankInfo(mainResponse);
                new RankSyncer().fetchAsync(this, null);
            }
        }
    }

    /**
     * A missing ParseData becomes an empty one, so showPkInfo shows zeros. A nonzero web id means
     * a match record exists. The first pass with one sets RankManager's pending flag. A later pass
     * that finds the flag already set clears it and calls openPkBalance. The countdown's onFinish
     * does the same, so settlement is requested at most once per pending flag.
     */
    public final <T> void applyUserRankInfo(MainResponse mainResponse) {
        parseData = mainResponse.getParseData();
        if (parseData == null) {
            parseData = new MainResponse.ParseData();
        }

        if (parseData.getWebId() != 0) {
            pkData = RankManager.getInstance().createRecord(userIdString, user, parseData);

            if (RankManager.getInstance().isPending()) {
                RankManager.getInstance().setPending(false);
                openPkBalance();
            } else {
                RankManager.getInstance().setPending(true);
            }
        } else {
            RankManager.getInstance().setPending(false);
        }
        showPkInfo(parseData);
    }

    public final void fetchRankInfo() {
        // The listener's onDone may not arrive on the UI thread. Reading the preference and
        // updating views are therefore posted through handler, using the application context for
        // the preference read.
        new RankSyncer().fetchAsync(this, new RankListener() {
            @Override
            public void onDone() {

                Runnable r = new Runnable() {
                    @Override
                    public void run() {

                        String dataStr = PrefsUtils.getString(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
                        MainResponse mainResponse = null;
                        try {
                            mainResponse = new Gson().fromJson(dataStr, MainResponse.class);
                            applyUserRankInfo(mainResponse);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                };

                handler.post(r);
            }
        });
    }

    /**
     * Walks every entry, header included, and sets each entry's rank to its list index.
     * Remove-then-add at the same index keeps the order unchanged. It returns the last index whose
     * remark equals the user's account, or 0 if none match. Example: [header, A, you, B] gives you
     * rank 2.
     */
    public final int findSelfRank() {
        int self = 0;
        for (int i = 0; i < rankItems.size(); i++) {
            RankEntry remove = rankItems.remove(i);
            remove.setRank(i);
            rankItems.add(i, remove);
            if (remove.getRemark().equals(user.getAccount())) {
                self = i;
            }
        }
        return self;
    }

    /**
     * Rebuilds rankItems from a server response. myRank is reset here, but sortAndRefreshRanks at
     * the end recomputes it.
     */
    public final void populateRankList(RankData entry, int type) {
        myRank = 0;
        rankItems.clear();
        List<RankUser> data1 = entry.getData2();
        // Index 0 holds a header item that stays on top
        RankEntry item = new RankEntry();
        rankItems.add(item);
        // The user's own entry is added once, on the first pass of the loop, so it is only present
        // when the server list is non-empty. Server rows with the user's own account are skipped,
        // so the user never appears twice.
        if (data1 != null) {
            boolean isAdd = false;
            for (int i = 0; i < data1.size(); i++) {
                    if (!isAdd) {
                        myRank = i + 1;
                        RankEntry you = getYou();
                        rankItems.add(you);
                        isAdd = true;
                    }

                    if (!((data1.get(i).getAccount() + "")).equals(user.getAccount() + "")) {
                        RankEntry it = new RankEntry();
                        it.setNickname(data1.get(i).getLastName());
                        // Each entry's rank is the list size before it is added. This is only
                        // provisional, because findSelfRank reassigns every rank after sorting.
                        it.setRank(rankItems.size());
                        it.setAvatarUrl(data1.get(i).getHeadUrl());
                        it.setUserId(data1.get(i).getUserId() + "");
                        it.setLiked(RankManager.getInstance().isLikedBy(it.getUserId()));
                        // Users liked on this device get one added to the server count, so a like
                        // sent from likeCallback shows up before the server's count reflects it.
                        if (it.isLiked()) {
                            it.setLikeCount(data1.get(i).getLikes() + (it.isLiked() ? 1 : 0));
                        } else {
                            it.setLikeCount(data1.get(i).getLikes());
                        }
                        if (type == 2) {
                            // Distance arrives in metres and is divided by 1000 before the unit
                            // conversion. It is then rounded down to two decimals with grouping.
                            // The 0.00001 nudge keeps a value stored just below a hundredth from
                            // losing that hundredth in the round-down. Other metrics are truncated
                            // to int and comma-grouped, so 12345 shows as "12,345".
                            it.setScore(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((data1.get(i).getValue() / 1000.0f) + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
                        } else {
                            it.setScore(CommonUtil.formatWithCommas((int) data1.get(i).getValue()));
                        }
                        it.setRemark(data1.get(i).getAccount());
                        rankItems.add(it);
                    }
            }
        }

        if (rankItems.size() > 0) {
        }

        // Sorting also recomputes myRank, refreshes the rank badge and updates the total-value
        // text.
        sortAndRefreshRanks();
    }

    /**
     * Uses today's record for the current user. When there is none, a zeroed record stands in, so
     * the screen shows "0" or "0.00" instead of failing. The format follows gameType in the same
     * way populateRankList formats other users' scores.
     */
    public final String formatTotalValue() {
        DailyStepRecord dailyEntry = DataManager.getInstance().findDailySteps(user.getUserId(), DateUtil.getTodayString());
        if (dailyEntry == null) {
            dailyEntry = new DailyStepRecord();
            dailyEntry.setTotalSteps(0);
            dailyEntry.setTotalDistance(0);
            dailyEntry.setTotalCalorie(0);
        }

        if (gameType == 1) {
            return CommonUtil.formatWithCommas(dailyEntry.getTotalSteps());
        } else if (gameType == 2) {
            return CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat((dailyEntry.getTotalDistance() / 1000.0f)+0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00");
        } else {
            return CommonUtil.formatWithCommas((int) dailyEntry.getTotalCalorie());
        }
    }

    /**
     * Area ranking for countryCode and today. A failed request only closes the loading dialog, so
     * the previous list stays on screen.
     */
    public final void fetchCountryRank(final String key, final boolean showLoading) {
        new RankApi().getLocalRankByArea(gameType, countryCode, DateUtil.getTodayString(), new ResultListener() {

            @Override
            public <T> void onError(T t) {
                if (showLoading) {
                    dismissLoadDialog();
                }
            }

            @Override
            public <T> void onSuccess(T t) {
                if (showLoading) {
                    dismissLoadDialog();
                }
                // The response is cached under the key captured at request time. The redraw then
                // goes through tryLoadCachedRank, which uses the current rankKey. If the scope or
                // metric changed while the request was in flight, the newer key is shown only if
                // it is already cached.
                if (t != null) {
                    RankCacheManager.getInstance().saveEntryToMap3(key, (RankData) t);
                    if (showLoading) {
                        tryLoadCachedRank();
                    }
                }
            }
        });
    }

    /**
     * Global counterpart of fetchCountryRank, with the same dialog, cache and redraw rules.
     */
    public final void fetchGlobalRank(final String key, final boolean showLoading) {
        new RankApi().getRankByKey(gameType, DateUtil.getTodayString(), new ResultListener() {

            @Override
            public <T> void onError(T t) {
                if (showLoading) {
                    dismissLoadDialog();
                }
            }

            @Override
            public <T> void onSuccess(T t) {
                if (showLoading) {
                    dismissLoadDialog();
                }
                if (t != null) {
                    RankCacheManager.getInstance().saveEntryToMap3(key, (RankData) t);
                    if (showLoading) {
                        tryLoadCachedRank();
                    }
                }
            }
        });
    }

    public final void fetchRankByScope(final String key, final boolean showLoading) {
        if (rankScope == 0) {
            fetchGlobalRank(key, showLoading);
        } else {
            fetchCountryRank(key, showLoading);
        }
    }

    /**
     * Returns whether a cached list for rankKey was drawn. getRankListByGlobal shows the loading
     * dialog only when this returns false.
     */
    public final boolean tryLoadCachedRank() {
        RankData rankData = RankCacheManager.getInstance().getEntryFromMap3(rankKey);
        if (rankData != null) {
            populateRankList(rankData, gameType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A box count of 0 shows "?" instead of a number.
     */
    public final void showPkInfo(MainResponse.ParseData data) {
        winCountView.setText(data.getWinNums() + "");
        likeCountView.setText(data.getLikeNums() + "");
        scoreView.setText(data.getScore() + "");
        if (data.getBoxNums() == 0) {
            boxCountView.setText("?");
        } else {
            boxCountView.setText(data.getBoxNums() + "");
        }
        // Five points fill the bar, using integer arithmetic: a score of 3 gives 300 / 5 = 60.
        // openGiftBox deducts the same 5 points per box.
        rankProgress.setProgress((data.getScore() * 100) / 5);
        refreshRankPanel();
    }

    /**
     * While a match is in progress the PK panel replaces the rank header. Otherwise the list is
     * re-sorted and the header shown again. Button visibility is updated first in both cases.
     */
    public final void refreshRankPanel() {
        updateButtonVisibility();
        if (RankManager.getInstance().isInMatch()) {
            rankHeaderLayout.setVisibility(View.GONE);
            pkLayout.setVisibility(View.VISIBLE);
            showPkPlayers();
        } else {
            sortAndRefreshRanks();
            pkLayout.setVisibility(View.GONE);
            rankHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showPkPlayers() {
        if (pkData != null) {
            // Views are looked up again here, and the match clock runs only when pkData is set.
            if (!checkView()) return;
            List<LabelSet> list = pkData.getList();
            if (list != null && list.size() > 0) {
                LabelSet labelSet = list.get(0);
                blueInitialView = findViewByIds(R.id.tv_name_blue);
                redInitialView = findViewByIds(R.id.tv_name_red);
                redAvatar = findViewByIds(R.id.head_img_red);
                blueAvatar = findViewByIds(R.id.head_img_blue);
                pkProgress = findViewByIds(R.id.pk_progress);
                // The bar position comes from the score gap between the sides. See calcProgress.
                pkProgress.setProgress(calcProgress(pkData.getBlueValue(), pkData.getRedValue()));

                if (ThemeManager.getInstance().isDarkTheme()) {
                    blueInitialView.setBackground(getDrawable(R.drawable.white_circle_shape));
                    redInitialView.setBackground(getDrawable(R.drawable.white_circle_shape));
                } else {
                    blueInitialView.setBackground(DrawableUtils.createRoundDrawable(
                            Color.TRANSPARENT,
                            DensityUtils.dp2px(this, 30),
                            0, 0,
                            SkinCompatResources.getColor(this, R.color.color_F2F2F2)));
                    redInitialView.setBackground(DrawableUtils.createRoundDrawable(
                            Color.TRANSPARENT,
                            DensityUtils.dp2px(this, 40),
                            0, 0,
                            SkinCompatResources.getColor(this, R.color.color_BG_ELE)));
                }
                // Both initials are hidden before loading. A failed avatar load hides that avatar
                // and reveals an initial instead: the first character of a label, upper-cased. A
                // null or empty label leaves the initial's text unchanged.
                RequestOptions option = RequestOptions.bitmapTransform(new CircleCrop());
                blueInitialView.setVisibility(View.GONE);
                redInitialView.setVisibility(View.GONE);

                Glide.with(this).load(labelSet.getThird()).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        blueAvatar.setVisibility(View.INVISIBLE);
                        redInitialView.setVisibility(View.VISIBLE);
                        if (labelSet.getFourth()!=null && labelSet.getFourth().length()>0){
                            redInitialView.setText(labelSet.getFourth().substring(0, 1).toUpperCase());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(option).into(blueAvatar);
                Glide.with(this).load(labelSet.getFirst()).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        redAvatar.setVisibility(View.INVISIBLE);
                        blueInitialView.setVisibility(View.VISIBLE);
                        if (labelSet.getSecond()!=null && labelSet.getSecond().length()>0){
                            blueInitialView.setText(labelSet.getSecond().substring(0, 1).toUpperCase());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).apply(option).into(redAvatar);
            }
            blueScoreView.setText(pkData.getBlueValue() + "");
            redScoreView.setText(pkData.getRedValue() + "");
            countdownView = findViewByIds(R.id.pk_time);
            // A PK match ends two hours after it starts
            long endTime = pkData.getStartTime() + 120 * 60 * 1000;
            long lf = (endTime - System.currentTimeMillis()) / 1000;
            // A running timer is discarded only when the recomputed time differs, so
            // startCountDown builds a fresh one from the new value. In the same second, the
            // existing timer keeps running.
            if (remainingTime != lf) {
                remainingTime = lf;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            // An expired match is clamped to zero. A zero-length CountDownTimer finishes right
            // away, so onFinish can request settlement as soon as the panel opens.
            if (remainingTime <= 0) {
                remainingTime = 0;
            }
            startCountDown();
        }
    }

    /**
     * The start button and the GIF exist only for the step metric. During a match the start button
     * is removed, and the GIF is shown only when SyncController.isTypeTwo() is true. Outside a
     * match the start button is shown and the GIF hidden.
     */
    public final void updateButtonVisibility() {
        if (gameType != 1) {
            startPkButton.setVisibility(View.INVISIBLE);
            gifView.setVisibility(View.INVISIBLE);
        } else {
            if (RankManager.getInstance().isInMatch()) {
                startPkButton.setVisibility(View.GONE);
                if (SyncController.getInstance().isTypeTwo()) {
                    gifView.setVisibility(View.VISIBLE);
                } else {
                    gifView.setVisibility(View.GONE);
                }
            } else {
                startPkButton.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
            }
        }

        if (gifView.getVisibility() != View.VISIBLE) {
            gifLoading = false;
        }
    }

    /**
     * Does nothing when DateUtil.hasElapsedSince(1500) is false. Otherwise it starts a sync with
     * no listener and opens PK1By1Activity with the match record as JSON plus the user's icon and
     * last name.
     */
    public final void openPk1By1() {
        if (!DateUtil.hasElapsedSince(1500)) {
            return;
        }

        new RankSyncer().fetchAsync(this, null);
        Intent intent = new Intent(this, PK1By1Activity.class);
        intent.putExtra("data", new Gson().toJson(pkData));
        intent.putExtra("icon", user.getIconUrl());
        intent.putExtra("name", user.getLastName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.mode_select) {
            Intent intent = new Intent(this, RankSelectActivity.class);
            intent.putExtra("data", new Gson().toJson(buildRankOptions()));
            intent.putExtra("index", selectedIndex);
            startActivityForResult(intent, 1001);
            if (adapter != null) {
                adapter.setSelectedPosition(-1);
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.start_pk_btn || v.getId() == R.id.start_pk_layout) {
            // When SyncController.isTypeTwo() is false, only the lock tip is shown. Otherwise a
            // match starts only if none is running and stats are loaded. The waiting dialog opens
            // before the request is sent.
            if (SyncController.getInstance().isTypeTwo()) {
                if (!RankManager.getInstance().isInMatch()) {
                    pkType = 1;
                    if (parseData != null) {
                        showCountDownDialog(this, getString(R.string.pk_handling));
                        startPkMatch();
                    }
                }
            } else {
                DialogManager.getInstance().showSingleActionDialog(this,
                        getString(R.string.lock_tip));
            }
        } else if (v.getId() == R.id.rank_layout) {
            pkType = 2;
            launchEmptyIntent();
        } else if (v.getId() == R.id.gift_layout) {
            if (parseData == null) {
                return;
            }
            // With no boxes left the tap opens the gift list, passing the total keys and total
            // score. Otherwise one box is opened on the server.
            if (parseData.getBoxNums() <= 0) {
                Intent intent2 = new Intent(this, MyGiftListActivity.class);
                intent2.putExtra("data", parseData.getTotalKeys());
                intent2.putExtra("point", parseData.getTotalScore());
                startActivity(intent2);
            } else {
                openGiftBox();
            }
        } else if (v.getId() == R.id.pk_layout) {
            openPk1By1();
        } else if (v.getId() == R.id.flag_img) {
            if (rankScope == 1) {
                rankScope = 0;
            } else {
                rankScope = 1;
            }
            refreshFlag();
        } else if (v.getId() == R.id.pk_img) {
            // Ignored while an animation is already running or when isTypeTwo() is false.
            if (SyncController.getInstance().isTypeTwo() && !gifLoading) {
                gifLoading = true;
                startGifAnimation();
            }
        } else if (v.getId() != R.id.person_icon && v.getId() == R.id.history_record) {
            startActivity(new Intent(this, PkHistoryActivity.class));
        }
    }

    /**
     * userIdString must hold a decimal integer, or parseInt throws before the request is sent.
     */
    public final void openGiftBox() {
        showLoadingDialog();
        new RankApi().openBox(1, Integer.parseInt(userIdString), new ResultListener() {
            @Override
            public <T> void onSuccess(T t) {
                OpenBoxResponse openBoxResponse = (OpenBoxResponse) t;
                if (parseData == null) return;
                dismissLoadDialog();
                // Counters are updated locally first: one box fewer and 5 points less. The screen
                // changes at once, and uploadData later re-applies the synced server copy.
                parseData.setBoxNums(parseData.getBoxNums() - 1);
                parseData.setScore(parseData.getScore() - 5);
                showPkInfo(parseData);
                Intent intent = new Intent(RankShowActivity.this, GiftOpenActivity.class);
                intent.putExtra("data", new Gson().toJson(openBoxResponse));
                startActivity(intent);
                new RankSyncer().fetchAsync(RankShowActivity.this, new RankListener() {
                    @Override
                    public void onDone() {
                        uploadData();
                    }

                });
            }

            @Override
            public <T> void onError(T t) {
                Log.d(TAG, "onFail: ");
                dismissLoadDialog();
            }
        });
    }

    /**
     * Re-reads the stored stats and applies them. Blank or malformed data leaves the screen as it
     * is.
     */
    public void uploadData() {
        String dataStr = PrefsUtils.getString(this, "USER_RANK_INFO2", "");
        if (!CommonUtil.isBlank(dataStr)) {
            MainResponse mainResponse = null;
            try {
                mainResponse = new Gson().fromJson(dataStr, MainResponse.class);
                applyUserRankInfo(mainResponse);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the static image back and allows the next tap to start the animation again.
     */
    public void resetGifView() {
        gifLoading = false;
        gifView.setImageResource(R.drawable.icon_bolang);
    }

    /**
     * Any pending reset is cancelled and rescheduled, so each start gets a full 20 seconds. The
     * GIF is loaded with Glide's memory cache skipped, so it is fetched afresh instead of reused
     * from memory.
     */
    public void startGifAnimation() {
        handler.removeCallbacks(resetGifRunnable);
        handler.postDelayed(resetGifRunnable,20000);
        SyncController.getInstance().startSync(false);
        RequestOptions options = new RequestOptions().skipMemoryCache(true);
        RequestListener<GifDrawable> listener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        Glide.with(this).asGif().apply(options).listener(listener).load(R.drawable.icon_bolang).into(gifView);
    }

    /**
     * The header at index 0 is taken out before sorting and put back afterwards. On an empty list
     * the remove throws, the exception is caught, and sorting is skipped.
     */
    public final void sortAndRefreshRanks() {
        try {
            // The header item at index 0 is kept out of sorting
            RankEntry removed = rankItems.remove(0);
            Collections.sort(rankItems, new Comparator<RankEntry>() {
                @Override
                public int compare(RankEntry o1, RankEntry o2) {
                    // Scores are formatted strings, so a longer string counts as larger, and equal
                    // lengths compare by character. Example: "12,345" sorts above "9,876", and
                    // "9,876" sorts above "8,999". The order is descending.
                    if (o2.getScore().length() > o1.getScore().length()) {
                        return 1;
                    } else if (o2.getScore().length() == o1.getScore().length()) {
                        return o2.getScore().compareTo(o1.getScore());
                    } else {
                        return -1;
                    }
                }
            });
            rankItems.add(0, removed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user's position is read after sorting, so it reflects the new order.
        myRank = findSelfRank();
        // When the list, header included, holds more than 100 entries, the final entry is dropped
        // before the adapter redraws.
        if (rankItems.size() > 100) {
            rankItems.remove(rankItems.size() - 1);
        }
        adapter.notifyDataSetChanged();
        rankNumberView.setText(String.valueOf(myRank));
        rankBadge.setVisibility(View.INVISIBLE);
        rankNumberView.setTextColor(SkinCompatResources.getColor(this, R.color.color_000000));
        // Ranks 1 to 3 get their own background images. Ranks 4 to 100 show the number over a
        // tinted badge. A rank of 0 (not found) or above 100 shows no number.
        if (myRank != 0 && myRank <= 100) {
            if (myRank == 1) {
                rankNumberView.setBackgroundResource(R.drawable.rank_one);
            } else if (myRank == 2) {
                rankNumberView.setBackgroundResource(R.drawable.rank_two);
            } else if (myRank == 3) {
                rankNumberView.setBackgroundResource(R.drawable.rank_three);
            } else {
                rankBadge.setVisibility(View.VISIBLE);
                rankBadge.setImageResource(R.drawable.rank_bg_number);
                rankNumberView.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                rankBadge.setColorFilter(SkinCompatResources.getColor(this, R.color.color_F2F2F2));
            }
        } else {
            rankNumberView.setText("");
            rankNumberView.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        }
        totalValueView.setText(formatTotalValue());
    }

    /**
     * Global scope shows the bundled flag. Country scope loads a remote image named by
     * countryCode, and if that load fails the scope falls back to global and the list reloads
     * again. Either way the selection is cleared and initData reloads the list for the new scope.
     */
    public final void refreshFlag() {

        if (rankScope == 0) {
            Glide.with(this).load(getResources().getDrawable(R.drawable.flag)).into(flagImage);
        } else {
            String url = "https://flags.example/flag/" + countryCode + ".png";
            Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    rankScope = 0;
                    initData();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(flagImage);
        }
        adapter.setSelectedPosition(-1);
        initData();
    }

    /**
     * A null account is replaced with the user id, so the account comparisons in populateRankList
     * and findSelfRank have a value to match. The display name is the last name, or the account
     * when the last name is blank.
     */
    public final void loadSelfProfile() {
        user = DataManager.getInstance().getCurrentUser();
        userIdString = user.getWebId();
        if (user != null) {
            if (user.getAccount() == null) {
                user.setAccount(user.getUserId());
            }

            String name;
            if (CommonUtil.isBlank(user.getLastName())) {
                name = user.getAccount();
            } else {
                name = user.getLastName();
            }

            selfNameView.setText(name);
            selfNameBackupView.setText(name);

            // Without an icon URL both avatar slots show the first letter of the name,
            // upper-cased. Otherwise the same image is loaded into the main and backup avatars
            // with a circle crop, and each failure falls back to the initial.
            if (TextUtils.isEmpty(user.getIconUrl())) {
                selfAvatar.setVisibility(View.INVISIBLE);
                selfAvatarBackup.setVisibility(View.INVISIBLE);
                selfInitialView.setVisibility(View.VISIBLE);
                selfInitialBackupView.setVisibility(View.VISIBLE);
                if (name != null && name.length() > 0) {
                    selfInitialView.setText(name.substring(0, 1).toUpperCase());
                    selfInitialBackupView.setText(name.substring(0, 1).toUpperCase());
                }
            } else {
                selfInitialView.setVisibility(View.GONE);
                selfInitialBackupView.setVisibility(View.GONE);
                RequestOptions option = RequestOptions.bitmapTransform(new CircleCrop());
                String finalName = name;

                Glide.with(this).load(user.getIconUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                selfAvatar.setVisibility(View.INVISIBLE);
                                selfAvatarBackup.setVisibility(View.INVISIBLE);
                                selfInitialView.setVisibility(View.VISIBLE);
                                selfInitialBackupView.setVisibility(View.VISIBLE);
                                if (finalName != null && finalName.length() > 0) {
                                    selfInitialView.setText(finalName.substring(0, 1).toUpperCase());
                                    selfInitialBackupView.setText(finalName.substring(0, 1).toUpperCase());
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(option).into(selfAvatar);
                Glide.with(this).load(user.getIconUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                selfAvatarBackup.setVisibility(View.INVISIBLE);
                                selfInitialView.setVisibility(View.VISIBLE);
                                if (finalName != null && finalName.length() > 0) {
                                    selfInitialView.setText(finalName.substring(0, 1).toUpperCase());
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).apply(option).into(selfAvatarBackup);
            }
        }
    }

    /**
     * Uses the stored PK id, the chosen pkType and the numeric user id. userIdString must parse as
     * an integer.
     */
    public final void startPkMatch() {
        SoloGameRequest request = new SoloGameRequest();
        request.setGameType(gameType);
        request.setPkId(parseData.getId());
        request.setPkType(pkType);
        request.setUserId(Integer.parseInt(userIdString));
        new RankApi().startSoloGame(30, request, new ResultListener() {
            @Override
            public <T> void onSuccess(T t) {
                Analytics.getInstance().logEvent(EventType.SYNC_DATA, "START_SOLO", "--------");
                SoloGameResponse soloGameResponse = (SoloGameResponse) t;
                if (soloGameResponse == null) return;
                Analytics.getInstance().logEvent(EventType.SYNC_DATA, "START_SOLO", new Gson().toJson(t));
                // This local parseData is the solo game's data. It shadows the field of the same
                // name, which is not changed here.
                SoloGameResponse.SoloGameData parseData = soloGameResponse.getData2();
                if (parseData == null) return;
                // A status of 1 means a match was made: the record is built, the waiting dialog
                // closed, the panel switched and the match screen opened. Any non-null response
                // also marks the PK as started in RankManager. Errors are only logged, and the
                // dialog keeps counting down until it closes itself.
                if (parseData.getPkStatus() == 1) {
                    pkData = RankManager.getInstance().createRecordFromResult(userIdString, user, parseData);
                    dismissCountDown();
                    refreshRankPanel();
                    openPk1By1();
                }
                RankManager.getInstance().setPkStarted(true);
            }

            @Override
            public <T> void onError(T t) {
                if (t != null) {
                    Analytics.getInstance().logEvent(EventType.SYNC_DATA, "START_SOLO_FAIL", new Gson().toJson(t));
                } else {
                    Analytics.getInstance().logEvent(EventType.SYNC_DATA, "START_SOLO_FAIL", " data null");
                }
            }
        });
    }

    public final void launchEmptyIntent() {
        startActivity(new Intent());
    }

    /**
     * Sets the metric label from gameType, with any value other than 1 or 2 shown as calories,
     * then reloads the list.
     */
    public final void initData() {
        if (gameType == 1) {
            modeSelectView.setText(getString(R.string.pk_step));
        } else if (gameType == 2) {
            modeSelectView.setText(getString(R.string.pk_distance));
        } else {
            modeSelectView.setText(getString(R.string.pk_calorie));
        }
        getRankListByGlobal();
    }

    /**
     * Builds three options in a fixed order (steps, distance, calories) with dataType 1 to 3
     * matching the gameType values. Only the option equal to the current gameType is marked
     * selected.
     */
    public final List<RankOption> buildRankOptions() {
        List<RankOption> options = new ArrayList<>();
        RankOption item1 = new RankOption();
        item1.setName(getString(R.string.pk_step));
        item1.setSelect(gameType == 1);
        item1.setDataType(1);
        item1.setType(0);
        item1.setDrawable(R.drawable.pk_icon);
        RankOption item2 = new RankOption();
        item2.setName(getString(R.string.pk_distance));
        item2.setSelect(gameType == 2);
        item2.setDataType(2);
        item2.setType(0);
        item2.setDrawable(R.drawable.distance_icon);
        RankOption item3 = new RankOption();
        item3.setName(getString(R.string.pk_calorie));
        item3.setSelect(gameType == 3);
        item3.setDataType(3);
        item3.setType(0);
        item3.setDrawable(R.drawable.fire);
        options.add(item1);
        options.add(item2);
        options.add(item3);
        return options;
    }

    /**
     * Maps the score gap to 0–100 with 50 as a tie, saturating at a gap of 8000. Example: blue
     * 10000 and red 6000 give 4000 / 8000 = 0.5, so 75. A blue deficit of 9000 clamps to −1,
     * giving 0.
     */
    public final int calcProgress(float blue, float red) {
        float diff = blue - red;
        float ratio = diff / 8000f;
        if (ratio < -1f) ratio = -1f;
        if (ratio > 1f) ratio = 1f;
        return 50 + (int) (ratio * 50f);
    }

    /**
     * Position last chosen in RankSelectActivity, sent back to it on the next open.
     */
    public int selectedIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent changes nothing. A missing "position" extra defaults to 0, which
        // initData and formatTotalValue treat as calories.
        if (requestCode == 1001) {
            if (data != null) {
                int position = data.getIntExtra("position", 0);
                int index = data.getIntExtra("index", 0);
                gameType = position;
                selectedIndex = index;
                initData();
                refreshRankPanel();
            }
        }
    }

    @Override
    public void onElegant(int code, Object obj) {
        super.onElegant(code, obj);
        if (!activityRun) return;
        // Only code 32 is handled, and it re-runs updateButtonVisibility on the handler, ignored
        // once activityRun is false.
        if (code == 32) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateButtonVisibility();
                }
            });

        }
    }

    /**
     * EventBus delivers this on a background thread, so all work is posted to the handler. It
     * stops any pending GIF reset, resets the image now and reloads the stats.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(RankRefreshEvent refresh) {
        if (!activityRun) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(resetGifRunnable);
                resetGifView();
                fetchRankInfo();
            }
        });
    }

    /**
     * Example key: web id 123, country scope, distance gives "123-0-1-2". The cached list for that
     * key is shown at once, the loading dialog appears only when there is none, and a fresh fetch
     * always follows.
     */
    public void getRankListByGlobal() {
        rankKey = user.getWebId() + "-" + 0 + "-" + rankScope + "-" + gameType;
        if (!tryLoadCachedRank()) {
            showLoadingDialog();
        }
        fetchRankByScope(rankKey, true);
    }

    public RankAdapter adapter;

    @Override
    public void onDestroy() {
        // Stops the match timer and the GIF reset so neither updates views after the activity is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(resetGifRunnable);
    }

    public final void startCountDown() {
        // Does nothing while a timer exists. showPkPlayers clears it when the remaining time
        // changes. Each tick lowers remainingTime by one second and shows it. When it finishes,
        // settlement is requested if RankManager is still pending.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick: " + millisUntilFinished);
                    remainingTime--;
                    countdownView.setText(getTimeString(remainingTime));
                }

                @Override
                public void onFinish() {
                    if (RankManager.getInstance().isPending()) {
                        RankManager.getInstance().setPending(false);
                        openPkBalance();
                    }
                }
            }.start();
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded by DateUtil.padTwoLong. Example:
     * 3725 gives h = 1, min = 2, sec = 5.
     */
    public String getTimeString(long seconds) {
        long h = seconds / 3600;
        long min = seconds % 3600 / 60;
        long sec = seconds % 60;
        return DateUtil.padTwoLong(h) + ":" + DateUtil.padTwoLong(min) + ":" + DateUtil.padTwoLong(sec);
    }

    public void clickCallback(int position) {
    }

    /**
     * The like is recorded locally straight away, whatever the server answers. populateRankList
     * then adds one to that user's count, and only a successful request shows the toast.
     */
    @Override
    public void likeCallback(String userId) {
        new RankApi().addLike(Integer.parseInt(userId), new ResultListener() {
            @Override
            public <T> void onSuccess(T t) {
                Toast.makeText(RankShowActivity.this, getString(R.string.pk_like), Toast.LENGTH_SHORT).show();
            }

            @Override
            public <T> void onError(T t) {

            }
        });

        RankManager.getInstance().markLiked(userId);
    }

    /**
     * The user's own row uses today's total as its score. Its rank is the list size at creation,
     * which is 1 when it follows the header.
     */
    public RankEntry getYou() {
        RankEntry entry = new RankEntry();
        entry.setNickname(user.getLastName());
        entry.setRank(rankItems.size());
        entry.setAvatarUrl(user.getIconUrl());
        entry.setRemark(user.getAccount());
        entry.setScore(formatTotalValue());
        return entry;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Only its cancel button calls
     * cancelPkRequest. The countdown restarts from PK_TIME each time it opens. A failure to show
     * is caught, and the built dialog is still returned.
     */
    public CustomDialog showCountDownDialog(Context context, String title) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTheme(R.style.Theme_AlertDialog);
        builder.setHeightDimenRes(R.dimen.dialog_height_s);
        builder.setWidthDimenRes(R.dimen.dialog_width_s);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.message_two_actionbar_dialog);
        builder.setText(R.id.content_tv, title);
        builder.setClickListener(R.id.cancel_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPkRequest();
            }
        });
        builder.setCancelable(false);
        countDownDialog = builder.build();
        try {
            countDownDialog.show();
            countDownDialog.setCanceledOnTouchOutside(false);
            countdownSeconds = PK_TIME;
            tickCountDown(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countDownDialog;
    }

    /**
     * Each step lowers the counter and redraws. Starting from 30, the first step shows 29 and sets
     * the progress to 100 × (1 − 29/30) ≈ 3. The step that shows 0 sets it to 100, and the next
     * step, about 30 seconds after opening, closes the dialog. A counter of −1 from
     * dismissCountDown ends the chain without posting again.
     */
    public final void tickCountDown(CustomDialog.Builder builder) {
        if (countdownSeconds > 0) {
            TextView t = builder.findTextView(R.id.confirm_tv);
            PKCircularProgressView pc = ((PKCircularProgressView) builder.findView(R.id.pc_view));
            countdownSeconds--;
            float p1 = 100f * (1 - (countdownSeconds * 1.0f / PK_TIME));
            pc.setProgress((int) p1);
            t.setText(String.valueOf(countdownSeconds));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tickCountDown(builder);
                }
            }, 1000);
        } else if (countdownSeconds == 0) {
            dismissCountDown();
        } else {
            dismissCountDown();
        }
    }

    /**
     * Skipped when no user id is loaded. Only a successful cancel clears the started flag and
     * closes the dialog. On error the dialog keeps counting.
     */
    public final void cancelPkRequest() {
        if (!CommonUtil.isBlank(userIdString)) {
            new RankApi().cancelPk(Integer.parseInt(userIdString), new ResultListener() {
                @Override
                public <T> void onSuccess(T t) {
                    RankManager.getInstance().setPkStarted(false);
                    dismissCountDown();
                }

                @Override
                public <T> void onError(T t) {

                }
            });
        }
    }

    /**
     * The −1 value makes the next tickCountDown step stop instead of posting another tick.
     */
    public final void dismissCountDown() {
        countdownSeconds = -1;
        if (countDownDialog != null) {
            countDownDialog.dismiss();
            countDownDialog = null;
        }
    }

    /**
     * On success it opens the settlement screen with the response as JSON, reloads the stats and
     * resets RankManager's timestamp to 0. On failure it sets the pending flag again, so the next
     * applyUserRankInfo pass with a web id, or the match timer's finish, retries.
     */
    public final void openPkBalance() {
        new RankApi().addPoint(Integer.parseInt(userIdString), new ResultListener() {
            @Override
            public <T> void onSuccess(T t) {
                AddPointResponse response = (AddPointResponse) t;
                if (response != null) {
                    Intent intent = new Intent(RankShowActivity.this, PKBalanceActivity.class);
                    intent.putExtra("data", new Gson().toJson(response));
                    startActivity(intent);
                    fetchRankInfo();
                    RankManager.getInstance().setTimestamp(0);
                }
            }

            @Override
            public <T> void onError(T t) {
                Log.d("", "onFail: ");
                RankManager.getInstance().setPending(true);
            }
        });
    }
}
