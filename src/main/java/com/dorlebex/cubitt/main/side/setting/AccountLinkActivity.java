/*
 * Lets the signed-in user link or unlink a Google account (type 1) and a Facebook account (type 2)
 * on the server, with one switch for each. On creation it clears both SDK sessions, fetches the
 * user's existing bindings to set the switches, and only then attaches the switch listeners.
 * Turning a switch on starts that provider's sign-in, whose result comes back through
 * onActivityResult or facebookCallback and is sent on by requestLink; turning it off calls
 * unlinkAccount. Programmatic switch changes raise isSettingSwitch so the listeners ignore them,
 * and linkStatus records each link outcome.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.core.base.ui.home.link.LinkState;
import app.dialog.CommonUtil;
import app.core.base.util.ToastUtil;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.net.request.user.model.AccountBinding;
import app.core.net.request.user.model.ThirdPartyListResponse;

import java.util.List;

/**
 * 描述:关联三方账号
 */
public class AccountLinkActivity extends BaseActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    private ImageView backButton;
    private TextView titleView;
    /**
     * The Facebook switch listener clicks this button to start the login; its callback and
     * permissions are set in setupFacebook.
     */
    private LoginButton facebookLoginButton;
    /**
     * Main user read in initData; when it is null no bindings are fetched.
     */
    private UserInfo userInfo;

    /**
     * The code sets these only through setFacebookCheckedState and setGoogleCheckedState, so
     * programmatic changes do not reach the change listeners.
     */
    private SwitchButton facebookSwitch;
    private SwitchButton googleSwitch;

    /**
     * Created in setupFacebook; onActivityResult hands every result to it, which is how a Facebook
     * login reaches facebookCallback.
     */
    private CallbackManager callbackManager;

    /**
     * Request code for the Google sign-in intent, matched again in onActivityResult.
     */
    private static final int GOOGLE_PLUS_SIGN_IN = 0;
    /**
     * Built in setupGoogle with auto-manage, so connection failures arrive in onConnectionFailed;
     * the Google switch listener takes its sign-in intent from it.
     */
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions googleSignInOptions;

    // 记录关联状态的标记位
    private LinkState linkStatus = new LinkState();

    // Set while the code itself changes a switch, so the change listeners ignore it
    private boolean isSettingSwitch;

    /**
     * Registered on the login button: success starts the server link, while cancel and error turn
     * the Facebook switch back off and show a toast.
     */
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.d("app_3rd_fb", "success\t loginResult\t" + loginResult.toString());
            // The Facebook user id of the new access token is passed as the token argument with
            // type 2; setupFacebook cleared any older token, so this one comes from this login.
            requestLink(AccessToken.getCurrentAccessToken().getUserId(), 2);
        }

        @Override
        public void onCancel() {
            // Goes through the isSettingSwitch guard, so turning the switch off here does not
            // start an unlink.
            setFacebookChecked(false);
            Log.d("app_3rd_fb", "cancel");
            Toast.makeText(HitFitApplication.getInstance(), "Facebook " + getString(R.string
                    .link_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException exception) {
            setFacebookChecked(false);
            Toast.makeText(HitFitApplication.getInstance(), "Facebook " + getString(R.string
                    .link_error), Toast.LENGTH_SHORT).show();
            Log.d("app_3rd_fb", "error\t facebookException " + "\t" + "toString=" +
                    exception.toString() + "\t" + "localizedMessage=" + exception.getLocalizedMessage
                    () + "\t" + "message=" + exception.getMessage() + "\t");
        }
    };

    /**
     * Views are looked up before initView and initData because both use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_link);

        // Initialises the Facebook SDK before setupFacebook creates the callback manager and
        // configures the login button.
        FacebookSdk.sdkInitialize(this);

        ConstraintLayout container = findViewByIds(R.id.accountLinkLayout);

        backButton = findViewByIds(R.id.backButton);
        titleView = findViewByIds(R.id.titleText);
        facebookLoginButton = findViewByIds(R.id.login_button);
        backButton.setOnClickListener(this);

        facebookSwitch = findViewByIds(R.id.facebookLinkSwitch);
        googleSwitch = findViewByIds(R.id.googleLinkSwitch);

        initView();
        initData();
    }

    // 状态初始化之后再绑定监听，避免错误触发状态
    private void bindSwitchListeners() {
        // switch 改变监听
        googleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Returns early for changes made by setGoogleCheckedState.
                if (isSettingSwitch) {
                    return;
                }

                // On: opens the Google sign-in screen, whose result returns to onActivityResult
                // under GOOGLE_PLUS_SIGN_IN. Off: asks the server to drop the Google binding.
                if (isChecked) {

                    // 关联状态
                    // google
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getGoogleApiClient
                            (AccountLinkActivity.this));
                    AccountLinkActivity.this.startActivityForResult(signInIntent,
                            GOOGLE_PLUS_SIGN_IN);
                } else if (!isChecked) {

                    // 解除关联状态
                    unlinkAccountFrom(AccountLinkActivity.this, 1);
                }
            }
        });
        facebookSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Returns early for changes made by setFacebookCheckedState.
                if (isSettingSwitch) {
                    return;
                }

                if (isChecked) {

                    // 关联状态
                    // facebook
                    facebookLoginButton.setReadPermissions("email");
                    // The click opens the Facebook login in dialog-only mode, and the outcome
                    // arrives in facebookCallback through callbackManager.
                    facebookLoginButton.performClick();
                } else if (!isChecked) {

                    // 解除关联状态
                    unlinkAccountFrom(AccountLinkActivity.this, 2);
                }
            }
        });
    }

    /**
     * 获取用户的关联账号信息,并更新switch
     */
    public void initData() {
        // Both SDK setups run first, whether or not a user is found, because onActivityResult uses
        // callbackManager and the Google listener uses googleApiClient.
        setupFacebook();
        setupGoogle();
        userInfo = DataManager.getInstance().getMainUser();

        // With no main user no bindings are fetched and the switch listeners are not bound.
        if (userInfo != null) {
            String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userInfo.getUserId
                    ()));
            showLoadingDialog();

            UserApi api = new UserApi();

            api.getThirdPartyList(webId, new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T bean) {
                    // 隐藏弹窗, 取消switch 更新
                    dismissLoadDialog();
                    if (bean != null) {
                        ToastUtil.getInstance().showToast(AccountLinkActivity.this, ((BaseResponse)
                                bean).getMsg());
                    }
                }

                @Override
                public <T> void onSuccess(T bean) {
                    dismissLoadDialog();

                    ThirdPartyListResponse linkResponse = (ThirdPartyListResponse) bean;
                    // Only code 0 updates the switches. Each binding of type 1 turns Google on and
                    // each of type 2 turns Facebook on; other types are skipped. For example, a
                    // list holding only type 2 turns Facebook on and leaves Google as it was,
                    // while a null or empty list turns both off.
                    if (linkResponse.getCode() == 0) {
                        List<AccountBinding> accountBindings = linkResponse.getData2();
                        if (accountBindings != null && accountBindings.size() > 0) {
                            for (int i = 0; i < accountBindings.size(); i++) {
                                if (accountBindings.get(i).getType() == 1) {
                                    setGoogleChecked(true);
                                } else if (accountBindings.get(i).getType() == 2) {
                                    setFacebookChecked(true);
                                }
                            }

                        } else {
                            setFacebookChecked(false);
                            setGoogleChecked(false);
                        }

                    }
                    // 状态初始化，延时绑定
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindSwitchListeners();
                        }
                    }, 400);

                }

            });

        }

    }

    public void initView() {
        titleView.setText(getResources().getString(R.string
                .account_link_title));
    }

    private void setupFacebook() {
        // Wires facebookCallback to the login button and keeps the login inside the SDK dialog.
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(callbackManager, facebookCallback);
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setLoginBehavior(LoginBehavior.DIALOG_ONLY);

        // clear the access token and log out
        AccessToken.setCurrentAccessToken(null);
        // Logging out first means the access token read in facebookCallback belongs to the login
        // started from this screen.
        LoginManager.getInstance().logOut();
    }

    /**
     * The options ask for id, profile, email and an ID token for the app's web client id; the
     * client built from them supplies the sign-in intent.
     */
    private void setupGoogle() {
        Log.d("3rd-login-google", "onCreate google init");

        // config google options
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN
        )
                .requestId()
                .requestProfile()
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.cubitt_web_client_id))
                .build();
        Log.d("app_3rd_google", "options build" + "\t");
        // config google client
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        Log.d("app_3rd_google", "client build" + "\t");

        // Signs out any cached Google account before the user links one.
        GoogleSignIn.getClient(this, googleSignInOptions).signOut();
        Log.d("app_3rd_google", "google sign out");
    }

    /**
     * Sends the provider id (token) and type for the user whose webId is looked up from
     * linkStatus; nothing is sent when that webId is blank. Code 0 turns the matching switch on
     * and marks linkStatus linked, while a null response or any other code turns it off and marks
     * it unlinked. For example, type 1 with code 3 leaves Google off and records setLinked(1,
     * false).
     */
    private void requestLink(final String token, final int type) {
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(linkStatus.getUserId()));
        if (!CommonUtil.isBlank(webId)) {
            UserApi api = new UserApi();
            api.bindThirdParty(token, type, webId, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T bean) {
                    // 根据回调结果设置switch 状态
                    // 成功关联, 则点亮switch
                    boolean isLinkSuccess = false;
                    if (bean != null) {
                        BaseResponse result = (BaseResponse) bean;
                        if (result.getCode() == 0) {
                            isLinkSuccess = true;
                        }
                    }
                    // Type 1 is Google; any other type is treated as Facebook.
                    if (type == 1) {
                        setGoogleChecked(isLinkSuccess);
                    } else {
                        setFacebookChecked(isLinkSuccess);
                    }

                    // 设置关联变量的值
                    linkStatus.setLinked(type, isLinkSuccess);

                }

                // A transport error turns the switch off again and shows the link error.
                @Override
                public <T> void onError(T bean) {
                    showLinkError(type, false);
                }
            });
        }


    }

    /**
     * 更新google 关联switch
     */
    private void setGoogleChecked(boolean isChecked) {
        // Delegates to setGoogleCheckedState, which keeps the Google listener from reacting.
        setGoogleCheckedState(isChecked);
    }

    /** After a failed request: puts the switch of this type back to isChecked and shows the link error. */
    private void showLinkError(int type, boolean isChecked) {
        // Type 1 is Google, any other value is Facebook; the switch is set through the guarded
        // setters.
        if (type == 1) {
            setGoogleChecked(isChecked);
        } else {
            setFacebookChecked(isChecked);
        }
        Toast.makeText(HitFitApplication.getInstance(), getString(R.string
                .link_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the Facebook switch without starting a login or an unlink.
     */
    private void setFacebookChecked(boolean isChecked) {

        setFacebookCheckedState(isChecked);

    }


    /**
     * 关联状态切换
     *
     * @param isChecked 是否关联三方
     */
    private void setFacebookCheckedState(boolean isChecked) {

        // While the flag is set the Facebook listener returns at once, so showing a state starts
        // no login or unlink; the flag is cleared right after.
        isSettingSwitch = true;
        facebookSwitch.setChecked(isChecked);
        isSettingSwitch = false;
    }

    /**
     * 三方关联返回事件，更新关联状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager, which passes a Facebook login result
        // on to facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.d("app_3rd_fb", "activityResult");

        Log.d("app_3rd_google", "onActivityResult");
        //login with google account
        if (requestCode == GOOGLE_PLUS_SIGN_IN) {
            Log.d("3rd-login-google", "code is GOOGLE_PLUS_SIGN_IN");
            // 处理返回结果
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("3rd-login-google", "handleSignInResult out");
            try {
                // result == null
                if (result == null) {

                    Log.d("app_3rd_google", "result null");
                    Toast.makeText(this, "Google " + getString(R.string.link_error) + "\t " + ""
                            , Toast.LENGTH_SHORT).show();
                    // Turns the switch off through the guarded setter, so no unlink is requested.
                    setGoogleCheckedState(false);

                } else if (result.isSuccess()) {
                    // sign success ...
                    Log.d("app_3rd_google", "result true" + "\t");
                    GoogleSignInAccount account1 = result.getSignInAccount();

                    // The Google account id is sent as the token with type 1; the switch stays on
                    // until requestLink's response sets it.
                    requestLink(account1.getId(), 1);

                } else if (!result.isSuccess()) {
                    // sign fail...
                    Log.d("app_3rd_google", "result false");
                    Toast.makeText(this, "Google " + getString(R.string.link_error) + "\t", Toast
                            .LENGTH_SHORT).show();
                    setGoogleCheckedState(false);
                }
            } catch (Exception e) {
                // Any exception is only logged, and the Google switch keeps the state it had.
                Log.d("app0302", "google exception\t" + e.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backButton) {
            finish();
        }
    }

    /**
     * Called by the auto-managed Google client when it cannot connect; shows the error message and
     * turns the Google switch off without requesting an unlink.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("app_3rd_google", "on connection failed" + "\t" + "error msg" + "\t" +
                connectionResult.getErrorMessage() + "\t");
        Toast.makeText(this, "Google " + getString(R.string
                .link_error) + "\t\t" + connectionResult.getErrorMessage(), Toast
                .LENGTH_SHORT).show();
        setGoogleCheckedState(false);
    }

    /**
     * Raises isSettingSwitch around setChecked so the Google listener ignores this change.
     */
    private void setGoogleCheckedState(boolean isChecked) {

        isSettingSwitch = true;
        googleSwitch.setChecked(isChecked);
        isSettingSwitch = false;
    }


    /**
     * Static accessor through which the Google switch listener reaches this activity's client.
     */
    private static GoogleApiClient getGoogleApiClient(AccountLinkActivity self) {
        return self.googleApiClient;
    }

    /**
     * Static entry used by both switch listeners, with type 1 for Google and 2 for Facebook.
     */
    private static void unlinkAccountFrom(AccountLinkActivity self, int type) {
        self.unlinkAccount(type);
    }

    /**
     * 解除当前三方账号的关联
     */
    private void unlinkAccount(final int type) {


        // Nothing is sent when the webId is blank. Only code 0 clears the switch and linkStatus;
        // other outcomes turn the switch back on and show an error.
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(linkStatus.getUserId()));
        if (!CommonUtil.isBlank(webId)) {

            UserApi linkApi = new UserApi();

            linkApi.unbindThirdParty(type, webId, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T bean) {

                    // 解除关联返回状态
                    BaseResponse result = (BaseResponse) bean;
                    // Only code 0 turns the switch off and marks linkStatus unlinked; a response
                    // with any other code changes neither, so the switch stays as the user left
                    // it.
                    if (result.getCode() == 0) {

                        if (type == 1) {

                            setGoogleChecked(false);
                        } else {

                            setFacebookChecked(false);
                        }
                        linkStatus.setLinked(type,
                                false);
                    }
                }

                @Override
                public <T> void onError(T bean) {

                    if (bean != null) {
                        Log.v("DEV_TEST", bean.toString());
                    }
                    showLinkError(type, true);
                }
            });

        }
    }
}
