package com.dorlebex.cubitt.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.DateUtil;
import app.stats.StepsFragment;

/**
 * Daily activity of one kind, opened from a home banner page: "DAILY_TYPE" 0 steps, 1 calories,
 * 2 distance, for "DAILY_DATE" (yyyy-MM-dd, today when absent). The figures and chart are
 * StepsFragment's.
 */
public class DailyDataActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_daily_data);
        backButton = findViewByIds(R.id.back_iv_back);
        titleView = findViewByIds(R.id.title_view);
        backButton.setOnClickListener(this);

        int type = getIntent().getIntExtra("DAILY_TYPE", 0);
        String date = getIntent().getStringExtra("DAILY_DATE");
        int[] titles = {R.string.txt_home_steps, R.string.txt_home_calories, R.string.txt_home_distance};
        titleView.setText(titles[Math.max(0, Math.min(type, 2))]);

        if (savedInstanceState == null) {
            StepsFragment fragment = new StepsFragment();
            fragment.setMode(type);
            fragment.setDate(date == null ? DateUtil.getTodayString() : date);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv_back) {
            finish();
        }
    }
}
