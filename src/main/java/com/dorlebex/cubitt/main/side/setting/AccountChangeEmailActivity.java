/*
 * Lets the user enter a new email address, checks it locally, asks the server whether that account
 * already exists, and passes a free address to AccountCreatePasswordActivity under the "email"
 * extra. The field starts with the main user's account unless that account is a tourist one. Local
 * validation errors write text into errorText directly. Server results go through messageHandler,
 * which only toggles errorText's visibility. The activity adds itself to the application's flow
 * list in onCreate and removes itself in onDestroy.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.CommonUtil;
import app.data.model.UserInfo;
import app.data.db.DataManager;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.net.request.user.model.UserExistResponse;

import skin.support.content.res.SkinCompatResources;

public class AccountChangeEmailActivity extends BaseActivity implements View.OnClickListener {


    public EditText emailInput;

    public ImageView clearButton, backButton;

    public TextView titleText, confirmButton, descriptionText, errorText;
    public ConstraintLayout inputContainer;

    public AccountChangeEmailActivity() {
        new Bundle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_change_email);
        inputContainer = findViewByIds(R.id.inputContainer);
        emailInput = findViewByIds(R.id.emailInput);
        confirmButton = findViewByIds(R.id.confirmButton);
        clearButton = findViewByIds(R.id.clearButton);
        backButton = findViewByIds(R.id.backButton);
        errorText = findViewByIds(R.id.errorText);
        titleText = findViewByIds(R.id.titleText);
        descriptionText = findViewByIds(R.id.descriptionText);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleText.setText(getString(R.string.change_code));
        descriptionText.setText(getString(R.string.e_mail));

        initView();
        initData();
        HitFitApplication.getInstance().addFlowActivity(this);
        emailInput.setHint(getString(R.string.e_mail));
    }

    public final void initData() {
        UserInfo mainUser = DataManager.getInstance().getMainUser();
        // Accounts containing "tourist:" are skipped, so the field starts empty for them;
        // getAccount must be non-null here for any stored main user.
        if (mainUser != null&&!mainUser.getAccount().contains("tourist:")){
            emailInput.setText(mainUser.getAccount());
        }
    }

    public final void initView() {
        // Both backgrounds are built in code from colors resolved through SkinCompatResources, so
        // they follow the active skin, with a 10dp value converted to pixels.
        inputContainer.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.color_F7F6F6_007)));
        confirmButton.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.color_FD6613_007)));
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            finish();
        }else if (v.getId() == R.id.clearButton) {
            emailInput.setText("");
        } else if (v.getId() == R.id.confirmButton) {
            submitEmail();
        }
    }

    public final void submitEmail() {
        if (CommonUtil.hasText(emailInput)) {
            if (CommonUtil.isValidEmail(emailInput.getText().toString().trim())) {

                showLoadingDialog();
                new UserApi().checkAccountExists(emailInput.getText().toString().trim(), new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onSuccess(T data) {
                        dismissLoadDialog();
                        UserExistResponse response = (UserExistResponse) data;
                        // A null response or a true isData is treated as an address already in
                        // use. Message 17 only makes errorText visible without setting new text,
                        // so it shows whatever text errorText last held.
                        if (response == null || response.isData()) {
                            messageHandler.sendEmptyMessage(17);
                        } else {
                            errorText.setVisibility(View.GONE);
                            Intent intent = new Intent(AccountChangeEmailActivity.this, AccountCreatePasswordActivity.class);
                            intent.putExtra("email", emailInput.getText().toString().trim());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public <T> void onError(T data) {
                        dismissLoadDialog();
                        // A failed request also posts 17, so on screen it looks the same as an
                        // address already in use.
                        messageHandler.sendEmptyMessage(17);
                    }
                });
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.email_inc);
            }
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.enter_your_email));
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HitFitApplication.getInstance().removeFlowActivity(this);
    }

    /**
     * The handler is bound to the main looper, so visibility changes run on the UI thread whatever
     * thread posted them; 16 hides errorText and 17 shows it.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:
                    errorText.setVisibility(View.GONE);
                    break;
                case 17:
                    errorText.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };
}
