package com.dorlebex.cubitt.dial;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dial.model.DiyImageData;
import app.util.DensityUtils;

import java.util.List;

/** Shows the pictures cut in DiyAiEditActivity, passed as Gson JSON under "dataList". */
public class DialAIListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("dataList");
        List<DiyImageData> dataList = json == null ? null
                : new Gson().fromJson(json, new TypeToken<List<DiyImageData>>() {}.getType());
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int margin = DensityUtils.dp2px(12f, this);
        if (dataList != null) {
            for (DiyImageData data : dataList) {
                ImageView image = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(240f, this));
                params.setMargins(margin, margin, margin, 0);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(this).load(data.path).into(image);
                list.addView(image);
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
