/*
 * Shows every watch face in one category, passed in as JSON in the "data" intent extra, as a
 * three-column grid. The JSON is parsed into a Classify; its title and content fill the two text
 * views, and each style brief becomes a DialMessage tagged with the category id. Tapping a face
 * opens WatchFaceItemActivity for it and stores the category title in preferences. If the extra is
 * blank or is not valid JSON, the screen stays empty apart from the back button.
 */
package com.dorlebex.cubitt.dial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.prefs.PrefKeys;
import app.util.PrefsUtils;
import app.ui.adapter.ProductAdapter;
import app.ui.listener.ProductClickListener;
import app.dialog.CommonUtil;
import app.net.service.model.Classify;
import app.net.service.model.DialMessage;

import java.util.ArrayList;
import java.util.List;

public class WatchFaceMoreActivity extends BaseActivity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView contentText;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_watch_face_more);
        contentText = findViewByIds(R.id.tv_content);
        recyclerView = findViewByIds(R.id.recycler_view);
        backButton = findViewByIds(R.id.back);
        titleText = findViewByIds(R.id.tv_title);
        backButton.setOnClickListener((view) -> {
            onBackClick(view);
        });
        List<DialMessage> fakeData = new ArrayList<>();


        String data = getIntent().getStringExtra("data");
        // A missing or blank extra skips all setup, so the grid gets no layout manager or adapter.
        if (!CommonUtil.isBlank(data)) {
            try {
                // Parsing comes first, so a JsonSyntaxException leaves the title, grid and content
                // all unset.
                Classify classify = new Gson().fromJson(data, Classify.class);
                titleText.setText(classify.getTitle());
                // Every brief is stamped with the category id before it goes into the list, so a
                // tapped item carries its category into the detail screen.
                for (int i = 0; i < classify.getStyleBriefs().size(); i++) {
                    DialMessage dialMessage = (DialMessage) classify.getStyleBriefs().get(i);
                    dialMessage.setClassifyId(classify.getClassifyId());
                    fakeData.add(dialMessage);
                }

                GridLayoutManager gridLayoutManager = new GridLayoutManager(WatchFaceMoreActivity.this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
                //添加动画
                recyclerView.setItemAnimator(defaultItemAnimator);

                // The listener captures the parsed classify, so the saved title is always the one
                // for the category this screen was opened with.
                ProductAdapter productAdapter = new ProductAdapter(fakeData, WatchFaceMoreActivity.this, new ProductClickListener() {
                    @Override
                    public void onProductClick(DialMessage dialMessage) {

                        Intent intent = new Intent(WatchFaceMoreActivity.this, WatchFaceItemActivity.class);
                        // Marks the face as a catalogue item rather than a DIY one for the detail
                        // screen.
                        intent.putExtra("isDiy", false);
                        intent.putExtra("WatchFaceMessage", dialMessage);
                        startActivity(intent);

                        // Runs after startActivity is called, so the title is written while the
                        // detail screen is still being launched.
                        PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.dialItemTitle, classify.getTitle());
                    }
                });

                recyclerView.setAdapter(productAdapter);
                contentText.setText(classify.getContent());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    private void onBackClick(View view) {
        finish();
    }
}
