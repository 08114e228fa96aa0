/*
 * Lets the user pick one RankOption from a JSON array passed in the "data" extra, with the
 * starting choice taken from the "index" extra. RankAdapter reports taps through onItemClick,
 * which only records the index. The back button is the only view given the click listener here,
 * and pressing it returns that index as "position" with result code 1, then closes the screen.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.ui.main.rank.pk.RankAdapter;
import app.fit.main.ui.side.leaderboard.pk.bean.RankOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.main.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RankGameSelectActivity extends BaseActivity implements RankAdapter.Listener, View.OnClickListener {

    public RecyclerView recyclerView;
    public RankAdapter rankAdapter;
    public int selectedIndex = 0; // 选中的索引
    public ImageView backButton;
    public List<RankOption> rankItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_rank_select);


        backButton = findViewByIds(R.id.back_button);
        recyclerView = findViewByIds(R.id.recycler_view);
        backButton.setOnClickListener(this);

        String string = getIntent().getStringExtra("data");

        selectedIndex = getIntent().getIntExtra("index", 0);

        Type type = new TypeToken<List<RankOption>>() {}.getType();
        try {
            // On a JsonSyntaxException the field keeps its initial empty list, and a null result
            // is replaced below, so RankAdapter never receives null.
            rankItems = new Gson().fromJson(string, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (rankItems == null) {
            rankItems = new ArrayList<>();
        }

        initData();
    }


    public final void initData() {
        rankAdapter = new RankAdapter(this, rankItems, selectedIndex, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(rankAdapter);
    }

    @Override
    public void onItemClick(int selectedIndex) {
        //现在已经选中了这个。点击完成，需要回传选中的索引
        Log.d("rankdebug", "onItemClick: " + selectedIndex);
        // Nothing is sent back here; the choice reaches the caller only when the back button is
        // pressed.
        this.selectedIndex = selectedIndex;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Returns the latest tapped index, or the "index" extra if nothing was tapped.
        intent.putExtra("position", this.selectedIndex);
        setResult(1, intent);
        finish();

    }
}
