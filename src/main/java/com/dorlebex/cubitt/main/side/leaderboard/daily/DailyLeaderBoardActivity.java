/*
 * Shows a daily or weekly leaderboard for one of three activity measures, at a global or country
 * scope, with the current user's own row merged into the server list. The picker of repeated
 * measure values and the mode and scope tabs change the int fields dataType, rankMode and
 * rankScope, and each change goes through refreshAll, which redraws the title and tabs, loads the
 * ranking and prefetches data for picker positions near the center. Loads go through RankApi and
 * store the response in RankCacheManager under a key built from the user and those fields; a load
 * that showed a dialog then binds it through tryLoadCached. bindRankData rebuilds rankList in
 * place behind a blank row at index 0, and refreshViews then finds the user's index and redraws
 * the badge, trend arrow, value text and empty state. initView must run first, since it supplies
 * currentUser and a zero-filled fallback dailyRecord.
 */
package com.dorlebex.cubitt.main.side.leaderboard.daily;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import androidx.recyclerview.widget.SnapHelper;

import app.analytics.AnalyticsEvents;
import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.ranking.ui.RankListAdapter;
import app.ranking.ui.SortManager;
import app.rank.cache.OptionAdapter;
import app.rank.cache.RankCacheManager;
import app.rank.model.RankEntry;
import app.rank.model.RankRecord;
import app.home.side.stats.PriceCalculator;
import app.home.ThemeType;
import app.net.request.BaseRequest;
import app.net.skin.RankApi;
import app.fit.net.api.rank.bean.RankData;
import app.fit.net.api.rank.bean.RankUser;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DailyLeaderBoardActivity extends BaseActivity implements View.OnClickListener, OptionAdapter.OnItemClickListener {

    //0 哪种模式的数据 1为steps 2 距离 3 卡路里
    public int dataType = 1;
    //0是 global 1是区域
    public int rankScope = 0;
    //0 是daily 1是weekly
    public int rankMode = 0;

    /**
     * Index of the current user in rankList as set by computeMyIndex; 0 means not found, index 0
     * being the blank placeholder row.
     */
    public int myRank = 0;

    //拼装的key
    public String rankKey;
    //当前用户
    public UserInfo currentUser;


    /**
     * Created in onCreate over rankList; refreshViews calls notifyDataSetChanged after every
     * rebuild.
     */
    public RankListAdapter rankAdapter;

    /**
     * Loads the ranking for the current mode, scope and data type, whatever the scope is. Key
     * example: web id "w1", weekly mode, country scope and calories give "w1-1-1-3".
     */
    public void getRankListByGlobal() {
        // 拼装排行榜的key
        rankKey = currentUser.getWebId() + "-" + rankMode + "-" + rankScope + "-" + dataType;

        // Cached data is bound at once and no loading dialog is shown; the network load below runs
        // in both cases, so the cache entry is refreshed either way.
        if (!tryLoadCached()) {
            showLoadingDialog();
        }

        // With isShowLoading true, a successful response is cached under this key and bound again
        // through tryLoadCached.
        loadRankData(rankKey, true);
    }

    /**
     * Holds the default until loadCountryCode or updateTitle reads the device value; loadLocalRank
     * and loadWeekLocalRank send it with the request.
     */
    public String countryCode = "CN";
    /**
     * Created once in onCreate and handed to rankAdapter; afterwards it is only cleared, refilled
     * and trimmed, never reassigned.
     */
    public List<RankEntry> rankList;

    /**
     * Builds the current user's row from local data, with score text formatted per type as
     * bindRankData formats the server rows.
     */
    public RankEntry getYou() {

        RankEntry rankEntry = new RankEntry();
        rankEntry.setNickname(currentUser.getLastName());
        // Provisional rank equal to the list size at call time; computeMyIndex overwrites it with
        // the row's index once the row is in the list.
        rankEntry.setRank(rankList.size());
        rankEntry.setAvatarUrl(currentUser.getIconUrl());
        //remark 用作记录用户的唯一ID
        rankEntry.setRemark(currentUser.getAccount());

        if (rankMode == 0) {
            if (dataType == 1) {
                rankEntry.setScore(CommonUtil.formatWithCommas(dailyRecord.getTotalSteps()));

            } else if (dataType == 3) {

                rankEntry.setScore(CommonUtil.formatWithCommas((int) dailyRecord.getTotalCalorie()));

            } else {

                // Distance is stored in meters, so dividing by 1000 gives kilometers, e.g. 2500 m
                // becomes 2.50001 before conversion. The tiny addend lifts a quotient that float
                // division leaves just below a hundredth, so ROUND_DOWN does not drop it a step.
                float f = dailyRecord.getTotalDistance() / 1000.0f + 0.00001f;

                float value = UnitUtil.convertToImperialFloat(f, 7);

                String text = CommonUtil.formatNumber(2, value, RoundMode.ROUND_DOWN, "#,##0.00");
                rankEntry.setScore(text);

            }
        } else {
            // Weekly scores come from priceCalc for today's date, stored in todayDate on first
            // use; the second argument is 0 for steps, 1 for calories and 2 for distance.
            if (todayDate == null)

                todayDate = DateUtil.getTodayString();

            if (dataType == 1) {
                String effectivePrice = priceCalc.getEffectivePrice(todayDate, 0);
                rankEntry.setScore(effectivePrice);

            } else if (dataType == 3) {
                String effectivePrice = priceCalc.getEffectivePrice(todayDate, 1);
                rankEntry.setScore(effectivePrice);
            } else {
                String effectivePrice = priceCalc.getEffectivePrice(todayDate, 2);
                rankEntry.setScore(effectivePrice);
            }
        }


        return rankEntry;
    }

    //获取自己的position，没有找到时返回0
    public final int computeMyIndex() {
        //移除下标101的数据
        if (rankList.size() > 101) {
            // With the placeholder at index 0, removing index 101 cuts a 102-entry list to the
            // placeholder plus 100 rows.
            rankList.remove(101);
        }
        // Walks from index 0, setting each row's rank to its index until the current user's
        // account matches; rows after the match keep the rank they had.
        for (int i = 0; i < rankList.size(); i++) {
            // Removing and re-adding at the same index keeps the order while the rank is
            // rewritten; the placeholder gets rank 0.
            RankEntry rankEntry = rankList.remove(i);
            rankEntry.setRank(i);
            rankList.add(i, rankEntry);
            if (rankEntry.getRemark() != null && rankEntry.getRemark().equals(currentUser.getAccount())) {
                return i;
            }
        }

        return 0;
    }


    public ConstraintLayout rankLayout;
    public ConstraintLayout noRankLayout;
    public ImageView emptyImage;
    public TextView emptyText;


    /**
     * 0 shows the list, 2 the no-data image (set by bindRankData when only the placeholder
     * remains) and 1 the happy image; updateListState reads it.
     */
    public int listState = 0;

    /**
     * In both empty states the list is made INVISIBLE, not GONE, so it keeps its layout space;
     * state 0 shows the list without touching emptyText.
     */
    public final void updateListState() {
        if (listState == 1) {
            rankLayout.setVisibility(View.GONE);
            noRankLayout.setVisibility(View.VISIBLE);
            rankRecycler.setVisibility(View.INVISIBLE);
            emptyImage.setImageResource(R.drawable.happy);
            emptyText.setVisibility(View.VISIBLE);

        } else if (listState == 2) {
            rankLayout.setVisibility(View.GONE);
            noRankLayout.setVisibility(View.VISIBLE);
            rankRecycler.setVisibility(View.INVISIBLE);
            emptyImage.setImageResource(R.drawable.no_data);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            rankLayout.setVisibility(View.VISIBLE);
            noRankLayout.setVisibility(View.GONE);
            rankRecycler.setVisibility(View.VISIBLE);

        }

    }

    public ImageView avatarIcon;

    public TextView rankNumberText;

    /**
     * Today's totals for the current user, read in initView; after initView it is never null,
     * since a zero-filled record replaces a missing one.
     */
    public DailyStepRecord dailyRecord;

    /**
     * Must run before the first refreshAll: getRankListByGlobal, getYou and bindRankData all read
     * currentUser and dailyRecord.
     */
    public final void initView() {
        currentUser = DataManager.getInstance().getCurrentUser();
        // Without an icon URL the avatar is the uppercased first letter of the last name on a
        // circle background; with one, Glide loads the image.
        if (CommonUtil.isBlank(currentUser.getIconUrl())) {

            avatarText.setVisibility(View.VISIBLE);
            avatarIcon.setVisibility(View.INVISIBLE);
            // The blank check comes before substring(0, 1), which needs at least one character.
            if (!CommonUtil.isBlank(currentUser.getLastName()))
                avatarText.setText(currentUser.getLastName().toUpperCase().substring(0, 1));


            // The dark theme uses a drawable resource; other themes build a shape through
            // DrawableUtils with a 35 dp size argument and a stroke color taken from the skin.
            if (ThemeManager.getInstance().isDarkTheme())
                avatarText.setBackground(getDrawable(R.drawable.account_cir_shape));
            else {
                Drawable circleDrawable = DrawableUtils.createShapeDrawable(
                        Color.TRANSPARENT,
                        DensityUtils.dp2px(this, 35),
                        1,
                        Color.TRANSPARENT,
                        SkinCompatResources.getColor(this, R.color.avatar_circle_stroke)
                );
                avatarText.setBackground(circleDrawable);
            }


        } else {
            avatarText.setVisibility(View.INVISIBLE);
            avatarIcon.setVisibility(View.VISIBLE);
            // The 35 dp corner radius is converted to pixels for the current screen density.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(this, 35.0F)));

            Glide.with(this).load(currentUser.getIconUrl()).apply(options).into(avatarIcon);
        }
        nameText.setText(currentUser.getLastName());


        dailyRecord = DataManager.getInstance().findDailySteps(currentUser.getUserId(), DateUtil.getTodayString());
        // A missing record becomes zeros, so with 0 steps the user beats no row whose value is 0
        // or more, and bindRankData appends them last if the list is short enough.
        if (dailyRecord == null) {

            dailyRecord = new DailyStepRecord();
            dailyRecord.setTotalSteps(0);
            dailyRecord.setTotalDistance(0);
            dailyRecord.setTotalCalorie(0);
        }

        Drawable circleDrawable = DrawableUtils.createShapeDrawable(
                Color.TRANSPARENT,
                DensityUtils.dp2px(this, 0),
                0,
                Color.TRANSPARENT,
                SkinCompatResources.getColor(this, R.color.color_E9EBF4)
        );
        pickerRecycler.setBackground(circleDrawable);
    }


    /**
     * onCreate calls this after the first refreshAll, so that first load uses the default unless
     * updateTitle already replaced it.
     */
    public final void loadCountryCode() {

        countryCode = CommonUtil.getCountryCode(this);
    }


    /**
     * Daily country ranking for today. On success the response is cast to RankData and stored
     * under key; only a call that showed the dialog binds it, so prefetches just fill the cache.
     * An error only closes the dialog.
     */
    public final void loadLocalRank(String key, boolean isShowLoading) {

        RankApi rankApi = new RankApi();
        rankApi.getLocalRankByArea(dataType, countryCode, DateUtil.getTodayString(), new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T db) {
                if (isShowLoading)
                    dismissLoadDialog();

                if (db != null) {

                    RankCacheManager.getInstance().saveEntryToMap3(key, (RankData) db);
                    // tryLoadCached looks up rankKey rather than key; for a call from
                    // getRankListByGlobal, key was rankKey when the request was made.
                    if (isShowLoading)
                        tryLoadCached();
                }
            }


            @Override
            public <T> void onError(T db) {
                if (isShowLoading)
                    dismissLoadDialog();
            }
        });
    }


    /**
     * Daily global ranking for today, with the same success and error handling as loadLocalRank.
     */
    public final void loadGlobalRank(String key, boolean isShowLoading) {
        RankApi rankApi = new RankApi();
        rankApi.getRankByKey(dataType, DateUtil.getTodayString(), new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T db) {
                if (isShowLoading)
                    dismissLoadDialog();

                if (db != null) {
                    RankCacheManager.getInstance().saveEntryToMap3(key, (RankData) db);
                    if (isShowLoading)
                        tryLoadCached();
                }
            }

            @Override
            public <T> void onError(T db) {
                if (isShowLoading)
                    dismissLoadDialog();
            }
        });
    }

    /**
     * Weekly country ranking; unlike the daily loaders it sends no date.
     */
    public final void loadWeekLocalRank(String key, boolean isShowLoading) {
        RankApi rankApi = new RankApi();
        rankApi.getWeekLocalRank2(dataType, countryCode, new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T db) {
                if (isShowLoading)
                    dismissLoadDialog();

                if (db != null) {
                    RankCacheManager.getInstance().saveEntryToMap3(key, (RankData) db);
                    if (isShowLoading)

                        tryLoadCached();
                }
            }

            @Override
            public <T> void onError(T db) {
                if (isShowLoading)
                    dismissLoadDialog();
            }
        });
    }

    /**
     * Weekly global ranking; unlike the other three loaders it binds the data before closing the
     * dialog.
     */
    public final void loadWeekGlobalRank(String key, boolean isShowLoading) {
        RankApi rankApi = new RankApi();
        rankApi.getWeekRank2(dataType, new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T db) {


                if (db != null) {
                    RankCacheManager.getInstance().saveEntryToMap3(key, (RankData) db);
                    if (isShowLoading)
                        tryLoadCached();
                }

                if (isShowLoading)
                    dismissLoadDialog();

            }

            @Override
            public <T> void onError(T db) {
                if (isShowLoading)
                    dismissLoadDialog();
            }
        });
    }

    /**
     * Routes by mode, then scope: daily global, daily country, weekly global, weekly country.
     * Example: rankMode 1 with rankScope 0 calls loadWeekGlobalRank.
     */
    public final void loadRankData(String key, boolean isShowLoading) {

        if (rankMode == 0) {
            if (rankScope == 0) {
                loadGlobalRank(key, isShowLoading);

            } else {
                loadLocalRank(key, isShowLoading);
            }

        } else {

            if (rankScope == 0) {
                loadWeekGlobalRank(key, isShowLoading);

            } else {
                loadWeekLocalRank(key, isShowLoading);

            }

        }

    }

    /**
     * The dataType parameter shadows the field and picks the comparison branch, while getYou reads
     * the field; tryLoadCached passes the field, so the two agree on that path.
     */
    public final void bindRankData(RankData data, int dataType) {

        listState = 0;

        // Cleared in place rather than replaced, keeping the list object that was given to
        // rankAdapter.
        this.rankList.clear();


        List<RankUser> rankItems = data.getData2();
        // The blank row at index 0 shifts every real row so its index equals its 1-based rank,
        // which computeMyIndex and updateRankBadge rely on.
        RankEntry myself = new RankEntry();
        rankList.add(myself);
        if (rankItems != null) {

            // The user's row goes in at most once, tracked by isAdd, just before the first server
            // row whose value the user's value exceeds. Example: rows of 900, 700 and 500 steps
            // with 800 own steps give placeholder, 900, you, 700, 500.
            RankEntry you = getYou();
            boolean isAdd = false;
            for (int i = 0; i < rankItems.size(); i++) {

                if (rankMode == 0) {
                    if (dataType == 1) {
                        if (dailyRecord.getTotalSteps() > rankItems.get(i).getValue() && !isAdd) {
                            rankList.add(you);
                            isAdd = true;
                        }

                    } else if (dataType == 2) {
                        if (dailyRecord.getTotalDistance() > rankItems.get(i).getValue() && !isAdd) {
                            rankList.add(you);
                            isAdd = true;
                        }

                    } else {

                        if (dailyRecord.getTotalCalorie() > rankItems.get(i).getValue() && !isAdd) {
                            rankList.add(you);
                            isAdd = true;
                        }


                    }
                } else {


                    // Weekly comparisons use raw values from getRawPrice: steps and distance are
                    // parsed as int, calories as float, and Integer.parseInt throws
                    // NumberFormatException on text with a decimal point.
                    if (todayDate == null)

                        todayDate = DateUtil.getTodayString();

                    if (dataType == 1) {
                        String effectivePrice = priceCalc.getRawPrice(todayDate, 0);
                        if (Integer.parseInt(effectivePrice) > rankItems.get(i).getValue() && !isAdd) {
                            rankList.add(you);
                            isAdd = true;
                        }

                    } else if (dataType == 2) {

                        String effectivePrice = priceCalc.getRawPrice(todayDate, 2);
                        if (Integer.parseInt(effectivePrice) > rankItems.get(i).getValue() && !isAdd) {
                            rankList.add(you);
                            isAdd = true;
                        }

                    } else {
                        String effectivePrice = priceCalc.getRawPrice(todayDate, 1);
                        if (Float.parseFloat(effectivePrice) > rankItems.get(i).getValue() && !isAdd) {
                            rankList.add(you);
                            isAdd = true;
                        }
                    }

                }

                //排除自己

                if (rankItems.get(i).getAccount().equals(currentUser.getAccount()))
                    continue;


                // Reached only for other users: the user's own server row is skipped after the
                // insertion check, so the user appears once, as the local row. Each rank is the
                // index the row is about to take.
                RankEntry rankEntry = new RankEntry();
                rankEntry.setNickname(rankItems.get(i).getLastName());
                rankEntry.setRank(rankList.size());
                rankEntry.setAvatarUrl(rankItems.get(i).getHeadUrl());


                // Server distance values get the same kilometer conversion and round-down
                // formatting as getYou; other types are cast to int and grouped with commas.
                if (dataType == 2) {
                    String text = CommonUtil.formatNumber(2,
                            UnitUtil.convertToImperialFloat(rankItems.get(i).getValue() / 1000.0f + 0.00001f, 7),
                            RoundMode.ROUND_DOWN, "#,##0.00");
                    rankEntry.setScore(text);
                } else {
                    rankEntry.setScore(CommonUtil.formatWithCommas((int) rankItems.get(i).getValue()));
                }

                rankEntry.setRemark(rankItems.get(i).getAccount());
                rankList.add(rankEntry);


            }

            // A user who beat no row is appended last, but only while the list has fewer than 100
            // entries. Example: placeholder plus 98 rows still gets the user; placeholder plus 99
            // does not, and computeMyIndex then returns 0.
            if (!isAdd) {

                if (rankList.size() < 100) {
                    rankList.add(you);

                }


            }
        }

        // Size 1 means only the placeholder, as when the response has no data2 list; an empty
        // data2 list still adds the user's row, giving size 2.
        if (rankList.size() == 1) {
            listState = 2;
        }

        refreshViews();
    }

    /**
     * Warms the cache for one picker value with no dialog and no binding. Key example: web id
     * "w1", daily mode, scope 0 and offset 2 give "w1-game0-0-2".
     */
    public final void prefetchRank(int offset) {

        String key = currentUser.getWebId() + "-game" + rankMode + "-" + rankScope + "-" + offset;

        if (RankCacheManager.getInstance().getEntryFromMap2(key) != null) return; // 已缓存直接跳过
        loadRankData(key, false);
    }

    /**
     * Binds the cached response for rankKey when one exists and reports whether it did;
     * getRankListByGlobal uses the result to decide on the loading dialog.
     */
    public final boolean tryLoadCached() {

        RankData data = RankCacheManager.getInstance().getEntryFromMap3(rankKey);
        if (data != null) {

            bindRankData(data, dataType);

            return true;
        }
        return false;
    }

    /**
     * Visits the six positions centerIndex-3 through centerIndex+2, skipping any outside the list.
     * Example: center 165 covers 162 to 167, holding 3, 1, 2, 3, 1, 2, so each value appears
     * twice.
     */
    public final void prefetchAround(List<Integer> list, int centerIndex) {
        for (int i = centerIndex - 3; i < centerIndex + 3; i++) {
            if (i >= 0 && i < list.size()) {
                prefetchRank(list.get(i));
            }
        }
    }


    public ImageView rankArrow;


    public List<Integer> tabValues;
    /**
     * Supplies weekly totals for a date as text: getEffectivePrice for display, getRawPrice for
     * the numeric comparisons in bindRankData.
     */
    public PriceCalculator priceCalc;
    public TextView valueText, nameText;
    public String todayDate;

    /**
     * Picker position treated as centered; set by the page-selected listener and onItemClick, read
     * by prefetchAround and onItemClick.
     */
    public int centerIndex;

    /**
     * myRank must be computed before the badge and arrow read it, and computeMyIndex also trims
     * and renumbers rows, so the adapter is notified after it.
     */
    public final void refreshViews() {

        myRank = computeMyIndex();
        rankAdapter.notifyDataSetChanged();

        updateRankBadge();
        updateSortIndicator();
        updateValueText();
        updateListState();
    }

    /**
     * Shows the user's own total with the same formatting as their row; the weekly index is 0 for
     * steps, 2 for distance and 1 otherwise.
     */
    public final void updateValueText() {
        if (rankMode == 0) {
            if (dataType == 1) {
                valueText.setText(CommonUtil.formatWithCommas(dailyRecord.getTotalSteps()));

            } else if (dataType == 2) {
                String text = CommonUtil.formatNumber(2,
                        UnitUtil.convertToImperialFloat(dailyRecord.getTotalDistance() / 1000.0f + 0.00001f, 7),
                        RoundMode.ROUND_DOWN, "#,##0.00");
                valueText.setText(text);
            } else {
                valueText.setText(CommonUtil.formatWithCommas((int) dailyRecord.getTotalCalorie()));
            }
        } else {

            if (todayDate == null)

                todayDate = DateUtil.getTodayString();

            if (dataType == 1) {
                String effectivePrice = priceCalc.getEffectivePrice(todayDate, 0);
                valueText.setText(effectivePrice);//步数
            } else if (dataType == 2) {
                String effectivePrice = priceCalc.getEffectivePrice(todayDate, 2);
                valueText.setText(effectivePrice);//距离
            } else {
                String effectivePrice = priceCalc.getEffectivePrice(todayDate, 1);
                valueText.setText(effectivePrice);//卡路里
            }

        }
    }


    /**
     * Compares myRank with a stored rank for this user, keyed by data type and scope (each offset
     * by 1000) but not by mode, so daily and weekly read and write the same record.
     */
    public final void updateSortIndicator() {
        RankRecord sort = SortManager.getInstance().findSort(currentUser.getUserId(), dataType + 1000, rankScope + 1000);

        rankArrow.setVisibility(View.GONE);
        int lastSort = 0;
        // A stored 0 shows the up arrow and this call saves nothing. Otherwise a stored rank below
        // myRank means the number grew, e.g. 5 then 8: down arrow, 8 saved with flag 0. From 8 to
        // 5, or an equal rank, shows up and saves with flag 2; a myRank of 0 also takes that
        // branch.
        if (sort.getSort() == 0) {
            rankArrow.setImageResource(R.drawable.rank_arrow_up);
            rankArrow.setVisibility(View.VISIBLE);
            lastSort = 1;
        } else {
            if (sort.getSort() < myRank) {
                rankArrow.setImageResource(R.drawable.rank_arrow_down);
                rankArrow.setVisibility(View.VISIBLE);
                lastSort = 0;
            } else {
                rankArrow.setImageResource(R.drawable.rank_arrow_up);
                rankArrow.setVisibility(View.VISIBLE);
                lastSort = 2;

            }
        }

        if (lastSort != 1)
            SortManager.getInstance().saveSort(currentUser.getUserId(), myRank, dataType + 1000, rankScope + 1000, lastSort);

    }


    /**
     * 0 (user not in the list) shows no number. Ranks 1 to 3 replace the number with medal
     * drawables, 4 to 10 use the accent color on rank_bg, and 0 or above 10 use the normal color
     * on a transparent background.
     */
    public final void updateRankBadge() {

        int rank = myRank;
        if (rank == 0) {
            rankNumberText.setText("");
        } else {

            rankNumberText.setText(String.valueOf(rank));
        }


        if (rank == 1) {
            rankNumberText.setText("");
            rankNumberText.setBackgroundResource(R.drawable.top_first);
        } else if (rank == 2) {
            rankNumberText.setText("");
            rankNumberText.setBackgroundResource(R.drawable.top_second);
        } else if (rank == 3) {
            rankNumberText.setText("");
            rankNumberText.setBackgroundResource(R.drawable.top_thired);
        } else if (rank <= 10 && rank > 0) {
            rankNumberText.setTextColor(SkinCompatResources.getColor(this, R.color.color_4382F5));
            rankNumberText.setBackgroundResource(R.drawable.rank_bg);
        } else {
            rankNumberText.setTextColor(SkinCompatResources.getColor(this, R.color.rank_number_normal));
            rankNumberText.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }


    public ImageView backButton;
    public TextView modeOneTab, modeTwoTab;

    public TextView titleText;
    public ConstraintLayout dropdownLayout;
    public TextView globalTab, friendsTab;
    public RecyclerView pickerRecycler, rankRecycler;
    public ImageView iconImage;
    public SnapHelper snapHelper;

    public TextView avatarText;


    /**
     * Handles the back button, the title that opens the scope dropdown, the two scope entries and
     * the two mode tabs.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back_button) {
            finish();
        } else if (v.getId() == R.id.title_text) {

            dropdownLayout.setVisibility(View.VISIBLE);


        } else if (v.getId() == R.id.friends_tab) {

            // friends_tab selects scope 0, which updateTitle labels Global, and global_tab selects
            // scope 1, the country scope; both refresh even when the scope did not change.
            rankScope = 0;
            friendsTab.setTextColor(SkinCompatResources.getColor(this, R.color.color_3D3E49));
            globalTab.setTextColor(SkinCompatResources.getColor(this, R.color.color_6C7280));
            refreshAll();
            dropdownLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.global_tab) {
            rankScope = 1;
            globalTab.setTextColor(SkinCompatResources.getColor(this, R.color.color_3D3E49));
            friendsTab.setTextColor(SkinCompatResources.getColor(this, R.color.color_6C7280));

            refreshAll();
            dropdownLayout.setVisibility(View.GONE);

        } else if (v.getId() == R.id.mode_one_tab) {

            // Mode tabs refresh only when the mode actually changes.
            if (rankMode != 0) {
                rankMode = 0;


                refreshAll();
            }


        } else if (v.getId() == R.id.mode_two_tab) {

            if (rankMode != 1) {
                rankMode = 1;

                refreshAll();
            }

        }
    }

    /**
     * Scope 1 re-reads the country code here, and refreshAll calls this before
     * getRankListByGlobal, so country loads send the current code.
     */
    public final void updateTitle() {

        if (rankScope == 0) {
            titleText.setText(getString(R.string.Global));
        } else if (rankScope == 1) {
            countryCode = CommonUtil.getCountryCode(this);
            titleText.setText(countryCode);
        }

    }

    /**
     * Gives the selected mode tab a rounded shape (18 dp argument) and clears the other tab's
     * background.
     */
    public final void updateTabBackground() {

        if (rankMode == 0) {

            modeOneTab.setBackground(DrawableUtils.createShapeDrawable(
                    Color.TRANSPARENT,
                    DensityUtils.dp2px(this, 18),
                    0,
                    Color.TRANSPARENT,
                    SkinCompatResources.getColor(this, R.color.color_77A9F9)
            ));

            modeTwoTab.setBackgroundColor(getResources().getColor(R.color.transparent));


        } else {


            modeTwoTab.setBackground(DrawableUtils.createShapeDrawable(
                    Color.TRANSPARENT,
                    DensityUtils.dp2px(this, 18),
                    0,
                    Color.TRANSPARENT,
                    SkinCompatResources.getColor(this, R.color.color_77A9F9)
            ));


            modeOneTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views must be found, and rankList, tabValues and centerIndex set, before initView
        // and refreshAll run at the end.
        addContentView(R.layout.activity_daily_leader_board);
        // 初始化捕捉对齐助手
        snapHelper = new LinearSnapHelper();

        priceCalc = new PriceCalculator();
        rankRecycler = findViewByIds(R.id.rank_recycler);
        backButton = findViewByIds(R.id.back_button);
        modeOneTab = findViewByIds(R.id.mode_one_tab);
        modeTwoTab = findViewByIds(R.id.mode_two_tab);
        titleText = findViewByIds(R.id.title_text);
        dropdownLayout = findViewByIds(R.id.dropdown_layout);
        globalTab = findViewByIds(R.id.global_tab);
        friendsTab = findViewByIds(R.id.friends_tab);
        pickerRecycler = findViewByIds(R.id.picker_recycler);
        iconImage = findViewByIds(R.id.icon_image);
        rankNumberText = findViewByIds(R.id.rank_number_text);
        avatarIcon = findViewByIds(R.id.avatar_icon);
        rankArrow = findViewByIds(R.id.rank_arrow);
        avatarText = findViewByIds(R.id.avatar_text);
        valueText = findViewByIds(R.id.value_text);
        nameText = findViewByIds(R.id.name_text);
        noRankLayout = findViewByIds(R.id.no_rank_layout);
        rankLayout = findViewByIds(R.id.rank_layout);
        emptyImage = findViewByIds(R.id.empty_image);
        emptyText = findViewByIds(R.id.empty_text);

        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        modeOneTab.setOnClickListener(this);
        modeTwoTab.setOnClickListener(this);
        globalTab.setOnClickListener(this);
        friendsTab.setOnClickListener(this);
        // The dropdown overlay gets the listener too, but onClick has no branch for its id, so a
        // tap on it changes nothing here.
        dropdownLayout.setOnClickListener(this);
        rankList = new ArrayList<>();

        SkinCompatResources.getInstance();
        iconImage.setColorFilter(SkinCompatResources.getColor(this, R.color.color_1D2129));
        titleText.setText(getString(R.string.global_rank));

        rankRecycler.setLayoutManager(new LinearLayoutManager(this));
        // rankList is created just before the adapter that is given it.
        rankAdapter = new RankListAdapter(this, rankList);
        rankRecycler.setAdapter(rankAdapter);


        // Horizontal picker whose items scale between 0.8 and 1.0.
        PickerLayoutManager pickerLayoutManager = new PickerLayoutManager(this, RecyclerView.HORIZONTAL, false);


        pickerLayoutManager.setInfinite(true);
        pickerLayoutManager.setMaxScale(1.0f);
        pickerLayoutManager.setMinScale(0.8f);
        pickerRecycler.setLayoutManager(pickerLayoutManager);


        // Records the centered position on every selection but reloads only when the centered
        // value differs from dataType.
        pickerLayoutManager.setOnPageSelectedListener(new PickerLayoutManager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int selectedItem, int position) {

                centerIndex = position;
                if (dataType != selectedItem) {
                    dataType = selectedItem;
                    refreshAll();
                }
            }
        });


        // 110 repetitions of 3, 1, 2 give 330 entries, so the picker can scroll far either way
        // from the middle.
        tabValues = new ArrayList<>();

        for (int i = 0; i < 110; i++) {
            tabValues.add(3);
            tabValues.add(1);
            tabValues.add(2);
        }


        OptionAdapter adapter = new OptionAdapter(this, tabValues, this);

        pickerRecycler.setAdapter(adapter);
        // Starts at index 165, the middle, whose value is 3 since 165 % 3 == 0.
        pickerRecycler.scrollToPosition(tabValues.size() / 2);
        centerIndex = tabValues.size() / 2;


        // A separate LinearSnapHelper is attached after a 400 ms delay; the snapHelper field is
        // used only by onItemClick to measure snap distance.
        handler.postDelayed(() -> new LinearSnapHelper().attachToRecyclerView(pickerRecycler), 400);

        initView();
        refreshAll();

        // The country code is read after the first refreshAll, then shown as the label of
        // globalTab.
        loadCountryCode();
        globalTab.setText(countryCode);
        rankRecycler.setBackgroundColor(SkinCompatResources.getColor(this, R.color.color_E9EBF4));

        // If nothing was cached, rankList is still empty here, so myRank is 0 and listState stays
        // 0, showing the empty list.
        refreshViews();
        sendFirebase(AnalyticsEvents.RANK_DAILY_PAGE);

        // Tints the back button only in the default theme.
        if (ThemeManager.getInstance().getThemeMode() == ThemeType.DEFAULT.value()) {

            backButton.setColorFilter(getResources().getColor(R.color.color_6C7280));
        } else {
            backButton.clearColorFilter();
        }

    }

    /**
     * Single path for every mode, scope or type change; the title goes first so scope 1 has a
     * fresh country code before the load.
     */
    public final void refreshAll() {
        updateTitle();
        updateTabBackground();
        getRankListByGlobal();
        prefetchAround(tabValues, centerIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendFirebaseTime("rank_page_stay");

    }

    /**
     * Taps on the current value are ignored; otherwise dataType changes before the picker scrolls.
     */
    @Override
    public void onItemClick(int position) {
        int tabValue = tabValues.get(position);
        if (tabValue == dataType)
            return;

        dataType = tabValue;


        // The picker is nudged 70 dp left for an item left of center and 75 dp right otherwise,
        // and centerIndex becomes the tapped position.
        if (position < centerIndex) {

            pickerRecycler.scrollBy(-DensityUtils.dp2px(this, 70), 0);

            centerIndex = position;

        } else {
            pickerRecycler.scrollBy(DensityUtils.dp2px(this, 75), 0);
            centerIndex = position;
        }


        // The snap helper then measures how far the nearest snap view is from center and scrolls
        // smoothly by that distance; the early returns also skip refreshAll below.
        RecyclerView.LayoutManager layoutManager = pickerRecycler.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        View snapView = snapHelper.findSnapView(layoutManager);

        if (snapView == null) {
            return;
        }
        // 计算需要滚动到中心的距离
        int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);

        if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
            // 平滑滚动到中心位置
            pickerRecycler.smoothScrollBy(snapDistance[0], snapDistance[1]);
        }


        // Loads data for the new type and prefetches around the new center.
        refreshAll();
    }
}
