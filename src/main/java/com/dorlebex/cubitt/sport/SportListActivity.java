/*
 * Lists the user's sport records in a swipe-to-delete list and sends taps to the add/edit or
 * detail screens. Records come from SportDataSource into the items list that the adapter displays.
 * onCreate fills it once and onResume refills it, so returning from another screen shows current
 * data. A delete waits for a confirm dialog, then DataManager removes the record and the list
 * reloads. After each load the empty view is shown only when there are no records.
 */
package com.dorlebex.cubitt.sport;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlebex.cubitt.common.view.DeleteRecyclerView;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.data.db.DataManager;
import app.dialog.DialogManager;
import app.prefs.PrefKeys;
import app.sport.ui.SportAdapter;
import app.core.common.sport.listener.SportListener;
import app.core.common.sport.bean.SportRecord;
import app.core.common.sport.bean.SportType;
import app.core.common.sport.model.SportDataSource;

import java.util.ArrayList;
import java.util.List;

public class SportListActivity extends BaseActivity implements View.OnClickListener, SportListener {

    public TextView titleView;
    public ImageView closeButton, addButton;
    public DeleteRecyclerView recyclerView;
    public ConstraintLayout emptyView;

    public SportAdapter adapter;
    public List<SportRecord> items;
    public SportDataSource dataSource;

    /**
     * Launches AddSportActivity for a new record. Its callback only logs, because onResume reloads
     * the list when this screen comes back.
     */
    public ActivityResultLauncher<Intent> addSportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
                Log.d(TAG, "onActivityResult: 777 ");

        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports time spent on this page under the key sport_page_stay through the inherited
        // sendFirebaseTime.
        sendFirebaseTime("sport_page_stay");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here covers both the first display and returns from the add, edit or detail
        // screens.
        reloadList();
    }

    @Override
    public void delete(long id) {
        DialogManager.getInstance().showConfirmDialog(this, getString(R.string.sport_delete),
                getString(R.string.set_delete), getString(R.string.set_cancel));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                if (recyclerView != null) {
                    recyclerView.closeMenu();
                }
                DataManager.getInstance().deleteSport(id);
                reloadListFromActivity(SportListActivity.this);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sport_list);
        dataSource = new SportDataSource();
        recyclerView = findViewByIds(R.id.recycler_view);
        closeButton = findViewByIds(R.id.navi_back);
        addButton = findViewByIds(R.id.add_button);
        titleView = findViewByIds(R.id.title_view);
        emptyView = findViewByIds(R.id.empty_view);
        closeButton.setOnClickListener(this);
        titleView.setText(getString(R.string.export_record));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        items = new ArrayList<>();
        // Loaded here so the adapter has data from the start; onResume loads the records again
        // right after.
        items.addAll(dataSource.loadRecords(this));
        adapter = new SportAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.ic_add);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navi_back) {
            finish();
        }
        if (v.getId() == R.id.add_button) {
            Intent intent = new Intent(this, AddSportActivity.class);
            addSportLauncher.launch(intent);
        }
    }

    /**
     * Clears and refills the same list object the adapter holds, notifying after each step, then
     * switches the empty view to match.
     */
    public final void reloadList() {
        items.clear();
        adapter.notifyDataSetChanged();
        items.addAll(dataSource.loadRecords(this));
        adapter.notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickItem(long sportId, int sportType) {
        // An id of -1 means the record has no local data, so only a toast is shown.
        if (sportId == -1) {
            Toast.makeText(this, getString(R.string.sport_no_local_data),
                    Toast.LENGTH_SHORT).show();
        }  else {
            // Phone-entered records reopen in AddSportActivity with their id, which loads them for
            // editing. Others go to SportDetailActivity with their type and whether DataManager
            // has location data for them.
            if (sportType == SportType.PHONE_SPORT.value()) {
                Intent intent = new Intent(this, AddSportActivity.class);
                intent.putExtra(PrefKeys.sportId, sportId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SportDetailActivity.class);
                intent.putExtra(PrefKeys.sportId, sportId);
                intent.putExtra("SPORT_TYPE",sportType);
                intent.putExtra("SPORT_DATA",DataManager.getInstance().hasSportLocation(sportId));
                startActivity(intent);
            }

        }
    }

    /**
     * Static accessors used by the anonymous dialog callback to reach this activity.
     */
    public static DeleteRecyclerView getRecyclerView(SportListActivity sportListActivity) {
        return sportListActivity.recyclerView;
    }
    public static void reloadListFromActivity(SportListActivity sportListActivity) {
        sportListActivity.reloadList();
    }
}
