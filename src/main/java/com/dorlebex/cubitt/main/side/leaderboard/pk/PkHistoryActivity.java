/*
 * Shows the user's PK history: win and loss counts, the win rate and a list of records. Data comes
 * from JSON cached in preferences under "USER_RANK_INFO2". When that cache holds text it is shown
 * at once and RankSyncer is started with no callback. When the cache is blank, RankSyncer runs
 * first and its callback posts to handler to re-read the cache and display it. displayRecords
 * rebuilds the shared records list on each call.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import com.dorlebex.cubitt.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtils;
import com.app.core.ui.main.rank.pk.RecordAdapter;
import app.ranking.sync.RankSyncer;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.fit.net.api.rank.bean.MainResponse;
import com.app.net.api.rank.bean.PkRecord;
import com.google.gson.Gson;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class PkHistoryActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleText;
    public TextView winCountText;
    public TextView loseCountText;
    public TextView winRateText;
    public TextView recordLabel;
    public RecyclerView recordList;
    /**
     * Handed to RecordAdapter and cleared and refilled by every displayRecords call.
     */
    public List<PkRecord> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pk_history);
        backButton = findViewByIds(R.id.back_button);
        recordList = findViewByIds(R.id.recycler_view);
        titleText = findViewByIds(R.id.history_title);
        winCountText = findViewByIds(R.id.win_count);
        winRateText = findViewByIds(R.id.win_rate);
        recordLabel = findViewByIds(R.id.record_label);
        loseCountText = findViewByIds(R.id.lose_count);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.leaderContainer));
        backButton.setOnClickListener(this::onBackClick);

        titleText.setText(getString(R.string.random_history));
        titleText.setTextColor(SkinCompatResources.getColor(this, R.color.leaderContainer));

        winRateText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 40.0F), 0, 0, SkinCompatResources.getColor(this, R.color.leaderCardFront)));
        getMainData();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 获取列表
     */
    public final void getMainData() {
        //获取本地数据，然后刷新
        String result = PrefsUtils.getString(this, "USER_RANK_INFO2", "");
        // A blank cache leaves nothing to show, so the screen waits for the remote fetch.
        // Otherwise the cached copy is shown at once, and the fetch with a null callback does not
        // update this screen.
        if (CommonUtil.isBlank(result)) {
            loadRemoteData();
        } else {
            MainResponse mainResponse = new Gson().fromJson(result, MainResponse.class);
            displayRecords(mainResponse);
            new RankSyncer().fetchAsync(this, null);
        }
    }

    public final void loadRemoteData() {
        // The callback goes through handler.post before touching views. It re-reads the same
        // preference key rather than receiving data directly.
        new RankSyncer().fetchAsync(this, () -> handler.post(new Runnable() {
            @Override
            public void run() {
                //获取本地数据，然后刷新
                String result = PrefsUtils.getString(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
                MainResponse mainResponse = new Gson().fromJson(result, MainResponse.class);
                applyRankData(PkHistoryActivity.this, mainResponse);
            }
        }));
    }

    public final void displayRecords(MainResponse data) {
        // Cleared first so repeated calls don't duplicate entries. If getData() is null the list
        // stays empty and the counters keep their previous text.
        records.clear();
        if (data.getData() == null) {
            return;
        }
        if (data.getParseData() != null) {
            //列表
            records.addAll(data.parseData.getPkRecords());
            if (records.size() > 0) {
                // Sorts by start time, oldest first, using the difference of the two start times
                // cast to int.
                Collections.sort(records, new Comparator<PkRecord>() {
                    @Override
                    public int compare(PkRecord o1, PkRecord o2) {
                        return (int) (o1.getStartTime() - o2.getStartTime());
                    }
                });
            }

            int winCount = 0;
            int loseCount = 0;
            for (PkRecord record : records) {
                // Any record not marked as a win is counted as a loss.
                if (record.isWin()) {
                    winCount++;
                } else {
                    loseCount++;
                }
            }
            winCountText.setText(String.valueOf(winCount));
            loseCountText.setText(String.valueOf(loseCount));

            recordLabel.setText(getString(R.string.pk_record));
            int allGameCount = winCount + loseCount;
            // Guards against division by zero. The division keeps the fraction for rounding.
            if (allGameCount > 0) {
                // Example: 3 wins and 4 losses give 300.0 / 7 ≈ 42.857, which is passed to
                // CommonUtil.roundOrDefault together with 1 and 0.0.
                winRateText.setText(CommonUtil.roundOrDefault(winCount * 100.0 / allGameCount, 1, 0.0) + "");
            } else {
                winRateText.setText("0");
            }

            // A new layout manager and adapter are created on every call, replacing any earlier
            // ones.
            recordList.setLayoutManager(new LinearLayoutManager(this));
            RecordAdapter recordAdapter = new RecordAdapter(this, records, new RecordAdapter.Listener() {
            });
            recordList.setAdapter(recordAdapter);
        }
    }

    /**
     * Static entry used by the posted callback in loadRemoteData; it forwards to displayRecords.
     */
    public static void applyRankData(PkHistoryActivity activity, MainResponse mainResponse) {
        activity.displayRecords(mainResponse);
    }

}
