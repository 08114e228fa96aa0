/*
 * Shows one medal's details: its content, the date it was earned and its icon spinning about the Y
 * axis. The medal arrives as the serializable "data" extra put by WatchMedalActivity. The spin
 * keeps running until onDestroy cancels it.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.medal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.medal.MedalManager;
import app.medal.model.Medal;
import app.dialog.CommonUtil;

import java.util.Calendar;

import skin.support.content.res.SkinCompatResources;

public class WatchMedalGetActivity extends BaseActivity {

    public TextView titleText;
    public TextView contentText;
    public TextView dateText;
    public ImageView medalImage;

    public ImageView backButton;

    private AnimatorSet medalAnimator;


    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.layout_medal_get);
        backButton = findViewByIds(R.id.back_logo);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.skin_color_s));
        backButton.setOnClickListener(view -> onBackClick(view));
        titleText = findViewByIds(R.id.title_tv);
        titleText.setText(getString(R.string.medal_got));

        contentText = findViewByIds(R.id.medal_content);
        dateText = findViewByIds(R.id.day_get);

        medalImage = findViewByIds(R.id.medal_image);

        Intent intent = getIntent();

        // Null when the extra is absent; the content, date and icon then stay as laid out and only
        // the title is set.
        Medal medal = (Medal) intent.getSerializableExtra("data");

        if (medal != null) {
            contentText.setText(medal.getMedalContent());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(medal.getTime());
            // A time of 0 is treated as having no earned date, and the date line is left blank.
            if (medal.getTime() != 0) {
                // Calendar months start at 0, so +1 gives the 1-based month number passed to
                // getMonthName. The text is the month name, a space, the day, a comma and the
                // year, placed into medal_time_get2.
                String time = CommonUtil.getMonthName(this, (calendar.get(Calendar.MONTH) + 1)) + " " + calendar.get(Calendar.DAY_OF_MONTH) +
                        "," + calendar.get(Calendar.YEAR);
                dateText.setText(getString(R.string.medal_time_get2, time));
            } else {
                dateText.setText("");
            }
            showMedal(medal);
        }
    }

    public final void showMedal(Medal medal) {
        medalImage.setImageResource(MedalManager.getInstance().getMedalIcon(medal));
        medalImage.clearAnimation();
        ObjectAnimator rotate = ObjectAnimator.ofFloat(medalImage, "rotationY", 0f, 360f);
        // Repeats without end; each full turn lasts the set's 5000 ms.
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        medalImage.setCameraDistance(25000f);
        AnimatorSet group = new AnimatorSet();
        group.setDuration(5000);
        group.play(rotate);
        group.start();
        // Kept so that onDestroy can cancel the endless spin.
        medalAnimator = group;
    }

    @Override
    public void onDestroy() {
        if (medalAnimator != null) {
            medalAnimator.cancel();
            medalAnimator = null;
        }
        super.onDestroy();
    }


}
