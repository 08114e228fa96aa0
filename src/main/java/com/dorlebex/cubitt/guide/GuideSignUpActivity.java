/*
 * Runs a sign-up screen where the user enters an email account, a password and its confirmation,
 * requests an email code, and then registers. The click handler sendVerify validates the account,
 * and checkAccount asks the server whether the account exists. If it does not, sendVerifyCode
 * requests the code and startCountdown shows a 60-second countdown on the send button, driven by
 * the shared Timer and the seconds field. The click handler sendProceed validates the fields,
 * registers with an MD5 hash of the password, and saves the returned user to the database and
 * preferences. It opens GuideSetUserInfoActivity once the success dialog is confirmed, and
 * updateInputStyle highlights whichever input was last tapped.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.net.request.user.model.UserData;
import app.core.net.request.user.model.UserExistResponse;
import app.core.net.request.user.model.UserResponse;

import java.util.Timer;
import java.util.TimerTask;

import skin.support.content.res.SkinCompatResources;

/**
 * View fields are bound in onCreate, and every later method assumes they are non-null, so none of
 * them may run before onCreate.
 */
public class GuideSignUpActivity extends BaseActivity {


    /**
     * Email account input; checkAccount, sendVerify and sendProceed all read its trimmed text.
     */
    public EditText accountInput;

    /**
     * 输入密码
     */
    public EditText passwordInput;

    /**
     * 再次密码
     */
    public EditText confirmInput;

    /**
     * 验证点击
     */
    public TextView sendCodeButton;

    /**
     * 进行注册
     */
    public TextView actionButton;


    /**
     * 密码显示按钮
     */
    public ImageView passwordToggle;

    /**
     * 错误信息
     */
    public TextView errorText;

    /**
     * 标题
     */
    public TextView titleText;

    /**
     * 回退按钮
     */
    public ImageView backButton;

