/*
 * Records the user's choice of metric or imperial units during onboarding and then opens the
 * height step. Tapping an option toggles its hook image and the isMetric flag, which starts as
 * true; pressing next runs submitUnit. submitUnit sends the unit code and progress 4 to the server
 * when the user has a web id. saveData then stores the same code and progress 4 locally before
 * opening GuideUserHeightActivity. Metric maps to code 2 and imperial to code 1 in both the
 * request and the stored record.
 */
package com.dorlebex.cubitt.guide;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;

import skin.support.content.res.SkinCompatResources;

/**
 * Guide Page unit setup
 */
public class GuideUserUnitActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backImg,imperialHookImg,metricHookImg;

    public ConstraintLayout imperialLayout,metricLayout;

    public TextView nextTxt;

    /**
     * Defaults to metric, so pressing next without tapping either option submits code 2.
     */
    public boolean isMetric = true;
    public UserInfo user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_unit);


        imperialLayout = findViewByIds(R.id.measure_unit_imperial_layout);
        metricLayout = findViewByIds(R.id.measure_unit_metric_layout);

        backImg = findViewByIds(R.id.back_img);
        metricHookImg = findViewByIds(R.id.measure_unit_metric_hook);
        imperialHookImg = findViewByIds(R.id.measure_unit_imperial_hook);

        nextTxt = findViewByIds(R.id.next_txt);

        imperialLayout.setOnClickListener(this);
        metricLayout.setOnClickListener(this);
        nextTxt.setOnClickListener(this);
        backImg.setOnClickListener(this);

        backImg.setColorFilter(SkinCompatResources.getColor(this, R.color.toolbar_icon_color));

        initView();
    }


    public final void initView() {
        imperialLayout.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideUserUnitActivity.this, R.color.bg_color1)));
        metricLayout.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideUserUnitActivity.this, R.color.bg_color1)));

        nextTxt.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideUserUnitActivity.this, R.color.button_active_color)));
    }


    @Override
    public void onClick(View view) {
        // Each option branch shows its own hook and hides the other one, so after any tap exactly
        // one option appears selected.
        if (view.getId() == R.id.measure_unit_metric_layout) {

            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," metric ");

            metricHookImg.setVisibility(View.VISIBLE);
            imperialHookImg.setVisibility(View.GONE);


            isMetric = true;
        }else if (view.getId() == R.id.measure_unit_imperial_layout) {
            metricHookImg.setVisibility(View.GONE);
            imperialHookImg.setVisibility(View.VISIBLE);


            isMetric = false;

            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," imperial ");

        }else if (view.getId() == R.id.back_img) {
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," back ");


            finish();
        }else if (view.getId() == R.id.next_txt) {

            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," proceed ");

            submitUnit();
        }
    }

    public final void submitUnit() {
        // For example, isMetric true gives "2" and false keeps "1"; GuideUserWeightActivity later
        // reads metricUnit == 2 as metric, so these codes must stay in step with it.
        String unit = "1";
        if (isMetric) {
            unit = "2";
        }

        // The current user is read here and kept in the field, because saveData changes that same
        // object instead of loading it again.
        user = DataManager.getInstance().getCurrentUser();
        String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));
        if (!CommonUtil.isBlank(userId)) {
            showLoadingDialog();
            // The fixed 4 is the progress value sent with the unit; saveData writes the same 4
            // locally.
            new UserApi().setMetricAndProgress(unit, Integer.parseInt(userId),
                    4, HitFitApplication.getInstance(), new ResultListener() {
                        @Override
                        public <T> void onError(T bean) {
                            dismissLoadDialog();
                            DialogManager.getInstance().showSingleActionDialog(GuideUserUnitActivity.this,getString(R.string.common_error_txt));
                        }

                        // Local saving happens only after the server accepts; on error the dialog
                        // closes, an error dialog shows, and the user stays on this page.
                        @Override
                        public <T> void onSuccess(T bean) {
                            saveData();
                            dismissLoadDialog();
                        }
                    });
        }else {
            saveData();

        }
    }

    public final void saveData() {


        user.setProgress(4);


        // Repeats the mapping from submitUnit as an int: 2 for metric, 1 for imperial.
        int unit = 1;
        if (isMetric) {
            unit = 2;
        }
        user.setMetricUnit(unit);
        DataManager.getInstance().saveUser(user);

        Intent intent = new Intent(GuideUserUnitActivity.this, GuideUserHeightActivity.class);
        startActivity(intent);


        // The page analytics event fires only after a save, unlike the name step, which sends it
        // in onCreate.
        sendFirebase("guide_page_unit");
    }
}
