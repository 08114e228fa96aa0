/*
 * Runs the entry screen, which offers sign-in, sign-up and policy links above an auto-scrolling
 * two-page banner. onCreate inflates the layout and binds every view field, then calls initView to
 * style the links and buttons and build the banner, then sets the indicator to page 0 of 2. Banner
 * page changes are passed to the separate IndicatorView. Clicks go through onClick, which logs an
 * analytics event before opening the next screen. Once the window has focus, onWindowFocusChanged
 * picks one of the two policy layouts based on their measured width.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.side.AuthorizationAct;
import com.dorlebex.cubitt.start.view.IndicatorView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.common.base.banner.BannerAdapter;
import app.common.base.banner.data.BannerItem;
import app.function.FunctionItem;
import app.function.FunctionManager;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class LoginChoiceActivity extends BaseActivity implements View.OnClickListener {

    public BannerViewPager bannerPager;  //banner
    public IndicatorView indicatorView;

    public TextView signInButton;  //登录按钮
    public TextView signUpButton;  //注册按钮

    public TextView optionLinkView;

    /**
     * Two containers hold the same policy links; after the window gains focus, only one of them is
     * visible.
     */
    public LinearLayout policyLayout;
    public ConstraintLayout policyConstraintLayout;
    public TextView serviceLinkOne, serviceLinkTwo, privacyLinkOne, privacyLinkTwo, agreementLinkOne, agreementLinkTwo;


    /**
     * Opens the home screen instead of calling super, so this activity is not finished and stays
     * in its task behind the launcher.
     */
    @Override
    public void onBackPressed() {
        Intent backHome = new Intent(Intent.ACTION_MAIN);
        backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backHome.addCategory(Intent.CATEGORY_HOME);
        startActivity(backHome);
    }

    /**
     * Reads every view field, so it must run after onCreate has bound them; called earlier, the
     * first line would throw NullPointerException.
     */
    public final void initView() {
        // setFlags replaces all paint flags with the underline flag, which clears anti-aliasing,
        // so each link turns anti-aliasing back on right after.
        agreementLinkOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLinkTwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLinkOne.getPaint().setAntiAlias(true);  //抗锯齿
        agreementLinkTwo.getPaint().setAntiAlias(true);
        privacyLinkOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyLinkTwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyLinkOne.getPaint().setAntiAlias(true);
        privacyLinkTwo.getPaint().setAntiAlias(true);
        serviceLinkOne.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceLinkTwo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceLinkOne.getPaint().setAntiAlias(true);
        serviceLinkTwo.getPaint().setAntiAlias(true);


        // Both buttons get drawables built from the same arguments (corner size 22dp converted to
        // pixels) that differ only in the final color.
        signUpButton.setBackground(DrawableUtils.createDrawable(Color.TRANSPARENT, DensityUtils.dp2px(this, 22.0F), Color.TRANSPARENT, 0, Color.parseColor("#79C38F")));
        signInButton.setBackground(DrawableUtils.createDrawable(Color.TRANSPARENT, DensityUtils.dp2px(this, 22.0F), Color.TRANSPARENT, 0, Color.parseColor("#25B7C4")));

        // The list always ends up with two items: the bundled image first, then the image of
        // function 1 if it is non-blank, or the bundled image again. Two items match
        // indicatorView.setCount(2).
        List<BannerItem> mDataList = new ArrayList<>();
        mDataList.add(new BannerItem(R.mipmap.img_banner1));
        FunctionItem functionItem = FunctionManager.getInstance().findByFuncId(1);
        // Starts empty so that a missing function item falls through to the bundled-image branch
        // below.
        String path = "";
        if (functionItem != null) {
            path = functionItem.getImage();
        }
        if (!CommonUtil.isBlank(path)) {
            mDataList.add(new BannerItem(path));
        } else {
            mDataList.add(new BannerItem(R.mipmap.img_banner1));
        }

        SkinCompatResources.getColor(this, R.color.main_color_0);
        SkinCompatResources.getColor(this, R.color.color_accent);
        BannerAdapter bannerAdapter = new BannerAdapter(this);
        // The built-in slider colors have zero alpha, so the library's own indicator is invisible
        // and only indicatorView shows the position. Passing the activity lifecycle lets the pager
        // follow it, and the 10000 ms interval sets the auto-scroll timing.
        bannerPager
                .setIndicatorSlideMode(4)
                .setLifecycleRegistry(getLifecycle())
                .setIndicatorSliderColor(Color.parseColor("#00FFFFFF"), Color.parseColor("#00FFFFFF"))
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4))
                .setRevealWidth(BannerUtils.dp2px(0))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // page clicks are intentionally ignored
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    // Keeps indicatorView in step with the pager; with two items the position is 0
                    // or 1.
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        Log.d(TAG, "onPageSelected: " + position);
                        indicatorView.setCurrent(position);
                    }
                })
                .setPageMargin(0)
                .setRevealWidth(0, getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setAdapter(bannerAdapter)
                .setInterval(10000)
                .create(mDataList);
    }

    /**
     * The order matters: views are bound and listeners set before initView uses them, and the
     * indicator is reset after the banner is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_welcome);

        bannerPager = findViewByIds(R.id.banner);
        signInButton = findViewByIds(R.id.bt_sign_in_hos);
        signUpButton = findViewByIds(R.id.bt_sign_up_hos);
        optionLinkView = findViewByIds(R.id.bt_option_link);
        policyLayout = findViewByIds(R.id.policy_layout);
        policyConstraintLayout = findViewByIds(R.id.policy_constraint_layout);
        agreementLinkOne = findViewByIds(R.id.policy_agreement_link_one);
        agreementLinkTwo = findViewByIds(R.id.policy_agreement_link_two);
        serviceLinkOne = findViewByIds(R.id.policy_serv_link_one);
        serviceLinkTwo = findViewByIds(R.id.policy_serv_link_two);
        privacyLinkOne = findViewByIds(R.id.policy_privacy_link_one);
        privacyLinkTwo = findViewByIds(R.id.policy_privacy_link_two);
        indicatorView = findViewByIds(R.id.indicator_view);
        indicatorView.setMainColor(SkinCompatResources.getColor(this, R.color.main_color_0));
        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        optionLinkView.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        policyConstraintLayout.setOnClickListener(this);


        initView();
        // Starts the indicator on the first of the two pages built in initView.
        indicatorView.setCurrent(0);
        indicatorView.setCount(2);

    }

    /**
     * Dispatches on view id. Both policy containers open the same authorization screen, and a
     * click on any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sign_in_hos) {
            // Each event is tagged with "action_" plus this activity's local class name and a
            // label naming the chosen action.
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " sign in ");
            startActivity(new Intent(this, LoginActivity.class));
        } else if (v.getId() == R.id.bt_sign_up_hos) {
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " sign up ");
            startActivity(new Intent(this, GuideSignUpActivity.class));
        } else if (v.getId() == R.id.policy_layout || v.getId() == R.id.policy_constraint_layout) {
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " policy ");
            startActivity(new Intent(this, AuthorizationAct.class));
        }
    }


    /**
     * Widths are only valid after layout, and focus arrives once the window is drawn, so the check
     * runs here rather than in onCreate. It runs again each time focus returns, for example coming
     * back from the login screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Gets the screen width in pixels from the default display; a single row at least that
            // wide would not fit on screen.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            // the single-row policy layout does not fit the screen: use the wrapping one instead
            if (policyLayout.getWidth() >= displayMetrics.widthPixels) {
                policyLayout.setVisibility(View.GONE);
                policyConstraintLayout.setVisibility(View.VISIBLE);
            } else {
                policyConstraintLayout.setVisibility(View.GONE);
                policyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
