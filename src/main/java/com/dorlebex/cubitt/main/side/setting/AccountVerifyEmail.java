/*
 * Checks a verification code sent to an email address. initData reads the address from the
 * launching intent's extras and shows it in the hint. submitCode sends the address with the typed
 * code; a non-null success opens ChangeEmailSuccessActivity and finishes this screen, and an error
 * with code 1007 reveals errorView. resendCode asks the server to mail a new code. Each request
 * shows the loading dialog, and the activity stays in the application's flow list from onCreate to
 * onDestroy.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.prefs.PrefKeys;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.user.UserApi;

import skin.support.content.res.SkinCompatResources;

/**
 * 描述: 验证邮箱，输入验证码
 */
public class AccountVerifyEmail extends BaseActivity implements View.OnClickListener {
    /**
     * Extras of the launching intent, kept from onCreate for initData.
     */
    private Bundle extras;
    private ImageView backButton;

    private TextView submitButton;
    private TextView resendButton;
    private TextView cancelButton;
    private EditText codeInput;
    private TextView emailHint;

    private TextView errorView;

    /**
     * Address the code was sent to; replaced by the bundleEmail extra when extras exist, and sent
     * with both the verify and the resend request.
     */
    private String email = "";

    /**
     * Sends the code exactly as typed, with no trimming or checks, together with email.
     */
    private void submitCode() {

        showLoadingDialog();

        UserApi loginApi = new UserApi();
        loginApi.verifyCode(email,
                codeInput.getText().toString(),
                new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onSuccess(T bean) {
                        // Only a non-null response leads to the success screen and closes the
                        // loading dialog.
                        if (bean != null) {

                            Log.v("DEV_TEST", bean.toString());

                            goToSuccess(AccountVerifyEmail.this);
                            dismissLoadDialog();

                        }
                    }

                    @Override
                    public <T> void onError(T bean) {
                        dismissLoadDialog();

                        if (bean != null) {
                            Log.v("DEV_TEST", "bean = " + bean.toString());

                            // Only code 1007 shows errorView; any other error just closes the
                            // dialog.
                            if (((BaseResponse) bean).getCode() == 1007) {
                                errorView.setVisibility(View.VISIBLE);
                            }

                        }

                    }
                });
    }

    /**
     * Both outcomes only close the loading dialog and log, so the user sees no message from this
     * request.
     */
    private void resendCode() {

        showLoadingDialog();

        UserApi loginApi = new UserApi();
        loginApi.sendVerifyEmail(email,
                this,
                new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onSuccess(T bean) {
                        Log.v(TAG, "login success");
                        dismissLoadDialog();
                    }

                    @Override
                    public <T> void onError(T bean) {
                        dismissLoadDialog();
                        Log.v(TAG, "login fail");
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_verify_email);
        codeInput = findViewByIds(R.id.codeInput);
        submitButton = findViewByIds(R.id.btnSubmitCode);
        resendButton = findViewByIds(R.id.btnResendCode);
        cancelButton = findViewByIds(R.id.btnCancelVerifyEmail);
        emailHint = findViewByIds(R.id.emailHint);
        errorView = findViewByIds(R.id.errorView);
        ConstraintLayout container = findViewByIds(R.id.mainContainer);


        backButton = findViewByIds(R.id.backButton);


        backButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Read before initData, which takes the email from it.
        extras = getIntent().getExtras();

        // Tints the back arrow with the skin-aware white colour.
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.white_all_changeable));

        initView();
        initData();
        HitFitApplication.getInstance().addFlowActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HitFitApplication.getInstance().removeFlowActivity(this);
    }

    public final void initView() {
        // Input and submit button get rounded backgrounds built from a 10 dp value with zeros for
        // the other numeric arguments; the resend and cancel buttons also pass 1 dp and the
        // ocean-blue colour.
        codeInput.setBackground(DrawableUtils.createRoundDrawable(0,
                DensityUtils.dp2px(this, 10),
                0,
                0,
                SkinCompatResources.getColor(this, R.color.ocean_blue_changeable)));
        submitButton.setBackground(DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 10), 0, 0,
                SkinCompatResources.getColor(this, R.color.blue_s)));
        resendButton.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this,
                10), 0, getResources().getColor(R.color.ocean_blue_changeable),
                SkinCompatResources.getColor(this, R.color.button_bg_changeable)));
        cancelButton.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this,
                10), 0, getResources().getColor(R.color.ocean_blue_changeable),
                SkinCompatResources.getColor(this, R.color.button_bg_changeable)));
    }

    public final void initData() {
        if (extras != null) {
            email = extras.getString(PrefKeys.bundleEmail);
            extras.getString(PrefKeys.bundleUserId);
            extras.getString(PrefKeys.bundleAccount);
        }
        // The hint reads code_is_sent_to, the address, then if_yes, separated by spaces.
        emailHint.setText(getResources().getString(R.string.code_is_sent_to) + " " + email + " " +
                getResources().getString(R.string
                .if_yes));
    }

    @Override
    public void onClick(View v) {

        // Back and cancel both just finish this screen.
        if (v.getId() == R.id.backButton) {
            finish();
        } else if (v.getId() == R.id.btnCancelVerifyEmail) {
            finish();
        } else if (v.getId() == R.id.btnResendCode) {
            resendCode();
        } else if (v.getId() == R.id.btnSubmitCode) {
            submitCode();
        }
    }

    /**
     * Finishing after starting the success screen removes this one from the back stack.
     */
    private void openSuccessActivity() {

        startActivity(new Intent(this, ChangeEmailSuccessActivity.class));
        finish();
    }

    /**
     * Static helper called from the verify callback.
     */
    private static void goToSuccess(AccountVerifyEmail self) {
        self.openSuccessActivity();
    }
}
