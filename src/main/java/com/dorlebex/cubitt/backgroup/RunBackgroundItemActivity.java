/*
 * Lists step-by-step setting screenshots for the device chosen by the "type" extra that
 * RunBackgroundActivity sends. initView builds the list once in onCreate and hands it to
 * ItemAdapter inside a vertical RecyclerView. The back button only finishes the activity.
 */
package com.dorlebex.cubitt.backgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import lib.core.app.background.ItemAdapter;
import lib.core.app.background.BackgroundItem;

import java.util.ArrayList;
import java.util.List;

public class RunBackgroundItemActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public ImageView backButton;
    public RecyclerView itemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_run_background_item);
        backButton = findViewByIds(R.id.back_button);
        titleView = findViewByIds(R.id.title_view);
        itemList = findViewByIds(R.id.item_list);
        backButton.setOnClickListener(this);
        initView();
    }

    public final void initView() {
        List<BackgroundItem> stringList = new ArrayList<>();
        // A missing extra defaults to 0. Any value other than 0, 1 or 2 leaves the title at its
        // layout text and the list empty.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            titleView.setText("Samsung");
            // Each list starts with an intro text item whose image id is 0, followed by four items
            // labelled with the step string plus " 1:" through " 4:" and their screenshot
            // drawables.
            stringList.add(new BackgroundItem(getString(R.string.settings_code), 0));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 1:", R.drawable.samsung_setting_1));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 2:", R.drawable.samsung_setting_2));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 3:", R.drawable.samsung_setting_3));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 4:", R.drawable.samsung_setting_4));
        } else if (type == 1) {
            titleView.setText("Huawei");
            stringList.add(new BackgroundItem(getString(R.string.background_process_title_2), 0));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 1:", R.drawable.huawei_setting_1));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 2:", R.drawable.huawei_setting_2));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 3:", R.drawable.huawei_setting_3));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 4:", R.drawable.huawei_setting_4));
        } else if (type == 2) {
            titleView.setText("Xiaomi");
            stringList.add(new BackgroundItem(getString(R.string.settings_code_3), 0));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 1:", R.drawable.xiaomi_setting_1));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 2:", R.drawable.xiaomi_setting_2));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 3:", R.drawable.xiaomi_setting_3));
            stringList.add(new BackgroundItem(getString(R.string.step) + " 4:", R.drawable.xiaomi_setting_4));
        }

        ItemAdapter itemAdapter = new ItemAdapter(stringList, this);
        // The layout manager is set before the adapter, giving a vertical list with the intro item
        // at the top.
        itemList.setLayoutManager(new LinearLayoutManager(this));
        itemList.setAdapter(itemAdapter);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so other ids fall through
        // silently.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

}
