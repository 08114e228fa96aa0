/*
 * Congratulations screen shown after registration, which forwards the registration extras to the
 * user-name step. onCreate keeps the intent extras and wires the back and Next buttons. Next runs
 * saveData, which looks up a web id from the user id in the extras. With a web id, saveData sends
 * a privacy setting to the server and opens GuideUserNameActivity only on success, showing the
 * server message in a dialog on failure. Without one, saveData opens the next screen directly.
 */
package com.dorlebex.cubitt.guide;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.prefs.PrefKeys;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import skin.support.content.res.SkinCompatResources;

/**
 * 注册完成之后的祝贺界面
 */
public class GuideCompleteRegisterActivity extends BaseActivity implements View.OnClickListener {

    public Bundle extras;
    public TextView tvNext;
    public ImageView backIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_complete_register);


        backIv = findViewByIds(R.id.imBack);
        tvNext = findViewByIds(R.id.tvNext);
        tvNext.setOnClickListener(this);
        backIv.setOnClickListener(this);

        // The extras may be absent; initData then replaces them with an empty bundle, so later
        // reads never see null.
        extras = getIntent().getExtras();
        backIv.setColorFilter(SkinCompatResources.getColor(this, R.color.white_FFFFFF));

        initView();
        initData();
    }

    public final void initData() {
        if (extras == null) {
            extras = new Bundle();
        }
    }

    public final void initView() {

        tvNext.setBackground(DrawableUtils
                .createShapeDrawable(0, DensityUtils.dp2px(this, 10.0F), 0, 0,SkinCompatResources.getColor(this,
                        R.color.secondary)));
    }


    @Override
    public void onClick(View v) {
        // Back finishes the screen; Next hands off to saveData. Both log an analytics event after
        // acting.
        if (v.getId() == R.id.imBack) {
            finish();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), " back ");
        }
        if (v.getId() == R.id.tvNext) {
            saveData();
            Analytics.getInstance().trackEvent(EventType.CONNECT, "action_" + getLocalClassName(), " proceed ");
        }
    }

    public void saveData() {
        // Since extras is never null after initData, a missing bundleUserId yields a null String,
        // which String.valueOf turns into the text "null" for the lookup.
        String userId = "0";
        if (extras != null) {
            userId = extras.getString(PrefKeys.bundleUserId);
        }
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userId));
        if (!CommonUtil.isBlank(webId)) {
            showLoadingDialog();
            UserApi userApi = new UserApi();
            // The web id is parsed as an int, so a non-numeric value throws before the request; 1
            // and 1 are the fixed values passed with it.
            userApi.setPrivacy(1, Integer.parseInt(webId), 1, HitFitApplication.getInstance(), new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T error) {
                    dismissLoadDialog();
                    String str = "Error";
                    if (error != null) {
                        // The error is cast to BaseResponse to show its message; a null error
                        // leaves the default text "Error".
                        BaseResponse baseResponse = (BaseResponse) error;
                        str = baseResponse.getMsg();
                    }
                    DialogManager.getInstance().showSingleActionDialog(GuideCompleteRegisterActivity.this, str);
                    Log.v("DEV_TEST","bean");
                }

                @Override
                public <T> void onSuccess(T onData) {
                    dismissLoadDialog();
                    Log.v("DEV_TEST","bean_1");
                    // Only a successful request moves on, carrying the same extras to the
                    // user-name screen.
                    Intent intent = new Intent(GuideCompleteRegisterActivity.this, GuideUserNameActivity.class);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                }
            });
        } else {
            Log.v("DEV_TEST","bean_1");
            // With no web id, the privacy request is skipped and the flow continues directly with
            // the same extras.
            Intent intent = new Intent(GuideCompleteRegisterActivity.this, GuideUserNameActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
        }
    }
}
