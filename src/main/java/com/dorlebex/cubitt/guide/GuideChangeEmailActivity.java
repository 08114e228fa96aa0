/*
 * Lets the user replace the account email and then sends them on to email verification. onCreate
 * binds the views, and initData pre-fills the field from the stored main user. A Next click runs
 * validateAndSubmit, which shows an error text for empty or malformed input and otherwise calls
 * submitEmailChange. With no web id for the user, submitEmailChange goes straight to
 * openVerifyEmail. With a web id, it calls setAccount on the server; on success,
 * sendEmailVerification runs, and its own success opens the verify screen. openVerifyEmail passes
 * the email, user id and stored account, saves the new email as the local account and finishes.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.prefs.PrefKeys;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import skin.support.content.res.SkinCompatResources;

/**
 * 更改邮箱
 */
public class GuideChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input container; initView gives it a shape background built from a 10dp dimension and the
     * color_142C62 skin color.
     */
    public ConstraintLayout constraintLayout;
    public EditText editText;
    public TextView tvNext;
    public ImageView closeIv;
    public ImageView backIv;
    /**
     * Shows the empty-input or bad-format message set by validateAndSubmit; it is hidden again
     * once the input is valid.
     */
    public TextView tvError;
    public TextView tvTitle;

    public GuideChangeEmailActivity() {
        /*
         * 控制错误信息的显示与隐藏
         */
        new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 16:
                        tvError.setVisibility(View.GONE);
                        break;
                    case 17:
                        tvError.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        };
        new Bundle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The views must be looked up before initView and initData run, because both read these
        // fields.
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_change_email);

        constraintLayout = findViewByIds(R.id.clEmail);
        editText = findViewByIds(R.id.etEmail);
        tvNext = findViewByIds(R.id.tvNext);
        closeIv = findViewByIds(R.id.imCancel);
        backIv = findViewByIds(R.id.imBack);
        tvError = findViewByIds(R.id.tvError);
        tvTitle = findViewByIds(R.id.tvTitle);

        closeIv.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        backIv.setOnClickListener(this);


        tvTitle.setText(getString(R.string.register_guide_enter_main));

        initView();
        initData();
    }

    /**
     * Pre-fills the field only when a main user exists and its account does not contain
     * "tourist:", so a guest account string is never offered as an email; otherwise the field
     * keeps its layout content.
     */
    public final void initData() {
        UserInfo userInfo = DataManager.getInstance().getMainUser();
        if (userInfo != null) {
            if (!userInfo.getAccount().contains("tourist:")) {
                editText.setText(userInfo.getAccount());
            }
        }
    }

    /**
     * Both backgrounds are built with the same shape call and a 10dp dimension, differing only in
     * skin color, so they follow the active skin.
     */
    public final void initView() {
        constraintLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this,
                R.color.color_142C62)));
        tvNext.setBackground(DrawableUtils
                .createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0,SkinCompatResources.getColor(this,
                        R.color.secondary)));
    }

    /**
     * Each id is checked separately, so a view matches at most one branch; the analytics event is
     * logged after the action, even after finish().
     */
    @Override
    public void onClick(View v) {
        // 返回
        if (v.getId() == R.id.imBack) {
            finish();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), " back ");
        }

        // 关闭输入 清除输入框文字
        if (v.getId() == R.id.imCancel) {
            editText.setText("");
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), "  close input ");

        }
        // 下一步
        if (v.getId() == R.id.tvNext) {
            validateAndSubmit();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), " proceed  ");
        }
    }

    /**
     * 向服务器提交更改邮箱的请求
     *
     * @param email 修改的邮箱
     */
    public final void submitEmailChange(String email) {
        // The main user is read here and again inside the success callback, which saves the new
        // email into this same object.
        UserInfo userInfo = DataManager.getInstance().getMainUser();


        // The web id is looked up by the user id as a string; a blank result means no server-side
        // id, so no server update is attempted.
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userInfo.getUserId()));

        // 没有 webId 时直接跳转验证界面
        if (CommonUtil.isBlank(webId)) {
            openVerifyEmail(email);
        } else {
            UserApi userApi = new UserApi();
            // The web id is parsed as an int, so a non-numeric stored value throws
            // NumberFormatException before any request is sent.
            userApi.setAccount(email, Integer.parseInt(webId), this, new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T error) {
                    Log.d(TAG, "onFail: ");
                    showRequestFailDialog(error);
                    dismissLoadDialog();
                }

                @Override
                public <T> void onSuccess(T object) {
                    Log.d(TAG, "onSuccess: ");
                    dismissLoadDialog();
                    // The verification mail request is asynchronous, so the local save below runs
                    // before its callback opens the verify screen.
                    sendEmailVerification(email);


                    // 本地存储修改成功的邮箱
                    if (userInfo != null) {
                        userInfo.setAccount(email);
                        userInfo.setEmail(email);
                        DataManager.getInstance().saveUser(userInfo);
                    }
                    // Records this user's id under the "CURRENT_USER_ID" preference once the
                    // server has accepted the new email.
                    PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", userInfo.getUserId());
                }
            });
        }
    }


    /**
     * 发送验证邮件
     *
     * @param email 收件人邮箱地址
     */
    public final void sendEmailVerification(String email) {
        // The loading dialog is dismissed only on error; on success openVerifyEmail starts the
        // next screen and finishes this one.
        showLoadingDialog();
        UserApi verifyApi = new UserApi();
        verifyApi.sendVerifyEmail(email, this
                , new BaseRequest.ResultListener() {

                    @Override
                    public <T> void onSuccess(@NonNull T object) {
                        openVerifyEmail(email);
                    }

                    @Override
                    public <T> void onError(T error) {
                        dismissLoadDialog();
                        showRequestFailDialog(error);
                    }
                });
    }


    /**
     * 验证输入邮箱的合法性
     * 不合法显示错误信息
     * 合法则提交更改
     *
     */
    public final void validateAndSubmit() {
        if (CommonUtil.hasText(editText)) {
            if (!CommonUtil.isValidEmail(editText.getText().toString().trim())) {
                // 展示错误消息文案
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.account_error);
                return;
            } else {
                tvError.setVisibility(View.GONE);
            }
            submitEmailChange(editText.getText().toString().trim());

        } else {
            // 此时输入为空 --- 错误信息
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.text_empty_account));
        }
    }

    /**
     * 跳转验证界面 --- 带上邮箱信息 并且结束当前界面
     *
     * @param email 邮箱
     */
    public final void openVerifyEmail(String email) {
        // The extras carry the new email plus the main user's id and currently stored account
        // under the PrefKeys bundle keys.
        Intent intent = new Intent(this, GuideVerifyEmail.class);
        Bundle bundle = new Bundle();
        bundle.putString(PrefKeys.bundleEmail, email);
        UserInfo userInfo = DataManager.getInstance().getMainUser();
        bundle.putString(PrefKeys.bundleUserId, userInfo.getUserId());
        bundle.putString(PrefKeys.bundleAccount, userInfo.getAccount());

        intent.putExtras(bundle);

        startActivity(intent);
        // The local account is overwritten with the new email only after the verify screen has
        // been started, then this screen closes.
        userInfo.setAccount(email);
        DataManager.getInstance().saveUser(userInfo);
        finish();
    }
}
