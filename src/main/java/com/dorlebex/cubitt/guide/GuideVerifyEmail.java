/*
 * Waits for the user to confirm their email address during onboarding, either by entering a
 * four-character code or by verifying elsewhere and coming back. initData reads the email, account
 * and user id from the main user and shows the email in the prompt. Proceeding sends the code with
 * verifyCode. A successful check, or error code 2007 when resending the email, leads to
 * startVerifyEmail, which records progress 8 on the server when a web id exists. saveData then
 * stores the progress locally and opens the scan page. Separately, onResume calls
 * checkEmailVerified each time the page becomes visible, and a verified account saves progress 8
 * and opens MainActivity instead.
 */
package com.dorlebex.cubitt.guide;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;
import app.core.net.request.user.model.UserResponse;
import app.net.model.BaseResponse;

import skin.support.content.res.SkinCompatResources;

/**
 * Guide Page for verifying the user's email.
 */
public class GuideVerifyEmail extends BaseActivity implements View.OnClickListener {


    /**
     * initData runs only from onCreate, so these hold the values read when the page was created;
     * the resend and code-check calls use them.
     */
    public String email = "";
    public String account = "";
    public String userId = "";

    public EditText codeEdit;

    public TextView nextTxt;
    public TextView resendTxt;
    public TextView changeEmailTxt;
    public TextView messageTxt;
    public TextView errorTxt;

