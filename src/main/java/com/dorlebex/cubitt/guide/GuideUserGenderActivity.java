/*
 * Lets the onboarding user choose male or female and saves the choice before moving on to the unit
 * step. Tapping either layout toggles the two check marks and the isMale flag. Proceed calls
 * submitGender, which sends "1" or "2" with progress 3 to the server when the user has a web id.
 * saveData then stores the gender with progress 3 locally and opens GuideUserUnitActivity. On a
 * server error nothing is saved locally and the user stays on the page.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;

import skin.support.content.res.SkinCompatResources;

public class GuideUserGenderActivity extends BaseActivity implements View.OnClickListener {
    public ConstraintLayout femaleLayout;

    public ConstraintLayout maleLayout;

    public ImageView maleCheck;

    public ImageView femaleCheck;

    public ImageView backButton;

    public TextView proceedButton;

    public UserInfo currentUser;

    /**
     * Defaults to male, so proceeding without tapping either layout submits male.
     */
    public boolean isMale = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_user_gender);

        femaleLayout = findViewByIds(R.id.female_layout);
        maleLayout = findViewByIds(R.id.male_layout);
        backButton = findViewByIds(R.id.back_image);
        maleCheck = findViewByIds(R.id.male_check);
        femaleCheck = findViewByIds(R.id.female_check);
        proceedButton = findViewByIds(R.id.proceed_button);
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.white_text));
        initView();
        initData();
    }

    public final void initData() {

        // Loaded once at creation and reused by submitGender and saveData.
        currentUser = DataManager.getInstance().getCurrentUser();
    }

    public final void initView() {
        femaleLayout.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this,
                10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.main_Rebecca_Purple)));
        maleLayout.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this,
                10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.main_Rebecca_Purple)));
        proceedButton.setBackground(DrawableUtils.getRoundDrawable(0, DensityUtils.dp2px(this,
                10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.colorPrimary)));
    }

    /**
     * 提交性别
     */
    public final void submitGender() {
        String sex;
        // The server gets 1 for male and 2 for female, while locally the boolean isMale is stored
        // instead.
        if (isMale) sex = "1";
        else sex = "2";

        // The loading dialog is shown before the web id check, so the branch without a web id must
        // dismiss it too.
        showLoadingDialog();
        String userWebId = DataManager.getInstance().getWebIdOfUser(String.valueOf(currentUser.getUserId()));
        if (!CommonUtil.isBlank(userWebId)) {
            new UserApi().setGender(sex,
                    Integer.parseInt(userWebId), 3, HitFitApplication.getInstance(), new ResultListener() {
                        @Override
                        public <T> void onError(T bean) {

                            dismissLoadDialog();
                            DialogManager.getInstance().showSingleActionDialog(GuideUserGenderActivity.this, getString(R.string.net_work_error));
                            // Logs the error payload only when one was passed.
                            if (bean != null) Log.v("ABC_TEST", "bean = " + bean.toString());
                        }

                        @Override
                        public <T> void onSuccess(T bean) {
                            // saveData starts the next activity before the loading dialog is
                            // dismissed.
                            saveData();
                            dismissLoadDialog();
                        }
                    });
        } else {
            // Without a web id the gender is saved only locally.
            dismissLoadDialog();
            saveData();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.male_layout) {
            // The two check marks stay mutually exclusive: one VISIBLE, the other GONE.
            maleCheck.setVisibility(View.VISIBLE);
            femaleCheck.setVisibility(View.GONE);
            isMale = true;
            Analytics.getInstance().logEvent(EventType.CONNECT
                    , "action_" + getLocalClassName(), "  male ");
        } else if (v.getId() == R.id.female_layout) {
            maleCheck.setVisibility(View.GONE);
            femaleCheck.setVisibility(View.VISIBLE);
            isMale = false;
            Analytics.getInstance().logEvent(EventType.CONNECT
                    , "action_" + getLocalClassName(), " female ");
        } else if (v.getId() == R.id.back_image) {
            Analytics.getInstance().logEvent(EventType.CONNECT
                    , "action_" + getLocalClassName(), " back ");

            // When this page was opened from the birthday step, that page is still underneath and
            // reappears.
            finish();

        } else if (v.getId() == R.id.proceed_button) {
            Analytics.getInstance().logEvent(EventType.CONNECT
                    , "action_" + getLocalClassName(), " proceed ");

            submitGender();
        }
    }

    public final void saveData() {
        // Progress 3 matches the value sent by submitGender; this activity is not finished, so
        // going back from the unit step returns here.
        currentUser.setGender(isMale);
        currentUser.setProgress(3);
        DataManager.getInstance().saveUser(currentUser);
        startActivity(new Intent(GuideUserGenderActivity.this, GuideUserUnitActivity.class));
        sendFirebase("guide_page_gender");
    }
}
