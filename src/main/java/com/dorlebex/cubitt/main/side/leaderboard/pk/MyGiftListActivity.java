/*
 * Lists gifts in a three-column grid, built from a JSON object in the "data" extra and a points
 * count in the "point" extra. onCreate wires the views and an adapter backed by giftItems. It then
 * calls initData, which parses the JSON, turns each kept key into a StatusRecord and refreshes the
 * adapter. The close icon finishes the screen; the underlined link starts MainActivity with
 * JUMP_WATCH and posts a JumpWatchEvent.
 */
package com.dorlebex.cubitt.main.side.leaderboard.pk;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.core.base.ui.side.ranking.pk.GiftAdapter;
import app.ranking.model.StatusRecord;

import app.core.base.event.watch.JumpWatchEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class MyGiftListActivity extends BaseActivity implements GiftAdapter.OnItemClickListener, View.OnClickListener {
    public TextView jumpLink;
    public TextView pointsText;
    public RecyclerView recyclerView;
    public ImageView closeButton;

    public int points;
    public GiftAdapter adapter;
    /**
     * The adapter holds this same list; initData adds to it in place, and the adapter shows the
     * new rows after notifyDataSetChanged.
     */
    public List<StatusRecord> giftItems = new ArrayList<>();

    public String jsonData = "";

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gift_list_close) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("JUMP_WATCH", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            EventBus.getDefault().post(new JumpWatchEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.ranking_my_gift_list_activity);


        closeButton = findViewByIds(R.id.gift_list_close);
        recyclerView = findViewByIds(R.id.gift_list_recycler_view);
        jumpLink = findViewByIds(R.id.gift_list_jump_repo);
        pointsText = findViewByIds(R.id.gift_list_point);


        adapter = new GiftAdapter(this, giftItems, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        jsonData = getIntent().getStringExtra("data");

        // Defaults to 0 when the extra is absent.
        points = getIntent().getIntExtra("point", 0);
        closeButton.setOnClickListener(this);

        jumpLink.setOnClickListener(this);

        jumpLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        jumpLink.getPaint().setAntiAlias(true);//抗锯齿

        closeButton.setColorFilter(SkinCompatResources.getColor(this, R.color.ranking_title_sub_color));

        pointsText.setText(String.valueOf(points));
        // Must run after the adapter is set and points is read, because each record is built from
        // points.
        initData();
    }


    public final void initData() {
        try {
            // Keys are read as integers and values as ints, e.g. {"1":2,"3":0}. Any parse failure,
            // including a null string, jumps to the catch; rows added before it stay in the list,
            // but notifyDataSetChanged is skipped.
            JSONObject giftJson = new JSONObject(jsonData);

            Iterator iterator = giftJson.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                int nums = giftJson.getInt(key);

                // A key is dropped only when its count is 0 and points is below 5; with 5 or more
                // points every key is kept, even at 0. The count is used for nothing else.
                if (nums == 0 && points < 5) {
                    continue;
                }


                StatusRecord record = new StatusRecord();
                record.setDuration(System.currentTimeMillis());
                record.setEnabled(false);
                record.setTitle("");
                // A non-numeric key throws NumberFormatException, which ends the whole loop.
                record.setLevel(Integer.parseInt(key));
                // Integer division: 12 points gives 2, 4 points gives 0.
                record.setMinutes(points / 5);
                giftItems.add(record);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(int position) {

    }
}
