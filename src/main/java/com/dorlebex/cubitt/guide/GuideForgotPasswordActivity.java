/*
 * Lets the user request a password-reset email for an account. initView prefills the email field
 * from the LAST_LOGIN_ACCOUNT preference, which the registration screen writes, and styles the
 * field and button. A Proceed click runs sendResetRequest, which checks that the trimmed text is a
 * valid email and calls UserApi while a loading dialog shows. On success the screen closes with a
 * toast; on failure it stays open and shows a message dialog.
 */
package com.dorlebex.cubitt.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.util.PrefsUtils;

import skin.support.content.res.SkinCompatResources;

public class GuideForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
  public ImageView backButton;
  public TextView proceedButton;
  public EditText accountInput;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentView(R.layout.activity_guide_forgot_password);
    ConstraintLayout accountLayout = findViewByIds(R.id.cl_account);
    accountInput = findViewByIds(R.id.et_email);
    proceedButton = findViewByIds(R.id.tv_proceed);
    backButton = findViewByIds(R.id.iv_back);
    backButton.setOnClickListener(this);
    proceedButton.setOnClickListener(this);
    backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.black_lite));
    initView();
  }

  public final void initView() {
    // With no remembered account the default is used and the field starts empty.
    String account = PrefsUtils.getString(this, "LAST_LOGIN_ACCOUNT", "");
    accountInput.setText(account);
    accountInput.setBackground(DrawableUtils.createDrawable(0,
        DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
    proceedButton.setBackground(DrawableUtils.createDrawable(0, DensityUtils
        .dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.black)));
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      finish();
      Analytics.getInstance().onEvent(EventType.CONNECT, "action_" + getLocalClassName(),
          " back ");
    } else if (v.getId() == R.id.tv_proceed) {
      // The request starts before the analytics event. sendResetRequest may return early on bad
      // input, but the event is logged either way.
      sendResetRequest();
      Analytics.getInstance().onEvent(EventType.CONNECT, "action_" + getLocalClassName(),
          " proceed ");
    }
  }

  public final void sendResetRequest() {
    if (!CommonUtil.hasText(accountInput)) {
      Toast.makeText(this, getString(
          R.string.tip_account_format_error), Toast.LENGTH_SHORT).show();
      return;
    }
    if (!CommonUtil.isValidEmail(accountInput.getText().toString().trim())) {
      Toast.makeText(this,
          getString(R.string.tip_account_format_error),
          Toast.LENGTH_SHORT).show();
      return;
    }
    showLoadingDialog();
    new UserApi().sendResetPasswordEmail(accountInput
            .getText().toString().trim(), HitFitApplication.getInstance(),
        new BaseRequest.ResultListener() {
          @Override
          public <T> void onSuccess(T object) {
            dismissLoadDialog();
            // On success the screen closes and a long toast confirms the request.
            finish();
            Toast.makeText(GuideForgotPasswordActivity.this,
                getString(R.string.tip_reset_success),
                Toast.LENGTH_LONG).show();
          }

          @Override
          public <T> void onError(T errorMsg) {
            dismissLoadDialog();
            // The format-error text is used when the error object is null; otherwise the
            // BaseResponse message is shown.
            String msg = getString(R.string.tip_account_format_error);
            if (errorMsg != null) {
              msg = ((BaseResponse) errorMsg).getMsg();
            }
            DialogManager.getInstance()
                .showSingleActionDialog(GuideForgotPasswordActivity.this, msg);
          }
        });
  }
}
