/*
 * Collects a new password twice, checks the two entries, and registers an account for the email
 * passed in the launching intent's extras. onCreate binds the views and click listeners, then
 * initView styles the inputs and wires their focus outlines, and initData masks both inputs. A
 * Proceed click goes through the checks in onClick and then to saveData, which sends the
 * CommonUtil.md5 result of the password through UserApi. On success it stores the returned user in
 * DataManager and in preferences, then opens GuideUserNameActivity once the success dialog is
 * confirmed. The accountCreated flag is shared between the success callback and saveData, so a
 * later Proceed skips the network call.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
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
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.prefs.PrefKeys;
import app.user.UserApi;
import app.core.net.request.user.model.UserResponse;
import app.util.PrefsUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 创建密码
 */
public class GuideCreatePasswordActivity extends BaseActivity implements View.OnClickListener {
  public ImageView backButton;
  public ConstraintLayout passwordContainer, confirmContainer;
  public EditText passwordInput, confirmInput;
  public TextView proceedButton, errorText;
  public ImageView passwordToggle, confirmToggle;
  // true while the text is masked
  public boolean passwordVisible = true, confirmVisible = true;
  /**
   * Launch extras, read in onCreate; initData replaces a null value with an empty Bundle, so the
   * later null checks always pass.
   */
  public Bundle extras;
  /**
   * Set once registration succeeds; after that saveData moves on to GuideUserNameActivity instead
   * of registering the same email again.
   */
  public boolean accountCreated = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addContentView(R.layout.activity_guide_create_password);
    backButton = findViewByIds(R.id.iv_back);
    passwordContainer = findViewByIds(R.id.cl_password_input);
    confirmContainer = findViewByIds(R.id.cl_confirm_password);
    proceedButton = findViewByIds(R.id.tv_proceed);
    errorText = findViewByIds(R.id.tv_tip_error);
    passwordInput = findViewByIds(R.id.et_password);
    confirmInput = findViewByIds(R.id.et_confirm_password);
    passwordToggle = findViewByIds(R.id.iv_visibility_1);
    confirmToggle = findViewByIds(R.id.iv_visibility_2);
    passwordToggle.setOnClickListener(this);
    confirmToggle.setOnClickListener(this);
    backButton.setOnClickListener(this);
    proceedButton.setOnClickListener(this);
    extras = getIntent().getExtras();
    backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.black_lite));
    initView();
    initData();
  }

  /**
   * @param type 0 选中 1 未选中
   */
  public final void refreshStroke(int type, EditText view) {
    // Type 0 (focused) passes 2dp and the gray_mid colour to DrawableUtils for an outlined white
    // background and sets the custom cursor. Any other value passes zeros for those, giving a
    // plain white rounded background, and clears the cursor drawable.
    if (type == 0) {
      Drawable drawable =
          DrawableUtils.createDrawable(DensityUtils.dp2px(this, 2.0F), DensityUtils.dp2px(this, 10.0F), 0,
              SkinCompatResources.getColor(this, R.color.gray_mid),
              SkinCompatResources.getColor(this, R.color.white));
      view.setBackground(drawable);
      // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
      // cursor.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        view.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.edttext_cursor));
      }
    } else {
      Drawable drawable = DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0,
          SkinCompatResources.getColor(this, R.color.white));
      view.setBackground(drawable);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        view.setTextCursorDrawable(null);
      }
    }
  }

  /**
   * Reads passwordVisible as "masked" (see the field comment). When it is false the text is shown
   * and the eye icon is selected; when it is true the dots come back. Moving the selection to the
   * end keeps the caret after the last character once the transformation changes.
   */
  public final void togglePasswordVisibility() {
    if (!passwordVisible) {
      passwordToggle.setSelected(true);
      passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      passwordInput.setSelection(passwordInput.getText().toString().length());
    } else {
      passwordToggle.setSelected(false);
      passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      passwordInput.setSelection(passwordInput.getText().toString().length());
    }
  }

  /**
   * Same logic as togglePasswordVisibility, driven by confirmVisible and applied to the
   * confirmation field and its icon.
   */
  public final void toggleConfirmVisibility() {
    if (!confirmVisible) {
      confirmToggle.setSelected(true);
      confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      confirmInput.setSelection(confirmInput.getText().toString().length());
    } else {
      confirmToggle.setSelected(false);
      confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      confirmInput.setSelection(confirmInput.getText().toString().length());
    }
  }

  public final void initData() {
    if (extras == null) {
      extras = new Bundle();
    }
    // Each typeface is reset before the first toggle. With both flags still true, each toggle
    // applies the masking transformation, so both fields open hidden.
    passwordInput.setTypeface(Typeface.DEFAULT);
    togglePasswordVisibility();
    confirmInput.setTypeface(Typeface.DEFAULT);
    toggleConfirmVisibility();
    if (extras != null) {
      extras.getString(PrefKeys.bundleAccount);
    }
  }

  public void initView() {
    passwordContainer.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0,
        SkinCompatResources.getColor(this, R.color.white)));
    confirmContainer.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0,
        SkinCompatResources.getColor(this, R.color.white)));
    proceedButton.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0,
        SkinCompatResources.getColor(this, R.color.black)));
    // focusing one input outlines it and clears the outline of the other
    passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // The two listeners mirror each other, so whichever fires last sets the final outlines.
        // Moving from password to confirm runs this with false (password plain, confirm outlined),
        // then the confirm listener with true, which gives the same result.
        if (!hasFocus) {
          refreshStroke(1, passwordInput);
        } else {
          refreshStroke(0, passwordInput);
        }
        if (hasFocus) {
          refreshStroke(1, confirmInput);
        } else {
          refreshStroke(0, confirmInput);
        }
      }
    });
    confirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          refreshStroke(1, confirmInput);
        } else {
          refreshStroke(0, confirmInput);
        }
        if (hasFocus) {
          refreshStroke(1, passwordInput);
        } else {
          refreshStroke(0, passwordInput);
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_back) {
      finish();
      Analytics.getInstance().onEvent(EventType.CONNECT, "action_" + getLocalClassName(),
          " back ");
    } else if (v.getId() == R.id.tv_proceed) {
      Analytics.getInstance().onEvent(EventType.CONNECT, "action_" + getLocalClassName(),
          " proceed ");
      // Three cases. If both fields are blank, a two-line dialog opens and its confirm focuses the
      // first field. If both are filled, the match and length checks follow. If exactly one is
      // blank, the flow falls through to the single-action "password null" dialog.
      if (CommonUtil.isBlank(passwordInput.getText().toString())
          && CommonUtil.isBlank(confirmInput.getText().toString())) {
        DialogManager.getInstance().showTwoLineDialog(this,
            getString(R.string.tip_password_null),
            getString(R.string.tip_password_null_message));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() { @Override public void onConfirm() {
          passwordInput.setFocusable(true);
          passwordInput.setFocusableInTouchMode(true);
          passwordInput.requestFocus();
          // Forces the soft keyboard open so the user can type straight into the refocused field.
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }});
      } else {
        if (!CommonUtil.isBlank(passwordInput.getText().toString())
            && !CommonUtil.isBlank(confirmInput.getText().toString())) {
          if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
            errorText.setVisibility(View.GONE);
            DialogManager.getInstance().showSingleActionDialog(this,
                getString(R.string.tip_password_error));
          } else {
            // The strings are already equal here, so both lengths are the same. For example,
            // "abc12" (5 characters) gets the length error, while "abc123" reaches saveData.
            if (passwordInput.getText().toString().length() < 6
                || confirmInput.getText().toString().length() < 6) {
              DialogManager.getInstance().showSingleActionDialog(this,
                  getString(R.string.tip_password_la_error));
            } else {
              saveData();
            }
          }
        } else {
          errorText.setVisibility(View.GONE);
          DialogManager.getInstance().showSingleActionDialog(this,
              getString(R.string.tip_password_null));
        }
      }
    }
    // These checks sit outside the chain above. The view ids differ, so at most one of them runs
    // per click. The flag is flipped first so the toggle reads the new state: a tap while masked
    // (true) sets it to false and reveals the text.
    if (v.getId() == R.id.iv_visibility_1) {
      passwordVisible = !passwordVisible;
      togglePasswordVisibility();
    }
    if (v.getId() == R.id.iv_visibility_2) {
      confirmVisible = !confirmVisible;
      toggleConfirmVisibility();
    }
  }

  public final void saveData() {
    if (accountCreated) {
      startActivity(new Intent(this, GuideUserNameActivity.class));
      return;
    }
    // After initData this is always true. The account sent is the string under
    // PrefKeys.bundleEmail, which is null if the launcher did not set that key.
    if (extras != null) {
      showLoadingDialog();
      String account = extras.getString(PrefKeys.bundleEmail);
      String password = passwordInput.getText().toString();
      // The request carries the CommonUtil.md5 result of the password rather than the typed text.
      String pass = CommonUtil.md5(password);
      String deviceToken = "";
      new UserApi().registerWithPassword(account, pass, deviceToken,
          HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T result) {
              // The loading dialog opened by showLoadingDialog is dismissed first in both
              // callbacks.
              dismissLoadDialog();
              if (extras != null) {
                UserResponse resp = (UserResponse) result;
                UserInfo user = new UserInfo();
                app.core.net.request.user.model.UserData data = resp.getData2();
                user.setAccount(data.getAccount());
                // The user id is the account string, not the server id; the server id is kept as
                // webId. CURRENT_USER_ID below stores this same account string.
                user.setUserId(String.valueOf(data.getAccount()));
                user.setWebId(String.valueOf(data.getId()));
                user.setAccount(data.getAccount());
                user.setEmail(data.getAccount());
                DataManager.getInstance().saveUser(user);
                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", user.getUserId());
                // Any account other than "tourist" is remembered as LAST_LOGIN_ACCOUNT, which
                // GuideForgotPasswordActivity reads to prefill its email field.
                if (!user.getAccount().equals("tourist")) {
                  PrefsUtils.putString(HitFitApplication.getInstance(), "LAST_LOGIN_ACCOUNT", user.getAccount());
                }
              }
              // Set before the dialog, so any later Proceed tap goes straight to
              // GuideUserNameActivity instead of registering again.
              accountCreated = true;
              DialogManager.getInstance().showTwoLineDialog(GuideCreatePasswordActivity.this,
                  getString(R.string.tip_regiter_success), getString(R.string.tip_regiter_success_message));
              // This activity is not finished when the next screen opens, so going back returns
              // here with accountCreated still true.
              DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() { @Override public void onConfirm() {
                Intent userNameIntent = new Intent(
                    GuideCreatePasswordActivity.this,
                    GuideUserNameActivity.class);
                startActivity(userNameIntent);
              }});
            }

            @Override
            public <T> void onError(T var) {
              dismissLoadDialog();
              String msg = "Error";
              // A null error falls back to the literal "Error"; otherwise the object is cast to
              // BaseResponse for its message.
              if (var != null)
                msg = ((BaseResponse) var).getMsg();
              DialogManager.getInstance().showSingleActionDialog(GuideCreatePasswordActivity.this,
                  msg);
            }
          });
    }
  }
}
