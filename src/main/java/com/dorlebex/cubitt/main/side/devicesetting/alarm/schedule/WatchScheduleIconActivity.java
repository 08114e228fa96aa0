/*
 * Lets the user pick one alarm icon from a five-column grid and returns its position to the
 * caller. onCreate reads the preselected position from the "index" extra before prepareItems
 * builds the list, so that item starts marked. The adapter's click callback then moves the single
 * selected flag and records the new position in selectedIndex. onClick returns that position under
 * "ICON" when the save button is pressed.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.framework.core.ui.side.setting.alarm.habit.adapter.HabitIconAdapter;
import app.framework.core.ui.side.setting.alarm.habit.model.HabitIconItem;
import app.fit.core.ui.settings.device.alarm.schedule.IconResources;

import java.util.ArrayList;
import java.util.List;

public class WatchScheduleIconActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public TextView confirmButton;
    public HabitIconAdapter iconAdapter;
    public RecyclerView iconList;
    public List<HabitIconItem> iconItems;
    /**
     * -1 means no icon is selected, and it is also what the confirm button returns in that case.
     */
    public int selectedIndex = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Intent intent = new Intent();
                intent.putExtra("ICON", selectedIndex);
                // Result code 1 with the ICON extra carries the chosen position. Pressing back
                // instead finishes without setResult, so the caller gets the default canceled
                // result.
                setResult(1, intent);
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_icon_list);

        backButton = findViewByIds(R.id.back);
        titleView = findViewByIds(R.id.title);
        confirmButton = findViewByIds(R.id.confirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.alarm_save));
        // Must be read before prepareItems runs, because prepareItems marks the item at this
        // position as selected.
        selectedIndex = getIntent().getIntExtra("index", -1);
        iconList = findViewByIds(R.id.iconList);
        StaggeredGridLayoutManager mLayout = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        iconList.setLayoutManager(mLayout);
        iconList.setItemAnimator(new DefaultItemAnimator());

        titleView.setText(getString(R.string.alarm_icon));

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        iconItems = new ArrayList<>();
        prepareItems();
        iconAdapter = new HabitIconAdapter(this, iconItems, new HabitIconAdapter.IconClickListener() {
            @Override
            public void itemClick(int index) {
                // The previous choice is unmarked first so that at most one item is flagged. With
                // -1 there is nothing to clear.
                if (selectedIndex != -1) {
                    HabitIconItem item = iconItems.remove(selectedIndex);
                    item.setSelected(false);
                    iconItems.add(selectedIndex, item);
                }
                HabitIconItem item = iconItems.remove(index);
                iconAdapter.notifyDataSetChanged();
                item.setSelected(true);
                iconItems.add(index, item);
                selectedIndex = index;
                iconAdapter.notifyDataSetChanged();
            }
        });
        iconList.setAdapter(iconAdapter);

    }

    public final void prepareItems() {
        // Items are added in the order of the IconResources icons array, so a list position equals
        // an icon array position.
        for (int i = 0; i < new IconResources().icons.length; i++) {
            HabitIconItem item = new HabitIconItem();
            item.setSelected(i == selectedIndex);
            iconItems.add(item);
        }
    }


}
