/*
 * A rank picker with a confirm button. It reads the same "data" JSON list and "index" extra,
 * tracks the tapped option's index and data type, and returns both with result code 1. Confirm
 * returns the current choice. Any other click returns the values captured at start, so leaving
 * through back discards a tap. initData takes the starting data type from the option at the
 * initial index when that index is in range.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.ui.main.rank.pk.RankAdapter;
import app.fit.main.ui.side.leaderboard.pk.bean.RankOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RankSelectActivity extends BaseActivity implements RankAdapter.Listener, View.OnClickListener {

    public RecyclerView recyclerView;
    public RankAdapter rankAdapter;
    public int selectedIndex = 0; // 选中的索引
    /**
     * Data type of the currently chosen option, sent as "position" on confirm.
     */
    public int selectedDataType;//datatype
    public ImageView backButton;
    public TextView confirmButton;
    public TextView titleText;
    public List<RankOption> rankList = new ArrayList<>();
    /**
     * Index passed in at start and never changed afterwards, so back can return it.
     */
    public int initialIndex = 0; //当前index
    /**
     * Data type of the option at initialIndex, returned on back.
     */
    public int dataType = 0;//当前选择的类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_rank_select_classic);


        backButton = findViewByIds(R.id.back_button);
        confirmButton = findViewByIds(R.id.confirm_button);
        titleText = findViewByIds(R.id.title_text);
        recyclerView = findViewByIds(R.id.recycler_view);

        confirmButton.setText(getString(R.string.set_finish));
        titleText.setText(R.string.select_rank);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.VISIBLE);

        String string = getIntent().getStringExtra("data");

        // The working selection and the original both start from the same extra; only
        // selectedIndex changes afterwards.
        selectedIndex = initialIndex = getIntent().getIntExtra("index", 0);

        Type type = new TypeToken<List<RankOption>>() {}.getType();
        // A missing extra makes Gson return null, which is replaced with an empty list below.
        rankList = new Gson().fromJson(string, type);
        if (rankList == null) {
            rankList = new ArrayList<>();
        }

        initData();
    }


    public final void initData() {
        rankAdapter = new RankAdapter(this, rankList, initialIndex, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(rankAdapter);

        // With an empty list or an index past the end, both data types stay 0. For example, index
        // 2 with three options copies the third option's data type into dataType and
        // selectedDataType.
        if (rankList.size() > initialIndex) {
            RankOption selectedItem = rankList.get(initialIndex);
            dataType = selectedDataType = selectedItem.getDataType();
        }
    }

    @Override
    public void onItemClick(int selectedIndex) {
        //现在已经选中了这个。点击完成，需要回传选中的索引
        Log.d("rankdebug", "onItemClick: " + rankList.get(selectedIndex).getDataType());
        this.selectedIndex = selectedIndex;
        // Index and data type are updated together, so confirm returns a matching pair.
        this.selectedDataType = rankList.get(selectedIndex).getDataType();
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button returns the new choice; the else branch returns the starting
        // index and data type unchanged.
        if (v.getId() == R.id.confirm_button) {
            //完成
            Intent intent = new Intent();
            intent.putExtra("position", selectedDataType);
            intent.putExtra("index", selectedIndex);
            setResult(1, intent);
            finish();
        } else {
            Intent intent = new Intent();

            intent.putExtra("position", this.dataType);
            intent.putExtra("index", this.initialIndex);
            setResult(1, intent);
            finish();
        }
    }

}