    public ImageView backImg;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_verify_email);


        codeEdit = findViewByIds(R.id.code_edit);
        // The code field accepts at most four characters; nothing else checks its content before
        // it is sent.
        codeEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4)
        });

        nextTxt = findViewByIds(R.id.next_txt);
        resendTxt = findViewByIds(R.id.resend_txt);
        changeEmailTxt = findViewByIds(R.id.change_email_txt);
        messageTxt = findViewByIds(R.id.email_message_txt);
        errorTxt = findViewByIds(R.id.error_txt);

        ConstraintLayout bgLayout = findViewByIds(R.id.top_bar);

        backImg = findViewByIds(R.id.back_img);

        backImg.setOnClickListener(this);
        resendTxt.setOnClickListener(this);
        changeEmailTxt.setOnClickListener(this);
        nextTxt.setOnClickListener(this);

        backImg.setColorFilter(SkinCompatResources.getColor(this, R.color.toolbar_icon_color));


        initView();
        initData();


    }

    public final void initData() {
        UserInfo userInfo = DataManager.getInstance().getMainUser();

        email = userInfo.getEmail();
        account = userInfo.getAccount();
        userId = userInfo.getUserId();

        // The prompt is built by joining two string resources around the email with spaces.
        messageTxt.setText(getResources().getString(R.string.guide_verify_code) + " " + email + " " + getResources().getString(R.string.guide_verify_email));

    }

    public final void initView() {
        codeEdit.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideVerifyEmail.this, R.color.bg_color1)));

        nextTxt.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideVerifyEmail.this, R.color.button_active_color)));

        resendTxt.setBackground(DrawableUtils.createRoundRect(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 10),
                0 , getResources().getColor(R.color.bg_color1), SkinCompatResources.getColor(GuideVerifyEmail.this, R.color.button_bg_active)));

        changeEmailTxt.setBackground(DrawableUtils.createRoundRect(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 10),
                0 , getResources().getColor(R.color.bg_color1), SkinCompatResources.getColor(GuideVerifyEmail.this, R.color.button_bg_active)));

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_img) {
            finish();
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," back ");
        }else if (view.getId() == R.id.resend_txt) {
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," send again ");
            resendEmail();
        }else if (view.getId() == R.id.change_email_txt) {
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," change email ");

            // Sets a stored preference flag before opening GuideChangeEmailActivity; this page
            // stays open and checks verification again in onResume when the user comes back.
            PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.guideChangeEmailFlag,true);
            Intent intent = new Intent(GuideVerifyEmail.this, GuideChangeEmailActivity.class);
            startActivity(intent);

        }else if (view.getId() == R.id.next_txt) {
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," proceed ");
            submitCode();
        }
    }

    public final void resendEmail(){

        showLoadingDialog();
        new UserApi().sendVerifyEmail(email, GuideVerifyEmail.this, new ResultListener() {
            @Override
            public <T> void onError(T bean) {
                Log.v("DEV_TEST","login fail");

                dismissLoadDialog();
                String message = "Error";
                // Error bodies are cast to BaseResponse to read a message and code; a null body
                // leaves the generic "Error" text.
                if (bean != null) {
                    message = ((BaseResponse)bean).getMsg();
                    // Error code 2007 is not shown as an error; the flow continues with
                    // startVerifyEmail, just as after an accepted code.
                    if (((BaseResponse)bean).getCode() == 2007) {
                        startVerifyEmail();
                        return;
                    }
                }

                DialogManager.getInstance().showSingleActionDialog(GuideVerifyEmail.this,message);

            }

            @Override
            public <T> void onSuccess(T bean) {
                dismissLoadDialog();
                Log.v("DEV_TEST","login success");


                Toast.makeText(HitFitApplication.getInstance(),
                        HitFitApplication.getInstance().getResources().getString(R.string.verify_email_resend_title),
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    public final void submitCode() {

        showLoadingDialog();
        // The code is checked against the account value, not the email or user id.
        new UserApi().verifyCode(account, codeEdit.getText().toString(), new ResultListener() {
            @Override
            public <T> void onError(T bean) {
                dismissLoadDialog();
                // Only error code 1007 reveals errorTxt; any other error, or a null body, just
                // closes the loading dialog with no message.
                if (bean != null) {
                    if (((BaseResponse)bean).getCode() == 1007) {
                        errorTxt.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public <T> void onSuccess(T bean) {

                dismissLoadDialog();


                if (bean != null) {
                    Log.v("DEV_TEST",bean.toString());

                }


                // A successful check always continues to the progress update, whatever the
                // response body holds.
                startVerifyEmail();
            }
        });



    }

    public final void startVerifyEmail() {
        showLoadingDialog();

        // This local userId is the server web id, looked up from the field this.userId, which
        // holds the local id; the two share a name but hold different values.
        String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(this.userId));
        if (!CommonUtil.isBlank(userId)) {
            // Progress 8 goes to the server first; local saveData runs only on success, and an
            // error leaves the user here with an error dialog.
            new UserApi().setProgress(Integer.parseInt(userId),8, HitFitApplication.getInstance(), new ResultListener() {
                @Override
                public <T> void onError(T bean) {
                    dismissLoadDialog();

                    DialogManager.getInstance().showSingleActionDialog(GuideVerifyEmail.this,getString(R.string.common_error_txt));
                    if (bean != null) {
                        Log.v("DEV_TEST","bean = " + bean.toString());
                    }
                }

                @Override
                public <T> void onSuccess(T bean) {
                    dismissLoadDialog();

                    saveData();

                }
            });
        }else {
            // Without a web id no callback will close the dialog opened above, so it is closed
            // here.
            dismissLoadDialog();
            saveData();

        }

    }


    public final void saveData() {
        // Uses getCurrentUser, while initData and checkEmailVerified read getMainUser.
        UserInfo user = DataManager.getInstance().getCurrentUser();

        user.setProgress(8);

        DataManager.getInstance().saveUser(user);


        // When the current user id equals PrefKeys.tourist, a separate temporary progress value of
        // 1 is also stored in preferences.
        if (DataManager.getInstance().getCurrentUser().getUserId().equals(PrefKeys.tourist)) {
            PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.tempUserIdProgress, 1);
        }

        Intent intent = new Intent(GuideVerifyEmail.this, ScanActivity.class);
        // The scan page is opened with a boolean extra "flag" set to true, and this page is not
        // finished.
        intent.putExtra("flag",true);
        startActivity(intent);

        sendFirebase("guide_page_verify");

    }



    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate, so a user who
        // verified through the email advances without entering a code.
        checkEmailVerified();

    }

    public final void checkEmailVerified() {
        UserInfo userInfo = DataManager.getInstance().getMainUser();

        String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userInfo.getUserId()));

        if (!CommonUtil.isBlank(userId)) {
            // Errors from getUser are ignored, and the page stays as it is.
            new UserApi().getUser(Integer.parseInt(userId), new ResultListener() {
                @Override
                public <T> void onError(T bean) {

                }

                @Override
                public <T> void onSuccess(T bean) {

                    UserResponse d = ((UserResponse)bean);
                    try {
                        // Any verify value other than 0 counts as verified; the try block catches
                        // failures such as a null getData2() result and leaves the page unchanged.
                        if (d.getData2().getVerify() != 0) {

                            UserInfo user =DataManager.getInstance().getCurrentUser();
                            user.setProgress(8);
                            DataManager.getInstance().saveUser(user);

                            // This path sets progress 8 only locally, opens MainActivity rather
                            // than the scan page, and finishes this activity.
                            Intent intent = new Intent(GuideVerifyEmail.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
