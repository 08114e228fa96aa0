/*
 * Email entry step of registration, which checks that the address is free before moving on to
 * password creation. onCreate binds views and reads the extras bundle, which carries data through
 * the flow. initData pre-fills the field from it. Focus changes switch the input border through
 * updateInputStyle. Next runs submitEmail: empty input opens a dialog, a malformed address shows a
 * format error, and a valid one asks the server whether the account exists. Only when the server
 * reports it does not exist is the email stored in extras and GuideCreatePasswordActivity opened.
 * Every other result posts message 17 to the handler to show the error text.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.prefs.PrefKeys;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.net.request.user.model.UserExistResponse;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import skin.support.content.res.SkinCompatResources;

/**
 * 注册时的邮箱输入界面
 */
public class GuideCreateEmailActivity extends BaseActivity implements View.OnClickListener {

    public EditText editText;
    public TextView tvNext;
    public TextView tvError;
    public ConstraintLayout constraintLayout;
    public ImageView closeIv;
    public ImageView backIv;
    /**
     * Bundle passed along the registration screens; submitEmail adds the chosen email under
     * bundleEmail before forwarding it.
     */
    public Bundle extras;

    /**
     * 控制错误信息的显示与隐藏
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_create_email);

        constraintLayout = findViewByIds(R.id.clEmail);
        editText = findViewByIds(R.id.etEmail);
        tvNext = findViewByIds(R.id.tvNext);
        closeIv = findViewByIds(R.id.imCancel);
        backIv = findViewByIds(R.id.imBack);
        tvError = findViewByIds(R.id.tvError);
        closeIv.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // A null result is replaced by an empty bundle in initData, so the success callback can
        // always put the email into it.
        extras = getIntent().getExtras();
        backIv.setColorFilter(SkinCompatResources.getColor(this, R.color.white_FFFFFF));

        initView();
        initData();
    }


    /**
     * Without extras a new bundle is created and the field is left alone; with extras the field
     * shows the bundleEmail value from an earlier pass.
     */
    public final void initData() {
        if (extras == null) {
            extras = new Bundle();
        } else {
            String str = extras.getString(PrefKeys.bundleEmail);
            editText.setText(str);
        }
    }

    public final void initView() {
        constraintLayout.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this,
                R.color.color_142C62)));
        tvNext.setBackground(DrawableUtils
                .createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this, R.color.secondary)));



        // Gaining focus maps to mode 0 (highlighted border) and losing it maps to 1 (plain
        // border).
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateInputStyle(!hasFocus ? 1 : 0);
            }
        });
        // The hint and its color are set in code, so they follow the active skin.
        editText.setHint(getString(R.string.text_email_address));
        editText.setHintTextColor(SkinCompatResources.getColor(this, R.color.color999999));
    }

    /**
     * 输入框获取焦点时切换边框样式
     *
     * @param mode =0 表示 Focus true
     */
    public final void updateInputStyle(int mode) {
        // Only 0 selects the focused style; any other value falls to the plain style. The focused
        // border uses a 2dp dimension and the secondary_variant color over the same fill.
        if (mode == 0) {
            editText.setBackground(DrawableUtils.createShapeDrawable(DensityUtils.dp2px(this, 2.0F), DensityUtils.dp2px(this, 10.0F), 0, SkinCompatResources.getColor(this,
                    R.color.secondary_variant), SkinCompatResources.getColor(this,
                    R.color.color_142C62)));
            // setTextCursorDrawable exists only from API 29 (Q), so older devices keep their
            // default cursor in both styles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                editText.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.edit_cursor_white));
            }
        } else {
            editText.setBackground(DrawableUtils
                    .createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0, SkinCompatResources.getColor(this,
                            R.color.color_142C62)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Passing null clears the custom white cursor set while focused.
                editText.setTextCursorDrawable(null);
            }
        }
    }

    /**
     * Each id is checked separately; the analytics event is logged after the action.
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
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), " close input ");
        }
        // 下一步
        if (v.getId() == R.id.tvNext) {
            submitEmail();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), " proceed ");
        }
    }

    /**
     * 请求 查询当前邮箱账号是否存在
     */
    public final void submitEmail() {
        // The field is trimmed for both the format check and the request, so surrounding spaces
        // never reach the server.
        if (CommonUtil.hasText(editText)) {
            if (CommonUtil.isValidEmail(editText.getText().toString().trim())) {
                tvError.setVisibility(View.GONE);
                showLoadingDialog();
                UserApi userApi = new UserApi();
                // The request is asynchronous; the field is read again when the response arrives,
                // so the stored email is the text at that moment.
                userApi.checkAccountExists(editText.getText().toString().trim(), new BaseRequest.ResultListener() {
                    @Override
                    public <T> void onError(T error) {
                        dismissLoadDialog();
                        // Message 17 makes tvError visible with whatever text it last held; this
                        // path sets no text of its own.
                        handler.sendEmptyMessage(17);
                    }

                    @Override
                    public <T> void onSuccess(T object) {
                        dismissLoadDialog();
                        UserExistResponse existResponse = (UserExistResponse) object;
                        if (existResponse != null) {
                            // A false isData() is taken as the email being free; true, or a null
                            // response, shows the error and stays on this screen.
                            if (!existResponse.isData()) {
                                extras.putString(PrefKeys.bundleEmail, editText.getText().toString().trim());
                                // Hides any earlier error before opening the password screen with
                                // the updated extras.
                                handler.sendEmptyMessage(16);
                                Intent intent = new Intent(GuideCreateEmailActivity.this, GuideCreatePasswordActivity.class);
                                if (extras != null) {
                                    intent.putExtras(extras);
                                }
                                startActivity(intent);
                            } else {
                                // 展示错误消息文案
                                handler.sendEmptyMessage(17);
                                return;
                            }
                        } else {
                            // 展示错误消息文案
                            handler.sendEmptyMessage(17);
                            return;
                        }

                    }
                });
           } else {
                // The format message replaces any earlier text in tvError.
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(R.string.text_email_format_error));
            }
        } else {
            // 输入为空时弹框提示（点击确认后重新获取焦点）
            DialogManager.getInstance().showTwoLineDialog(GuideCreateEmailActivity.this,
                    getString(R.string.text_email_address), getString(R.string.email_error));
            // The callback is set right after the dialog is shown; on confirm the field is made
            // focusable and refocused, and the window is asked to keep the soft keyboard visible.
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    // dialog后再获取到焦点，键盘自动弹出
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }
            });
        }
    }
}
