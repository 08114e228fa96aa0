/*
 * Shows a splash ad banner built from a JSON ad configuration stored in preferences, then opens
 * the main screen. onCreate turns the stored config into AdItem pages through loadAds and passes
 * them to an AdLoader adapter in a non-looping banner. When there are no pages, it goes straight
 * to main. The adapter's callbacks open an ad link in an external viewer, or move on to main on
 * skip or end.
 */
package com.dorlebex.cubitt.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.zhpan.bannerview.BannerViewPager;

import app.common.module.banner.AdItem;
import app.common.module.banner.AdLoader;
import app.net.list.model.ListResponse;
import app.util.PrefsUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StartADPageActivity extends BaseActivity {
    public BannerViewPager banner;

    /**
     * Finishes this activity after starting main, so back does not return to the ad.
     */
    public final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Appends to the caller's list instead of returning one, so items added before any exception
     * are kept.
     */
    public final void loadAds(List<AdItem> data) {
        try {
            String adConfStr = PrefsUtils.getString(this, "ad_config", "");
            if (adConfStr != null) {
                ListResponse.ListItem adConfig = new Gson().fromJson(adConfStr, ListResponse.ListItem.class);
                if (adConfig != null) {
                    // Type 1 is a single item, passed with total 1 and index 1, one media and one
                    // link.
                    if (adConfig.getType() == 1) {
                        AdItem item = new AdItem(adConfig.getType(), 1, 1, adConfig.getMedia(), adConfig.getUrl());
                        item.setSkip(adConfig.getSkip());
                        data.add(item);
                    } else {
                        List<String> urlList = adConfig.getMediaList();
                        List<String> linkList = adConfig.getUrlList();
                        int urlListLen = urlList.size();
                        // Pairs media and link by position with a one-based index; linkList must
                        // be at least as long as urlList, otherwise the exception is caught and
                        // the remaining items are dropped.
                        for (int i = 0; i < urlListLen; ++i) {
                            AdItem item = new AdItem(adConfig.getType(), urlListLen, i + 1, urlList.get(i), linkList.get(i));
                            item.setSkip(adConfig.getSkip());
                            data.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only logged, leaving data as filled so far.
            e.printStackTrace();
        }
    }


    /**
     * Static wrapper that the adapter callbacks use to reach goToMain.
     */
    public static void skipToMain(StartADPageActivity reference) { reference.goToMain(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        banner = findViewById(R.id.banner);

        List<AdItem> data = new ArrayList<>();
        loadAds(data);
        // finish() does not return from onCreate, so the banner below is still set up, with the
        // empty list.
        if (data.size() == 0) { goToMain(); }

        AdLoader adapter = new AdLoader();
        adapter.setCallback(new AdLoader.Callback() {
            @Override
            public void onLinkClick(String url) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                // Launches only when some app can handle the VIEW intent, avoiding an
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.resolveActivity(getPackageManager());
                    startActivity(Intent.createChooser(intent, ""));
                }
            }

            @Override
            public void onAdSkip() {
                skipToMain(StartADPageActivity.this);
            }

            @Override
            public void onAdEnd() {
                skipToMain(StartADPageActivity.this);
            }
        });

        // The indicator is hidden and looping is off, so the ads are shown once, in order, without
        // wrapping.
        banner.setIndicatorSlideMode(4)
                .setLifecycleRegistry(getLifecycle())
                .setIndicatorVisibility(View.GONE)
                .setPageMargin(0)
                .setRevealWidth(0)
                .setCanLoop(false)
                .setIndicatorGravity(0)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View v, int position) {
                    }
                })
                .setAdapter(adapter)
                .create(data);
    }
}
