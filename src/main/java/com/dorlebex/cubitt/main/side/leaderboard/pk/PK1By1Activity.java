/*
 * Shows a one-on-one contest. onCreate reads a ScoreRecord from the "data" extra with Gson, plus a
 * name and icon URL, shows the red and blue scores, and sets the progress bar from their
 * difference. onResume calls startCountdown. That method fixes the start time, computes the
 * seconds left in a two-hour window, fills the list through bindData, and runs a once-per-second
 * CountDownTimer that updates the timer text and finishes the activity at the end. countDownTimer
 * is shared by startCountdown and onDestroy, which cancels it.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.side.leaderboard.pk.view.PKProgressView;

import app.core.base.util.CornerTransform;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.core.base.ui.side.ranking.pk.PkAdapter;
import app.ranking.model.LabelSet;
import app.ranking.model.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

public class PK1By1Activity extends BaseActivity implements PkAdapter.OnItemClickListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public PkAdapter adapter;
    public List<LabelSet> items = new ArrayList<>();

    public PKProgressView progressView;
    public CountDownTimer countDownTimer;
    /**
     * Seconds left in the window; set by startCountdown and lowered by one on each tick.
     */
    public long remainingSeconds;

    public ImageView backButton;

    public ImageView avatarImage;

    public String userName;
    public String iconUrl;

    public TextView timerText;

    public TextView blueScoreText;
    public TextView redScoreText;
    public ScoreRecord battleData;

    public final void bindData(ScoreRecord record) {
        List<LabelSet> sourceList = record.getList();

        List<LabelSet> mapList = new ArrayList<>();

        if (sourceList != null && sourceList.size() > 0) {
            // Every row from the record is changed in place to carry the intent's name (fourth
            // field) and icon URL (third field).
            for (LabelSet set : sourceList) {
                set.setFourth(userName);
                set.setThird(iconUrl);
                mapList.add(set);
            }

        } else {

            // When the record has no rows, one fixed placeholder row is shown instead.
            LabelSet set = new LabelSet();
            set.setFirst("test1");
            set.setFourth("test2");
            set.setSecond("");
            set.setThird("");
            mapList.add(set);

        }


        // The list's contents are replaced rather than the list itself, because the adapter holds
        // this instance.
        items.clear();
        items.addAll(mapList);
        adapter.notifyDataSetChanged();

        // 140dp radius, applied only to the corner chosen by the fourth flag.
        CornerTransform cornerTransform = new CornerTransform(this, DensityUtils.dp2px(this, 140));
        cornerTransform.setCorners(false, false, false, true);
        RequestOptions requestOptions = new RequestOptions().transform(cornerTransform);

        // The avatar shows a bundled drawable, not iconUrl.
        Glide.with(this).load(getResources().getDrawable(R.drawable.ranking_test_icon_1)).apply(requestOptions).into(avatarImage);

    }

    public String getTimeString(long seconds) {
        // Example: 3725 seconds gives hours 1, minutes 125 / 60 = 2, seconds 5, each passed
        // through padTwoLong.
        return DateUtil.padTwoLong(seconds / 3600) + ":" + DateUtil.padTwoLong(seconds % 3600 / 60) + ":" + DateUtil.padTwoLong(seconds % 60);
    }

    public final void startCountdown(ScoreRecord item) {

        // The record is changed in place, so on a later onResume battleData already has a non-zero
        // start and this branch is skipped. A zero start becomes exactly two hours ago, so the
        // remaining time below comes out near zero.
        if (item.getStartTime() == 0) { //如果是0时间，模拟一个两小时之前的时间

            item.setStartTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        }

        // 计算差值
        remainingSeconds = (item.getStartTime() + 2 * 60 * 60 * 1000 - System.currentTimeMillis()) / 1000;

        if (remainingSeconds == 0) {

            finish();

        }

        bindData(item);

        // Each resume starts a new timer, so any timer from an earlier resume is cancelled first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Runs for remainingSeconds seconds and ticks once per second.
        countDownTimer = new CountDownTimer(1000 * (remainingSeconds), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
                // The display counts down from its own counter; millisUntilFinished is only
                // logged.
                remainingSeconds -= 1;
                timerText.setText(getTimeString(remainingSeconds));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }


    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.ranking_1by1_activity);


        recyclerView = findViewByIds(R.id.one_by_one_recycler_view);
        progressView = findViewByIds(R.id.one_by_one_progress);
        avatarImage = findViewByIds(R.id.avatar_image);
        blueScoreText = findViewByIds(R.id.blue_score_text);
        redScoreText = findViewByIds(R.id.red_score_text);
        timerText = findViewByIds(R.id.one_by_one_timer);

        backButton = findViewByIds(R.id.back_button);

        backButton.setOnClickListener(this);

        backButton.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(this, 15), 0, 0, Color.parseColor("#E6E6E6")));

        adapter = new PkAdapter(this, items, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        String json = getIntent().getStringExtra("data");

        userName = getIntent().getStringExtra("name");
        iconUrl = getIntent().getStringExtra("icon");


        try {
            battleData = new Gson().fromJson(json, ScoreRecord.class);
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
        }


        // Calling finish() inside onCreate makes the system go straight to onDestroy, so onResume,
        // which uses battleData, is not reached.
        if (battleData == null) {
            finish();
            return;
        }

        redScoreText.setText(String.valueOf(battleData.getRedValue()));
        blueScoreText.setText(String.valueOf(battleData.getBlueValue()));
        // Example: blue 2000, red 0 gives 62; equal scores give 50.
        progressView.setProgress(calcProgress(battleData.getBlueValue(), battleData.getRedValue()));


    }

    public final int calcProgress(float blue, float red) {

        // The difference is scaled by 8000 and clamped to the range -1 to 1. The next lines map
        // that range to 0 to 100, with 50 meaning a tie.
        float ratio = ((blue - red) / 8000);

        if (ratio < -1.f) {
            ratio = -1f;

        } else if (ratio > 1.f) {

            ratio = 1.f;
        }


        // The cast truncates toward zero: ratio 0.25 gives 12 + 50 = 62, ratio -0.25 gives -12 +
        // 50 = 38, and a difference of 8000 or more gives 100.
        return (int) (ratio * 50) + 50;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            // Stops further ticks, so onTick and onFinish do not run after the activity is
            // destroyed.
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which rebinds the list and restarts the countdown from the current
        // time.
        startCountdown(battleData);
    }
}
