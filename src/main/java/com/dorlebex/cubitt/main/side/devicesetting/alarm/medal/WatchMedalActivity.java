/*
 * Shows the user's medals: a list of medal groups, a count of earned medals and the last earned
 * medal spinning in a header. onCreate binds the list to the shared groups list and asks
 * MedalManager to fetch medals. It also fills the screen straight away through initData, and
 * initData runs again via the handler when the fetch reports back. Tapping a medal opens
 * WatchMedalGetActivity with that medal. The spin animation is held in medalAnimator, so a refresh
 * replaces it and onDestroy cancels it.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.medal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.medal.MedalCategoryAdapter;
import app.medal.MedalManager;
import app.medal.model.Medal;
import app.medal.model.MedalGroup;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import sdk.callback.ChangeListener;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WatchMedalActivity extends BaseActivity {

    /**
     * This is the same list instance passed to medalAdapter, so initData refills it in place
     * instead of replacing it.
     */
    public List<MedalGroup> groups = new ArrayList<>();

    public RecyclerView medalList;
    public MedalCategoryAdapter medalAdapter;

    public ImageView latestMedalImage;

    public TextView countText;

    public View panelView;

    private AnimatorSet medalAnimator;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Finds the medal by group id and then by number, and passes it as the "data" extra that
     * WatchMedalGetActivity reads; if nothing matches, no screen opens.
     */
    private void onMedalClick(int groupId, int number, boolean isGray) {
        Log.d(TAG, "onCreate: " + groupId + "  " + number);
        Intent intent = new Intent(WatchMedalActivity.this, WatchMedalGetActivity.class);
        if (groups != null) {
            for (MedalGroup group : groups) {
                if (group.getGroupId() == groupId) {
                    for (Medal medal : group.getMedals()) {
                        if (medal.getNumber() == number) {
                            intent.putExtra("data", medal);
                            this.startActivity(intent);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.layout_medal);
        ImageView title = findViewByIds(R.id.back_logo);
        title.setOnClickListener(view -> onBackClick(view));
        title.setColorFilter(SkinCompatResources.getColor(this, R.color.skin_color_b));

        medalList = findViewByIds(R.id.medal_list);
        panelView = findViewByIds(R.id.main_panel);
        countText = findViewByIds(R.id.medal_count_tv);
        panelView.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 20f), 0, 0, Color.parseColor("#33FFFFFF")));
        latestMedalImage = findViewByIds(R.id.medal_image);
        medalAdapter = new MedalCategoryAdapter(this, groups, (groupId, number, flag) -> onMedalClick(groupId, number, flag));
        medalList.setLayoutManager(new LinearLayoutManager(this));
        medalList.setAdapter(medalAdapter);
        // The result values are ignored; the callback only posts a reload to handler, which is
        // skipped while activityRun is false.
        MedalManager.getInstance().fetchMedals(new ChangeListener() {
            @Override
            public void onResult(int type, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRun) refreshData(WatchMedalActivity.this);
                    }
                });
            }
        });
        // Fills the screen with what buildMedalGroups returns now, without waiting for the fetch
        // callback.
        initData();
    }

    /**
     * Static helper that the fetch callback uses to reach initData.
     */
    public static void refreshData(WatchMedalActivity watchMedalActivity) {
        watchMedalActivity.initData();
    }

    @Override
    public void onDestroy() {
        // The rotation repeats without end, so cancelling it here is what stops it when the screen
        // is destroyed.
        if (medalAnimator != null) {
            medalAnimator.cancel();
            medalAnimator = null;
        }
        super.onDestroy();
    }


    /**
     * Clears and reloads groups, tells the adapter the whole data set changed, then refreshes the
     * header through showMedal.
     */
    public final void initData() {
        groups.clear();
        List<MedalGroup> datas = MedalManager.getInstance().buildMedalGroups();
        groups.addAll(datas);
        medalAdapter.notifyDataSetChanged();
        showMedal();
    }

    public final void animateMedal(Medal medal) {
        latestMedalImage.setImageResource(MedalManager.getInstance().getMedalIcon(medal));
        latestMedalImage.clearAnimation();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(latestMedalImage, "rotationY", 0f, 360f);
        // -1 is ValueAnimator.INFINITE; with the set's 5000 ms duration, each full turn takes five
        // seconds.
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        // A large camera distance keeps the Y-axis spin from looking stretched by perspective.
        latestMedalImage.setCameraDistance(25000f);
        // Cancels any earlier spin first, so repeated initData calls do not stack animators on the
        // same image.
        if (medalAnimator != null) medalAnimator.cancel();
        AnimatorSet group = new AnimatorSet();
        group.setDuration(5000);
        group.play(rotate);
        medalAnimator = group;
        group.start();
    }

    public void showMedal() {
        // The header shows how many medals the user has earned and animates the last one in that
        // list; with none, the image is hidden and the count reads 0.
        List<Medal> medals = MedalManager.getInstance().getUserMedals();
        if (medals != null && medals.size() > 0) {
            latestMedalImage.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(medals.size()));
            animateMedal(medals.get(medals.size() - 1));
        } else {
            countText.setText("0");
            latestMedalImage.setVisibility(View.GONE);
        }
    }
}
