/*
 * Runs a five-page introductory guide in one layout, switching page visibility as the user taps
 * through. onClick moves from the first page to the second, then to the third. The third page's
 * confirm button shows the fourth page on its first use ever and finishes on later uses, tracked
 * by OPERATION_GUIDE_MAIN2. OPERATION_GUIDE_MAIN is set to 1 on every onClick exit path and again
 * in onDestroy. A "jump" extra of 4 opens directly on the fourth page.
 */
package com.dorlebex.cubitt.operationguide;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.home.HomeCardManager;
import app.theme.ThemeManager;
import app.fit.main.common.tools.DisplayUtils;
import app.util.PrefsUtils;

import skin.support.content.res.SkinCompatResources;

public class OperationGuideMainActivity extends BaseActivity implements View.OnClickListener {

    public ConstraintLayout firstPage, secondPage, thirdPage, fourthPage, fifthPage;
    public TextView nextButton1,pointLabel,userNameLabel,tipLabel,nextButton2,
            descLabel,nextButton3,footerLabel,startButton,titleLabel,closeButton,
            skipButton,hintCard;
    public ConstraintLayout cardLayout;
    public ImageView avatarImage, bannerImage;
    /**
     * Read from the "jump" extra and 0 when absent; only the value 4 changes the starting page.
     */
    public int jumpType;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_button_1:
                firstPage.setVisibility(View.GONE);
                secondPage.setVisibility(View.VISIBLE);
                break;
            case R.id.next_button_2:
                secondPage.setVisibility(View.GONE);
                thirdPage.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm_button:
                // The first use stores 1, so on any later tap, in this run or a future one, this
                // button closes the guide instead.
                int isDiet = PrefsUtils.getInt(this,"OPERATION_GUIDE_MAIN2",0);
                if(isDiet==0){
                    thirdPage.setVisibility(View.GONE);
                    fourthPage.setVisibility(View.VISIBLE);
                    PrefsUtils.putInt(this,"OPERATION_GUIDE_MAIN2",1);
                }else{
                    // finish only schedules the close, so the preference write on the next line
                    // still runs.
                    finish();
                    PrefsUtils.putInt(this,"OPERATION_GUIDE_MAIN",1);
                }
                break;

            case R.id.start_button:
                // The guide counts as completed as soon as the fourth page's start button is
                // tapped, before the fifth page is closed.
                PrefsUtils.putInt(this,"OPERATION_GUIDE_MAIN",1);
                fourthPage.setVisibility(View.GONE);
                fifthPage.setVisibility(View.VISIBLE);
                break;

            case R.id.skip_button:
            case R.id.close_button:
                finish();
                PrefsUtils.putInt(this,"OPERATION_GUIDE_MAIN",1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        skipPortraitLock = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_main);
        jumpType = getIntent().getIntExtra("jump",0);
        firstPage = findViewById(R.id.first_page);
        nextButton1 = findViewById(R.id.next_button_1);
        pointLabel = findViewById(R.id.point_label);
        hintCard = findViewById(R.id.hint_card);
        cardLayout = findViewById(R.id.card_layout);

        secondPage = findViewById(R.id.second_page);
        userNameLabel = findViewById(R.id.user_name_label);
        tipLabel = findViewById(R.id.tip_label);
        nextButton2 = findViewById(R.id.next_button_2);

        // The third page and its button use the ids face_step and confirm_button; the
        // confirm_button case in onClick drives them.
        thirdPage = findViewById(R.id.face_step);
        avatarImage = findViewById(R.id.avatar_image);
        descLabel = findViewById(R.id.desc_label);
        nextButton3 = findViewById(R.id.confirm_button);

        fourthPage = findViewById(R.id.fourth_page);
        footerLabel = findViewById(R.id.footer_label);
        bannerImage = findViewById(R.id.banner_image);
        startButton = findViewById(R.id.start_button);

        fifthPage = findViewById(R.id.fifth_page);
        titleLabel = findViewById(R.id.fifth_title_label);
        closeButton = findViewById(R.id.close_button);


        skipButton = findViewById(R.id.skip_button);

        skipButton.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,22f),0,0, SkinCompatResources.getColor(this, R.color.pk_share_status)));
        userNameLabel.setBackground(SkinCompatResources.getDrawable(this,R.drawable.user_name_bg));
        // Shows the user's initial only when the theme has names visible; otherwise the label
        // stays empty.
        userNameLabel.setText(ThemeManager.getInstance().isNameVisible() ? new HomeCardManager().getUserInitial() :"");
        nextButton1.setOnClickListener(this);
        nextButton2.setOnClickListener(this);
        nextButton3.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // These two cards and the avatar use fixed parsed colors rather than skin resources, so
        // they do not change with the skin.
        cardLayout.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,30f),1,0, Color.parseColor("#66FFFFFF")));
        hintCard.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,20f),1,0, Color.parseColor("#FFFFFF")));

        pointLabel.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,10f),0,0,SkinCompatResources.getColor(this,R.color.item_16_bg)));
        tipLabel.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,10f),0,0,SkinCompatResources.getColor(this,R.color.item_16_bg)));
        descLabel.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,10f),0,0,SkinCompatResources.getColor(this,R.color.item_16_bg)));
        titleLabel.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,10f),0,0,SkinCompatResources.getColor(this,R.color.item_16_bg)));
        footerLabel.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,10f),0,0,SkinCompatResources.getColor(this,R.color.item_16_bg)));

        avatarImage.setBackground(DrawableUtils.createShape(0,DensityUtils.dp2px(this,20f),1,0, Color.parseColor("#FFFFFF")));

        // The banner is loaded through Glide with 20 dp rounded corners, converted using the
        // application instance for density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(20f,HitFitApplication.getInstance())));
        Glide.with(this).load(R.drawable.guide_banner).apply(options).into(bannerImage);
        // Jump type 4 hides the first three pages and shows the fourth, so the guide starts at the
        // start button.
        if(jumpType==4){
            firstPage.setVisibility(View.GONE);
            secondPage.setVisibility(View.GONE);
            thirdPage.setVisibility(View.GONE);
            fourthPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back is ignored, so the guide closes only through the skip, close or confirm buttons.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Repeats the completion flag write for destruction paths that do not pass through onClick.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsUtils.putInt(this,"OPERATION_GUIDE_MAIN",1);
    }
}
