/*
 * Hosts a sleep-data screen with day and week tabs that switch between two fragments in
 * sleep_data_content. Each fragment is created the first time its tab is shown, receives the
 * current date at that moment and is added once; after that, switching only shows one fragment and
 * hides the other. The date comes from the "DATE" extra or falls back to today. A stay-time event
 * is sent when the screen is destroyed.
 */
package com.dorlebex.cubitt.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.DateUtil;
import app.sleep.day.SleepDayFragment;
import app.sleep.day.SleepWeekFragment;

public class SleepActivity extends BaseActivity implements View.OnClickListener {
    public TextView dayLabel;
    public TextView weekLabel;
    public TextView dayTab;
    public TextView weekTab;
    public ImageView closeIcon;
    public SleepDayFragment dayFragment;
    public SleepWeekFragment weekFragment;
    /**
     * Starting in "DAY" makes onCreate show the day fragment first.
     */
    public String mode = "DAY";
    public String date;

    public String getDate() {
        return this.date;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.day_tab) {
            this.mode = "DAY";
            this.showFragment("DAY");
            SleepDayFragment day = this.dayFragment;
            if (day != null) {
                // Called after showFragment has created the fragment, so the null check only
                // matters if creation were skipped.
                day.reload();
            }
        } else if (view.getId() == R.id.week_tab) {
            this.mode = "WEEK";
            this.showFragment("WEEK");
            SleepWeekFragment week = this.weekFragment;
            if (week != null) {
                week.refreshIfActive();
            }
        } else if (view.getId() == R.id.close) {
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle activity) {
        super.onCreate(activity);
        this.addContentView(R.layout.activity_sleep_data);
        this.dayLabel = this.findViewByIds(R.id.day);
        this.weekLabel = this.findViewByIds(R.id.week);
        this.dayTab = this.findViewByIds(R.id.day_tab);
        this.weekTab = this.findViewByIds(R.id.week_tab);
        this.closeIcon = this.findViewByIds(R.id.close);
        this.date = this.getIntent().getStringExtra("DATE");
        // A missing "DATE" extra falls back to today's date string, so the fragments never receive
        // a null date.
        if (this.date == null) {
            this.date = DateUtil.getTodayString();
        }

        this.dayTab.setOnClickListener(this);
        this.weekTab.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        this.showFragment(this.mode);
        this.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.sendFirebaseTime("sleep_page_stay");
    }

    /**
     * Only the field changes; fragments that already exist keep the date they were given when
     * created, so only a fragment created after this call sees the new value.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void showFragment(String tab) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // Any tab value other than "DAY" is treated as the week tab.
        if (tab.equals("DAY")) {
            if (this.dayFragment == null) {
                this.dayFragment = new SleepDayFragment();
                this.dayFragment.setDate(this.date);
                transaction.add(R.id.sleep_data_content, this.dayFragment);
            }

            transaction.show(this.dayFragment);
            if (this.weekFragment != null) {
                transaction.hide(this.weekFragment);
            }

            this.weekLabel.setVisibility(View.GONE);
            this.dayLabel.setVisibility(View.VISIBLE);
        } else {
            if (this.weekFragment == null) {
                this.weekFragment = new SleepWeekFragment();
                this.weekFragment.setDate(this.date);
                transaction.add(R.id.sleep_data_content, this.weekFragment);
            }

            transaction.show(this.weekFragment);
            if (this.dayFragment != null) {
                transaction.hide(this.dayFragment);
            }

            this.weekLabel.setVisibility(View.VISIBLE);
            this.dayLabel.setVisibility(View.GONE);
        }

        // commit() schedules the transaction rather than applying it immediately, so the fragments
        // are attached after this method returns.
        transaction.commit();
    }

    public final void initData() {
    }
}
