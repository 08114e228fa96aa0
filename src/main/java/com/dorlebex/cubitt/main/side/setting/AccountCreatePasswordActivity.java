/*
 * Second step of changing the account email: the user types a password twice. On confirm, the code
 * changes the account email on the server, requests a verification email, updates and saves the
 * local user, and sets the MD5-hashed password. It then opens AccountVerifyEmail and finishes. The
 * server calls chain through callbacks: success in updateUserEmail starts both
 * requestVerificationCode and submitPassword, and success in submitPassword calls openVerifyEmail.
 * The email comes from the "email" intent extra, and the numeric id sent to the server is the
 * user's stored web id.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.dialog.DialogManager;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.CommonUtil;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.prefs.PrefKeys;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import skin.support.content.res.SkinCompatResources;

public class AccountCreatePasswordActivity extends BaseActivity implements View.OnClickListener {
    public String email = "";

    public EditText passwordInput, confirmPasswordInput;

    public ImageView backButton, passwordToggle, confirmToggle;

    /**
     * True means the field is masked: togglePasswordField shows plain text only when this is
     * false, so both fields start hidden.
     */
    public boolean isPasswordVisible = true;
    public boolean isConfirmPasswordVisible = true;

    public TextView confirmButton, errorText;
    public ConstraintLayout passwordContainer, confirmContainer;
    public Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_create_password);

        backButton = findViewByIds(R.id.backButton);
        passwordContainer = findViewByIds(R.id.passwordContainer);
        confirmContainer = findViewByIds(R.id.confirmContainer);
        confirmButton = findViewByIds(R.id.confirmButton);
        errorText = findViewByIds(R.id.errorText);
        passwordInput = findViewByIds(R.id.passwordInput);
        confirmPasswordInput = findViewByIds(R.id.confirmPasswordInput);
        passwordToggle = findViewByIds(R.id.passwordToggle);
        confirmToggle = findViewByIds(R.id.confirmToggle);
        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // This reads the "email" extra set by AccountChangeEmailActivity and is null if that extra
        // is absent; updateUserEmail and openVerifyEmail both use this value.
        email = getIntent().getStringExtra("email");
        extras = getIntent().getExtras();
        backButton.setColorFilter(SkinCompatResources.getColor(this,R.color.color_morden_blue_007));

        initView();
        initData();
        HitFitApplication.getInstance().addFlowActivity(this);
    }

    public final void initData() {
        // A missing extras bundle is replaced by an empty one, so the non-null check in
        // submitPassword passes for every launch through onCreate.
        if (null == extras) {
            extras = new Bundle();
        }
        passwordInput.setTypeface(Typeface.DEFAULT);
        togglePasswordField();
        confirmPasswordInput.setTypeface(Typeface.DEFAULT);
        toggleConfirmPasswordField();

    }

    public void initView() {
        passwordContainer.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.color_F7F6F6_007)));
        confirmContainer.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.color_F7F6F6_007)));
        confirmButton.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.color_FD6613_007)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            finish();
        } else if (v.getId() == R.id.confirmButton) {
            // Validation order is: either field blank, then the fields differ, then length. For
            // example, "abc12" typed twice passes the first two checks but has 5 characters and
            // gets the enter_your_password_sv dialog, while "abc123" typed twice goes on to
            // updateUserEmail.
            if (CommonUtil.isBlank(passwordInput.getText().toString()) || CommonUtil.isBlank(confirmPasswordInput.getText().toString())) {
                errorText.setVisibility(View.GONE);
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.enter_your_password));
            } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                errorText.setVisibility(View.GONE);
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.password_does_not_match));
            } else {
                if (passwordInput.getText().toString().length() < 6 || confirmPasswordInput.getText().toString().length() < 6) {
                    DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.enter_your_password_sv));
                } else {
                    updateUserEmail(email);
                }
            }
        }
        // These are separate ifs, not branches of the block above; each toggle click flips its own
        // flag and applies the matching transformation again.
        if (v.getId() == R.id.passwordToggle) {
            isPasswordVisible = !isPasswordVisible;
            togglePasswordField();
        }
        if (v.getId() == R.id.confirmToggle) {
            isConfirmPasswordVisible = !isConfirmPasswordVisible;
            toggleConfirmPasswordField();
        }
    }

    /**
     * change email
     */
    public final void updateUserEmail(String email) {
        UserInfo userInfo = DataManager.getInstance().getMainUser();
        // A main user must exist here, because its id is read before anything else, and the stored
        // web id must be numeric for Integer.parseInt.
        String syncData = DataManager.getInstance().getWebIdOfUser(String.valueOf(userInfo.getUserId()));
        // A blank web id means no request is sent; the loading dialog is dismissed and only an
        // analytics event is logged.
        if (!CommonUtil.isBlank(syncData)) {
            new UserApi().setAccount(email, Integer.parseInt(syncData), this, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T data) {
                    Log.d(TAG, "onSuccess: ");
                    dismissLoadDialog();
                    //send verify email
                    requestVerificationCode(email);
                    // Only non-tourist users get the email as their user id. Account and email are
                    // set either way, and the resulting id is saved under CURRENT_USER_ID before
                    // the password request starts.
                    if (userInfo != null&&!userInfo.getAccount().contains("tourist:")) {
                        userInfo.setUserId(email);
                    }
                    userInfo.setAccount(email);
                    userInfo.setEmail(email);
                    DataManager.getInstance().saveUser(userInfo);
                    PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", userInfo.getUserId());
                    // The password is set only after the account change has succeeded, and the
                    // same web id is reused.
                    submitPassword(syncData);
                }

                @Override
                public <T> void onError(T data) {
                    Log.d(TAG, "onFail: ");
                    showRequestFailDialog(data);
                    dismissLoadDialog();
                }
            });
        } else {
            dismissLoadDialog();
            Analytics.getInstance().log(EventType.SYNC_DATA, " current has not webId ,not update user info", "--------");
        }
    }

    public final void submitPassword(String syncData) {
        if (extras != null) {
            showLoadingDialog();
            // The server receives the MD5 digest of the typed password, not the text itself.
            String pwd = CommonUtil.md5(passwordInput.getText().toString());
            new UserApi().setPassword(pwd, Integer.parseInt(syncData), this, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T t) {
                    dismissLoadDialog();
                    openVerifyEmail(email);
                }

                @Override
                public <T> void onError(T t) {
                    dismissLoadDialog();
                    showRequestFailDialog(t);
                }
            });
        }

    }

    /**
     * send verify email
     */
    public final void requestVerificationCode(String email) {
        showLoadingDialog();
        // The success callback is empty and only a failure shows a dialog; the password step does
        // not wait for this result, because updateUserEmail calls submitPassword straight after
        // starting this request.
        new UserApi().sendVerifyEmail(email, this, new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T t) {
            }

            @Override
            public <T> void onError(T t) {
                dismissLoadDialog();
                showRequestFailDialog(t);
            }
        });
    }


    public final void openVerifyEmail(String email) {
        // The bundle carries the email plus the main user's id and account as last saved. The
        // account is then set to the email again and saved before this screen finishes.
        Intent intent = new Intent(this, AccountVerifyEmail.class);
        Bundle bundle = new Bundle();
        bundle.putString(PrefKeys.bundleEmail, email);
        UserInfo mainUser = DataManager.getInstance().getMainUser();
        bundle.putString(PrefKeys.bundleUserId, mainUser.getUserId());
        bundle.putString(PrefKeys.bundleAccount, mainUser.getAccount());
        intent.putExtras(bundle);
        startActivity(intent);
        mainUser.setAccount(email);
        DataManager.getInstance().saveUser(mainUser);
        finish();
    }

    public final void togglePasswordField() {
        if (!isPasswordVisible) {
            // The toggle's selected state is true only while the text is shown in plain form.
            passwordToggle.setSelected(true);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // After each switch the cursor is placed at the end of the current text.
            passwordInput.setSelection(passwordInput.getText().toString().length());
        } else {
            passwordToggle.setSelected(false);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
    }

    public final void toggleConfirmPasswordField() {
        // Same logic as togglePasswordField, applied to the confirmation field and its own flag.
        if (!isConfirmPasswordVisible) {
            confirmToggle.setSelected(true);
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
        } else {
            confirmToggle.setSelected(false);
            confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HitFitApplication.getInstance().removeFlowActivity(this);
    }
}
