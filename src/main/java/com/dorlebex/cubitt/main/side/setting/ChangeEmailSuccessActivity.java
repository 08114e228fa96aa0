/*
 * Confirmation screen shown after an email change. It displays the main user's account and styles
 * the action button from the current skin color. It reads a stored guide flag once in onCreate. A
 * tap on the action button then either opens ScanActivity with a "flag" extra of true, or closes
 * this screen and asks the application to finish its flow activities.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.prefs.PrefKeys;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class ChangeEmailSuccessActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_email, tv_action, tv_title;
    public ImageView iv_back;
    /**
     * Loaded from PrefKeys.guideChangeEmailFlag with a default of false; it is read only in
     * onCreate, so a later change to the preference is not seen while this screen is open.
     */
    public boolean mAlready = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_email_change_success);
        tv_email = findViewByIds(R.id.tv_email);
        tv_action = findViewByIds(R.id.tv_action);
        iv_back = findViewByIds(R.id.back_icon);
        tv_title = findViewByIds(R.id.tv_title);
        tv_action.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title.setText(getString(R.string.email_change));

        UserInfo user = DataManager.getInstance().getMainUser();
        // With no main user the email view keeps whatever text the layout gives it.
        if (user != null) {
            tv_email.setText(user.getAccount());
        }

        tv_action.setBackground(DrawableUtils.getRoundRectDrawable(0, DensityUtils.dp2px(this, 10), 0,
                0, SkinCompatResources.getColor(this, R.color.color_f2212127)));

        mAlready = PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.guideChangeEmailFlag, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_icon) {
            finish();
        } else if (view.getId() == R.id.tv_action) {
            // When the flag is set this screen stays open under ScanActivity; otherwise it
            // finishes and the flow activities are finished with it.
            if (mAlready){
                Intent intent = new Intent(this, ScanActivity.class);
                intent.putExtra("flag",true);
                startActivity(intent);
            }else {
                finish();
                HitFitApplication.getInstance().finishFlowActivities();
            }

        }
    }


}
