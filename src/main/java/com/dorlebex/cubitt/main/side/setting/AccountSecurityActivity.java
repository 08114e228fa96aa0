/*
 * Shows the account-security menu with rows for account linking, password reset and email change,
 * and sends each tap to its screen. initView shows either the link row or the change-email row,
 * depending on securityState.shouldHideLink(). Password reset and the change-email success screen
 * open only for a main user whose account lacks "tourist:"; others get a toast or the change-email
 * flow. The activity joins the application's flow list on creation and leaves it on destruction.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.prefs.PrefKeys;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.core.base.ui.home.link.LinkState;

/**
 * 描述: 账号安全页
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout linkLayout;
    private ConstraintLayout resetPasswordLayout;
    private ConstraintLayout changeEmailLayout;
    private ImageView backButton;
    private TextView titleView;

    //关联标记
    private LinkState securityState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_security);

        linkLayout = findViewByIds(R.id.accountLinkLayout);
        resetPasswordLayout = findViewByIds(R.id.resetPasswordLayout);
        changeEmailLayout = findViewByIds(R.id.changeEmailLayout);
        backButton = findViewByIds(R.id.backButton);
        titleView = findViewByIds(R.id.titleText);

        linkLayout.setOnClickListener(this);
        changeEmailLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);


        titleView.setText(getResources().getString(R.string
                .account_security_title));


        // Created before initView reads shouldHideLink from it.
        securityState = new LinkState();


        initView();
        // Paired with removeFlowActivity in onDestroy.
        HitFitApplication.getInstance().addFlowActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HitFitApplication.getInstance().removeFlowActivity(this);
    }

    /**
     * Exactly one of the two rows is hidden: the link row when shouldHideLink is true, otherwise
     * the change-email row.
     */
    public final void initView() {

        if (securityState.shouldHideLink()) {
            linkLayout.setVisibility(View.GONE);
        } else {
            changeEmailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.accountLinkLayout) {
            startActivity(new Intent(this, AccountLinkActivity.class));
        } else if (view.getId() == R.id.backButton) {
            finish();
        } else if (view.getId() == R.id.changeEmailLayout) {
            UserInfo user = DataManager.getInstance().getMainUser();
            // A null user or an account containing "tourist:" goes to the change-email flow
            // instead of the success screen.
            if (user != null && !user.getAccount().contains("tourist:")) {
                startActivity(new Intent(this, ChangeEmailSuccessActivity.class));
            } else {
                // Resets the change-email guide flag, then opens the change-email screen with flag
                // 1.
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys
                        .guideChangeEmailFlag, false);
                Intent intent = new Intent(this, AccountChangeEmailActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.resetPasswordLayout) {
            UserInfo user2 = DataManager.getInstance().getMainUser();
            // Tourists and a missing user get a toast instead of the reset-password screen.
            if (user2 != null && !user2.getAccount().contains("tourist:")) {
                startActivity(new Intent(this, ResetPasswordActivity.class));
            } else {
                Toast.makeText(this, getString(R.string.tourist_info), Toast.LENGTH_SHORT).show
                        ();
            }
        }
    }
}