    /**
     * One Timer serves the activity's whole life, and its background thread runs the countdown
     * tasks; onDestroy cancels it, after which it cannot schedule again.
     */
    public Timer timer = new Timer();
    /**
     * Countdown task currently scheduled; startCountdown replaces it each time a new count begins.
     */
    public TimerTask task;
    /**
     * Holds -1 when idle and 1 to 60 while counting down; startCountdown only starts a count from
     * -1, and sendVerify ignores clicks while it is positive.
     */
    public int seconds = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.guide_sign_up);
        accountInput = findViewByIds(R.id.acount_input);
        passwordInput = findViewByIds(R.id.password_input);
        confirmInput = findViewByIds(R.id.confirm_input);
        sendCodeButton = findViewByIds(R.id.send_code_button);
        actionButton = findViewByIds(R.id.action_button);
        passwordToggle = findViewByIds(R.id.password_toggle);

        errorText = findViewByIds(R.id.error_text);
        titleText = findViewByIds(R.id.title_text);
        backButton = findViewByIds(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);
        // Marking the toggle selected first makes the next call take its else branch, which
        // deselects it and masks the password, so the screen opens with the password hidden.
        passwordToggle.setSelected(true);

        togglePasswordVisibility();

        titleText.setText(getString(R.string.sign_up));

        // Counts touch events in a per-listener counter and acts on every second one (a plain tap
        // gives a down and an up event): only this field shows its cursor and focusInput
        // highlights it with index 0. Returning false lets the EditText still handle the touch
        // itself.
        accountInput.setOnTouchListener(new View.OnTouchListener()
        {
            int i = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                i++;
                if (i == 2) {
                    i = 0;
                    getAccountInput(GuideSignUpActivity.this).setCursorVisible(true);
                    getPasswordInput(GuideSignUpActivity.this).setCursorVisible(false);
                    getConfirmInput(GuideSignUpActivity.this).setCursorVisible(false);
                    focusInput(GuideSignUpActivity.this ,0);
                }
                return false;
            }
        });

        // Same double-event pattern as the account listener, giving this field the cursor and
        // highlighting it with index 1.
        passwordInput.setOnTouchListener(new View.OnTouchListener()
        {
            int i = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                i++;
                if (i == 2) {
                    i = 0;
                    getPasswordInput(GuideSignUpActivity.this).setCursorVisible(true);
                    getAccountInput(GuideSignUpActivity.this).setCursorVisible(false);
                    getConfirmInput(GuideSignUpActivity.this).setCursorVisible(false);
                    focusInput(GuideSignUpActivity.this ,1);

                }
                return false;
            }
        });

        // Same pattern again for the confirmation field, highlighted with index 2.
        confirmInput.setOnTouchListener(new View.OnTouchListener()
        {
            int i = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                i++;
                if (i == 2) {
                    i = 0;
                    getConfirmInput(GuideSignUpActivity.this).setCursorVisible(true);
                    getAccountInput(GuideSignUpActivity.this).setCursorVisible(false);
                    getPasswordInput(GuideSignUpActivity.this).setCursorVisible(false);
                    focusInput(GuideSignUpActivity.this ,2);
                }
                return false;
            }
        });


        // Both buttons get a flat 10dp rounded drawable, with the same argument pattern as the
        // unfocused inputs in updateInputStyle. The send button is filled with the theme color and
        // the action button with the start color.
        sendCodeButton.setBackground(DrawableUtils.getRoundRectDrawable(0,
                DensityUtils.dp2px(this, 10),
                0, 0,
                SkinCompatResources.getColor(this, R.color.theme_color)));
        actionButton.setBackground(DrawableUtils.getRoundRectDrawable(0,
                DensityUtils.dp2px(this, 10),
                0, 0,
                SkinCompatResources.getColor(this, R.color.start)));
        sendCodeButton.setText(R.string.get_email_code);

        // Index -1 puts all three inputs in the unhighlighted style, so nothing looks focused
        // until a field is tapped.
        updateInputStyle(-1);
    }


    /**
     * Static accessors used by the anonymous listeners and server callbacks to reach the
     * activity's fields.
     */
    public static EditText getAccountInput(GuideSignUpActivity guideSignUpActivity) {
        return guideSignUpActivity.accountInput;
    }

    public static EditText getPasswordInput(GuideSignUpActivity guideSignUpActivity) {
        return guideSignUpActivity.passwordInput;
    }

    public static EditText getConfirmInput(GuideSignUpActivity guideSignUpActivity) {
        return guideSignUpActivity.confirmInput;
    }


    /**
     * Index 0 highlights the account field and 1 the password field; -1 clears all highlights, and
     * any other value highlights the confirmation field.
     */
    public static void focusInput(GuideSignUpActivity guideSignUpActivity, int type) {
        guideSignUpActivity.updateInputStyle(type);
    }

    /**
     * 获取验证码点击
     */
    public static TextView getSendCodeButton(GuideSignUpActivity activity) {
        return activity.sendCodeButton;
    }

    /**
     * 发送请求
     */
    public static void requestVerifyCode(GuideSignUpActivity activity,  String account) {
        // Thin static bridge that checkAccount's callback uses to start the code request.
        activity.sendVerifyCode(account);
    }

    /**
     * Static bridge to showContactDialog.
     */
    public static void showContact(GuideSignUpActivity activity,  String account) {
        activity.showContactDialog(account);
    }

    /**
     * 回退按钮
     */
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops a running countdown, so its task no longer posts label
        // updates after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 检查账号是否注册
     */
    public void checkAccount(){

        // Sends the trimmed account to the server. An error shows the network error dialog; on
        // success the code is requested only if the account is reported as free.
        UserApi userApi=new UserApi();
        String account = accountInput.getText().toString().trim();
        userApi.checkAccountExists(account, new BaseRequest.ResultListener() {
            @Override
            public <T> void onError(T data) {
                dismissLoadDialog();
                showNetWorkErrorDialog();
            }

            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();
                UserExistResponse response = (UserExistResponse) data;
                // A null response is treated like an existing account, so the code is requested
                // only when the server explicitly reports false.
                if (response == null||response.isData()) {
                    DialogManager.getInstance().showTwoLineDialog(GuideSignUpActivity.this, getString(R.string.user_has_exist_please_change),
                            getString(R.string.btn_string_done));
                    return;
                }

                // The account is read from the input again when the callback runs, rather than
                // reusing the value sent in the check.
                requestVerifyCode(GuideSignUpActivity.this, getAccountInput(GuideSignUpActivity.this).getText().toString().trim());


            }
        });
    }

    /**
     * 设置是否显示密码
     */
    public void clickEye(View view) {
        togglePasswordVisibility();
    }

    /**
     * Starts only from the idle value -1. It sets 60 and schedules the task at once and then every
     * 1000 ms, so the first run already shows 59s. After the run that shows 1s, the next run
     * reaches 0, resets to -1 and restores the label. View updates are posted through handler
     * instead of being made on the timer thread.
     */
    public void startCountdown() {
        if (seconds == -1) {
            seconds = 60;
            task = new TimerTask() {
                @Override
                public void run() {
                    --seconds;
                    if (seconds == 0) {
                        // Only the task is cancelled, so the shared timer can schedule the next
                        // countdown.
                        task.cancel();
                        seconds = -1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getSendCodeButton(GuideSignUpActivity.this).setText(getString(R.string.get_email_code));
                            }
                        });
                    }
                    else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted Runnable reads seconds when it runs, not when it was
                                // posted.
                                getSendCodeButton(GuideSignUpActivity.this).setText(seconds + "s");
                            }
                        });
                    }
                }
            };
            timer.schedule(task, 0, 1000);
        }
    }


    /**
     * Shows the loading dialog and asks the server to email a registration code. On error, a
     * response with code 2000 gets the same already-exists dialog as checkAccount, other responses
     * show the server's message, and a null response shows the network error dialog.
     */
    public final void sendVerifyCode(String account2) {
        showLoadingDialog();
        UserApi  userApi =new UserApi();
        userApi.sendRegisterEmailCode(account2, GuideSignUpActivity.this, new BaseRequest.ResultListener() {
            @Override
            public <T> void onError(T data) {
                dismissLoadDialog();
                BaseResponse response=(BaseResponse)data;
                if(response!=null){
                    if(response.getCode()==2000){
                        DialogManager.getInstance().showTwoLineDialog(GuideSignUpActivity.this, getString(R.string.user_has_exist_please_change),
                                getString(R.string.btn_string_done));
                    }else {
                        DialogManager.getInstance().showTwoLineDialog(GuideSignUpActivity.this, response.getMsg(), getString(R.string.btn_string_done));
                    }
                }else {
                    showNetWorkErrorDialog();
                }
            }

            @Override
            public <T> void onSuccess(T data) {
                // Shows the contact dialog with a fixed string before the countdown starts;
                // showContactDialog first dismisses every open dialog.
                showContact(GuideSignUpActivity.this, "help@brand.example");
                startCountdown();
                dismissLoadDialog();
            }
        });

    }

    /**
     * Rebuilds all three backgrounds on each call. The chosen field gets a 2dp theme_blue border
     * over the theme-color fill, and the others get the borderless drawable. Any index other than
     * -1, 0 or 1 falls into the last branch and highlights the confirmation field.
     */
    public final void updateInputStyle(int index) {
        if (index == -1){
            passwordInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            confirmInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            accountInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));

            // setTextCursorDrawable exists only from API level 29, so older devices keep their
            // default cursor. Passing null removes the custom cursor from each field.
            if (android.os.Build.VERSION.SDK_INT >= 29 ){
                passwordInput.setTextCursorDrawable(null);
                confirmInput.setTextCursorDrawable(null);
                accountInput.setTextCursorDrawable(null);
            }
        }else if (index == 0){
            accountInput.setBackground(DrawableUtils.getRoundRectDrawable(
                    DensityUtils.dp2px(this, 2),
                    DensityUtils.dp2px(this, 10),
                    0, SkinCompatResources.getColor(this, R.color.theme_blue),
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            passwordInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            confirmInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));

            if (android.os.Build.VERSION.SDK_INT >= 29 ){
                // Only the highlighted field gets the skinned input_cursor drawable; the other two
                // are cleared.
                accountInput.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.input_cursor));
                passwordInput.setTextCursorDrawable(null);
                confirmInput.setTextCursorDrawable(null);
            }

        }else if (index == 1){
            passwordInput.setBackground(DrawableUtils.getRoundRectDrawable(
                    DensityUtils.dp2px(this, 2),
                    DensityUtils.dp2px(this, 10),
                    0, SkinCompatResources.getColor(this, R.color.theme_blue),
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            accountInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            confirmInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));

            if (android.os.Build.VERSION.SDK_INT >= 29 ){
                passwordInput.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.input_cursor));
                accountInput.setTextCursorDrawable(null);
                confirmInput.setTextCursorDrawable(null);
            }

        }else {
            confirmInput.setBackground(DrawableUtils.getRoundRectDrawable(
                    DensityUtils.dp2px(this, 2),
                    DensityUtils.dp2px(this, 10),
                    0, SkinCompatResources.getColor(this, R.color.theme_blue),
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            accountInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            passwordInput.setBackground(DrawableUtils.getRoundRectDrawable(0,
                    DensityUtils.dp2px(this, 10),
                    0, 0,
                    SkinCompatResources.getColor(this, R.color.theme_color)));
            if (android.os.Build.VERSION.SDK_INT >= 29 ){
                confirmInput.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.input_cursor));
                accountInput.setTextCursorDrawable(null);
                passwordInput.setTextCursorDrawable(null);
            }

        }
    }

    /**
     * The toggle's selected state mirrors visibility: selected means plain text and unselected
     * means masked. Each call flips both, then moves the caret to the end of the text after the
     * transformation changes.
     */
    public final void togglePasswordVisibility() {
        if(!passwordToggle.isSelected()) {
            passwordToggle.setSelected(true);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
        else {
            passwordToggle.setSelected(false);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
    }


    public final void showContactDialog(String account) {
        DialogManager.getInstance().dismissAll();
        // The newline ends the title, so the span covers only the account. For example, a title of
        // "Sent to" becomes "Sent to\n" with length 8, and the span runs from 8 to the end of
        // content.
        String title = this.getString(R.string.send_contact_email_code) + "\n";
        String content = title + account;
        SpannableString spannableString = new SpannableString(content);
        // only the address after the line break is highlighted
        spannableString.setSpan(new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.high_light_text)),
                title.length(),
                content.length(),
                0);
        DialogManager.getInstance().showSpannableDialog(this, R.dimen.dialog_height_x, spannableString, getString(R.string.btn_string_done));
    }


    /**
     * Checks run in order and the first failure shows its dialog and returns, so only one problem
     * is reported per tap. Length is measured on trimmed text: "  abcde " trims to 5 and is
     * rejected as too short.
     */
    public void sendProceed(View view) {
        DialogManager.getInstance().dismissAll();

        if (CommonUtil.isBlank(accountInput.getText().toString().trim())) {
            DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.enter_account), getString(R.string.btn_string_done));
            return;
        }
        if (CommonUtil.isBlank(passwordInput.getText().toString().trim())) {
            DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.enter_password), getString(R.string.btn_string_done));
            return;
        }
        if (passwordInput.getText().toString().trim().length()<6) {
            DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.password_too_short), getString(R.string.btn_string_done));
            return;
        }

        if (CommonUtil.isBlank(confirmInput.getText().toString().trim())) {
            DialogManager.getInstance().showTwoLineDialog(this, getString(R.string.confirm_enter_password), getString(R.string.btn_string_done));
            return;
        }

        String account= accountInput.getText().toString().trim();
        String password=passwordInput.getText().toString().trim();
        String confirm=confirmInput.getText().toString().trim();
        // The loading dialog opens only after all checks pass, so a validation failure never
        // leaves it on screen.
        showLoadingDialog();

        UserApi userApi=new UserApi();
        // Only the password goes through CommonUtil.md5 before sending; the account and
        // confirmation are passed as trimmed text with the application context.
        userApi.registerWithPassword(account, CommonUtil.md5(password), confirm, HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
            @Override
            public <T> void onError(T data) {
                dismissLoadDialog();
                // A non-null error with a blank message dismisses the loading dialog and shows
                // nothing else; only a null error shows the network error dialog.
                if(data!=null){
                    BaseResponse userResponse=(BaseResponse) data;
                    if(!CommonUtil.isBlank(userResponse.getMsg())){
                        DialogManager.getInstance().showTwoLineDialog(GuideSignUpActivity.this, userResponse.getMsg(), getString(R.string.btn_register));
                    }
                }else{
                    showNetWorkErrorDialog();
                }

            }

            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();

                // The local UserInfo reuses the account string as its user id and email, and the
                // server's numeric id becomes the web id as a string.
                UserResponse userResponse=(UserResponse) data;
                UserInfo userInfo=new UserInfo();

                UserData userData= userResponse.getData2();
                userInfo.setAccount(userData.getAccount());//用户登录的账户
                userInfo.setUserId(String.valueOf(userData.getAccount()));
                userInfo.setWebId(String.valueOf(userData.getId())); //web网站用户id
                userInfo.setAccount(userData.getAccount());
                userInfo.setEmail(userData.getAccount());//邮箱登录用邮箱
                // A gender of "1" maps to true and any other non-null value to false; a null
                // gender leaves the field unset.
                if(userData.getGender()!=null){
                    userInfo.setGender(userData.getGender().equals("1")?true:false);
                }

                // 保存到数据库
                DataManager.getInstance().saveUser(userInfo);
                // 保存到偏好
                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", userInfo.getUserId());
                // CURRENT_USER_ID is always written, but the last-login account is not recorded
                // for the account "tourist".
                if(!userInfo.getAccount().equals("tourist")){
                    PrefsUtils.putString(HitFitApplication.getInstance(), "LAST_LOGIN_ACCOUNT", userInfo.getAccount());
                }


                DialogManager.getInstance().showTwoLineDialog(GuideSignUpActivity.this, getString(R.string.register_success), getString(R.string.btn_basic_info));

                // The callback goes on the DialogManager singleton right after the success dialog
                // is shown. Confirming closes this screen and starts GuideSetUserInfoActivity.
                DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

                    @Override
                    public void onConfirm() {
                        finish();
                        Intent intent=new Intent(GuideSignUpActivity.this, GuideSetUserInfoActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });


    }



    /**
     * Returns early unless DateUtil.hasElapsedSince(1000) allows it, or while a countdown is
     * running. The blank check uses untrimmed text, so spaces-only input gets past it and is then
     * rejected by the email check on trimmed text.
     */
    public void sendVerify(View view) {
        if (!DateUtil.hasElapsedSince(1000)) {
            return;
        }
        if (seconds > 0) {
            return;
        }
        if (CommonUtil.isBlank(accountInput.getText().toString())) {
            // A missing account is shown in the inline error text rather than a dialog, and a
            // later valid attempt hides it again.
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.enter_account));
            return;
        }

        errorText.setVisibility(View.GONE);
        // Only text that passes CommonUtil.isValidEmail goes on to the server existence check;
        // anything else gets the account error dialog.
        if (CommonUtil.isValidEmail(accountInput.getText().toString().trim())) {
            checkAccount();

        }else {
            DialogManager.getInstance().showTwoLineDialog(GuideSignUpActivity.this, getString(R.string.account_enter_error), getString(R.string.btn_register));

        }
    }


}
