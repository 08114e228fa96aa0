/*
 * Runs a three-page onboarding carousel with a separate page indicator and a next button. The
 * banner's page-change callback keeps currentPage and the indicator in step with the page on
 * screen. onClick reads currentPage: on earlier pages it advances the banner, and on the last page
 * it records that onboarding was seen, opens the login choice screen and finishes.
 */
package com.dorlebex.cubitt.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.guide.LoginChoiceActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.start.view.IndicatorView;
import com.zhpan.bannerview.BannerViewPager;

import app.common.module.banner.GuideAdapter;
import app.common.module.banner.GuidePage;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GuideStartPageActivity extends BaseActivity implements View.OnClickListener{
    public BannerViewPager banner;
    public ImageView nextButton;
    public IndicatorView indicator;
    /**
     * Static accessor that lets the anonymous page-change callback reach this activity's
     * indicator.
     */
    public static IndicatorView getIndicator(GuideStartPageActivity activity) {return activity.indicator;}

    /**
     * Index of the selected page; only onPageSelected writes it, and onClick relies on it.
     */
    public int currentPage = 0;
    /**
     * Must match the number of pages added to data in onCreate, or the indicator shows a different
     * count.
     */
    public int pageCount = 3;

    @Override
    public void onClick(View view) {
        // Index 2 is the last of the three pages; with looping off, positions run 0 to 2 with no
        // wrap.
        if (currentPage == 2) {
            // Stores false under start_page_first, so the flag reads as already shown next time.
            PrefsUtils.putBoolean(HitFitApplication.getInstance(), "start_page_first", false);
            Intent intent = new Intent(GuideStartPageActivity.this, LoginChoiceActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Jumps to the next page without animation; the onPageSelected that follows updates
            // currentPage and the indicator.
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        banner = findViewById(R.id.banner);
        nextButton = findViewById(R.id.next_button);
        indicator = findViewById(R.id.indicator_view);
        indicator.setMainColor(Color.parseColor("#FDA725"));
        nextButton.setOnClickListener(this);
        nextButton.setImageDrawable(getDrawable(R.drawable.btn_next_new));
        nextButton.setColorFilter(SkinCompatResources.getColor(this,R.color.text_write));
        // Rounded background in the same orange as the indicator; the 30dp value is converted to
        // pixels for the current density.
        nextButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 30), 0, 0, Color.parseColor("#FDA725")));

        List<GuidePage> data = new ArrayList<>();
        data.add(new GuidePage(0, getString(R.string.text_01_tip), getString(R.string.text_01_content), R.drawable.banner_guide_01));
        data.add(new GuidePage(1, getString(R.string.text_02_tip), getString(R.string.text_02_content), R.drawable.banner_guide_02));
        data.add(new GuidePage(2, getString(R.string.text_03_tip), getString(R.string.text_03_content), R.drawable.banner_guide_03));
        GuideAdapter adapter = new GuideAdapter();
        adapter.setListener(new GuideAdapter.Listener() {
        });
        // Both slider colors are fully transparent, which hides the banner's own indicator so only
        // the separate IndicatorView shows the position.
        banner.setIndicatorSlideMode(4)
                .setLifecycleRegistry(getLifecycle())
                .setIndicatorSliderColor(Color.parseColor("#00FFFFFF"), Color.parseColor("#00FFFFFF"))
                .setPageMargin(0)
                .setRevealWidth(0)
                .setCanLoop(false)
                .setIndicatorGravity(0)
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View v, int position) {
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        Log.d(TAG, "onPageSelected: " + position);
                        getIndicator(GuideStartPageActivity.this).setCurrent(position);
                        currentPage = position;
                    }
                })
                .setAdapter(adapter)
                .create(data);

        // Set after create so the indicator starts with three dots and page 0 selected.
        indicator.setCount(pageCount);
        indicator.setCurrent(currentPage);
    }


}
