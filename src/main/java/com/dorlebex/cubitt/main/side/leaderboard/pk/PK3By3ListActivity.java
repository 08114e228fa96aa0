/*
 * Shows the one-on-one contest layout with no data bound. onCreate only sets the content, any
 * click finishes the screen, and onDestroy cancels countDownTimer if one is set. getTimeString
 * formats a count of seconds as hours, minutes and seconds.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.DateUtil;
import app.core.base.ui.side.ranking.pk.PkAdapter;
import app.ranking.model.LabelSet;

import java.util.ArrayList;
import java.util.List;

public class PK3By3ListActivity extends BaseActivity implements PkAdapter.OnItemClickListener, View.OnClickListener {
    private List<LabelSet> items = new ArrayList<>();


    /**
     * No line in this class assigns it; the null check in onDestroy lets the screen close either
     * way.
     */
    public CountDownTimer countDownTimer;


    public String getTimeString(long seconds) {


        // Same split as in the one-on-one screen: 59 seconds gives 0, 0 and 59, each passed
        // through padTwoLong.
        return DateUtil.padTwoLong(seconds / 3600) + ":" + DateUtil.padTwoLong(seconds % 3600 / 60) + ":" + DateUtil.padTwoLong(seconds % 60);
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onClick(View view) {
        // Any view that has this listener closes the screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.ranking_1by1_activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
