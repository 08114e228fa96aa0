/*
 * Runs the sign-in screen with four ways in: email and password, Google, Facebook, and a tourist
 * account registered on the server or, when that request fails, created offline. Each server call
 * reports back through a ResultListener. A successful login sets loginProgress, then storeUserInfo
 * saves the user and CURRENT_USER_ID, syncDailyRecords fills empty local days and then starts
 * syncAlarms, and navigateByProgress opens the next screen. loginProgress and currentUser are
 * fields shared by these callbacks, so loginProgress must be set before storeUserInfo runs. Google
 * and Facebook sign-in results come back through onActivityResult.
 */
package com.dorlebex.cubitt.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.analytics.AnalyticsEvents;
import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.data.entity.DailyStepRecord;
import app.data.entity.Sleep;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.dial.manager.DialPushManager;
import app.config.SyncController;
import app.core.common.ui.main.event.LoginEvent;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.AppConfig;
import app.net.service.ServiceRequest;
import app.net.service.model.AlarmListResponse;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;
import app.core.net.api.user.model.DayData;
import app.core.net.request.user.model.UserData;
import app.core.net.request.user.model.UserResponse;
import app.net.model.BaseResponse;
import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;

import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Handles clicks for every clickable view on the screen. It also receives Google connection
 * failures, because initGoogleSignIn passes this activity to enableAutoManage.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Not part of the layout; startFacebookLogin builds it on the first Facebook click and then
     * clicks it from code.
     */
    public LoginButton facebookLoginButton;
    /**
     * Built in initGoogleSignIn during onCreate; the Google click branch needs it to create the
     * sign-in intent.
     */
    public GoogleApiClient googleApiClient;
    public GoogleSignInOptions googleSignInOptions;
    public TextView signInButton;
    public TextView forgotPasswordView;
    public TextView touristButton;
    public ImageView googleButton;
    public ImageView facebookButton;
    public ImageView closeButton;
    public EditText passwordInput;
    public EditText accountInput;
    public ImageView passwordToggle;
    /**
     * Tourist user that startTouristLogin finds, or that createLocalTourist creates;
     * registerExistingTourist and loginStoredUser read and change it.
     */
    public UserInfo currentUser;
    /**
     * Progress that storeUserInfo writes into the saved user. Each login path assigns it before
     * calling storeUserInfo.
     */
    public int loginProgress;
    /**
     * Stays null until startFacebookLogin runs, so onActivityResult forwards results to it only
     * after that.
     */
    public CallbackManager callbackManager;
    /**
     * Becomes true only after the Facebook button has been set up without an exception; later
     * Facebook clicks reuse that button instead of rebuilding it.
     */
    public boolean facebookLoginReady = false;

    /**
     * Read by updatePasswordVisibility; the eye toggle in onClick flips it.
     */
    public boolean passwordHidden = true;
    /**
     * Takes the Facebook user id from the current access token rather than from the LoginResult,
     * and hands it to loginWithProvider with channel 2.
     */
    public FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.d("acme_3rd_fb", "success\t loginResult\t" + loginResult.toString());
            loginWithProvider(AccessToken.getCurrentAccessToken().getUserId(), 2);
        }

        @Override
        public void onCancel() {
            Log.d("acme_3rd_fb", "cancel");
            // Cancelling only shows a toast; no state changes and the screen stays open.
            Toast.makeText(HitFitApplication.getInstance(), "Facebook" + " " + getString(R.string.login_cancel), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException e) {
            Toast.makeText(HitFitApplication.getInstance(), "Facebook" + " " + getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            Log.d("acme_3rd_fb", "error\t facebookException \t"
                    + "toString=" + e.toString() + "\t"
                    + "localizedMessage=" + e.getLocalizedMessage() + "\t"
                    + "message=" + e.getMessage() + "\t");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.add_login_feature);

        googleButton = findViewByIds(R.id.id_login_google);
        facebookButton = findViewByIds(R.id.id_login_facebook);
        closeButton = findViewByIds(R.id.iv_login_close);
        signInButton = findViewByIds(R.id.id_login_sign_in);
        forgotPasswordView = findViewByIds(R.id.id_sign_in_forgot);
        touristButton = findViewByIds(R.id.id_login_tourist);

        ConstraintLayout bg = findViewByIds(R.id.main_activity_line_background);

        passwordInput = findViewByIds(R.id.id_login_password);
        accountInput = findViewByIds(R.id.id_login_username);
        passwordToggle = findViewByIds(R.id.id_login_see_password);

        signInButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        touristButton.setOnClickListener(this);

        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        accountInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        // Tints the close icon with the skin's current gray, so it follows the active skin.
        closeButton.setColorFilter(SkinCompatResources.getColor(this, R.color.gray88));

        // Sets the default typeface on the password field, so it does not keep the font its
        // password input type may apply and looks like the account field.
        passwordInput.setTypeface(Typeface.DEFAULT);
        // Applies the starting hidden state to both the field and the eye toggle before any click.
        updatePasswordVisibility();

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key sends the same click as the sign-in button, so both go
                // through saveData. Returning false leaves the action unconsumed, so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signInButton.performClick();
                }
                return false;
            }
        });

        // Prefills the account that saveData stored after the last successful password login; the
        // account field is empty until one has been stored.
        String lastAccount = PrefsUtils.getString(this, "LAST_LOGIN_ACCOUNT", "");
        accountInput.setText(lastAccount);

        initView();

        // Built here so that a Google click always finds googleApiClient ready.
        initGoogleSignIn();
    }

    public final void startTouristLogin() {
        // Picks one of three paths from the locally stored tourist. If none exists, a new one is
        // registered. If one exists without a web id, it is registered now. If it has a web id, it
        // logs in.
        currentUser = DataManager.getInstance().findTouristUser();
        if (null == currentUser) {//系统首次登录，新建tourist。
            createLocalTourist();
            Log.d(TAG, "tourist : null ");
        } else if (null != currentUser && CommonUtil.isBlank(currentUser.getWebId())) {//不是第一次登录，但是没有注册到服务器。
            registerExistingTourist();
        } else {//已经注册完成，直接登录。
            Log.d(TAG, "tourist : has ");
            loginStoredUser();
        }
    }

    /**
     * Shared by Google (channel 1) and Facebook (channel 2). A response with code 0 goes to
     * handleLoginResponse, any other code shows the server's message, and a null response is
     * ignored without feedback.
     */
    public final void loginWithProvider(String providerId, int channelId) {
        UserApi userApi = new UserApi();
        userApi.thirdPartyLogin(providerId, channelId, new ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
                UserResponse response = (UserResponse) data;
                if (response != null) {
                    if (response.getCode() == 0) {
                        handleLoginResponse(response);
                    } else {
                        Toast.makeText(HitFitApplication.getInstance(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public <T> void onError(T data) {
                if (null != data) {
                    // Error code 2004 shows the phone_no_fb_email string resource, other codes
                    // show the server's message, and null error data shows nothing.
                    BaseResponse response = (UserResponse) data;
                    if (response.getCode() == 2004) {
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.phone_no_fb_email), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HitFitApplication.getInstance(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens the main screen with the extra "flag" set to true, then posts a LoginEvent on the
     * default EventBus so subscribers can refresh their data. This activity is not finished here.
     */
    public void goToMain() {
        //执行完上面代码就可以跳转到主界面了
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
        //登录成功要通知更新对应数据
        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
    }

    public final void initView() {
        // Each view gets a rounded rectangle with a 10dp radius, filled with a skin color. White
        // is used for the inputs and the Google button, red for sign-in, and the fb color for
        // Facebook.
        googleButton.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
        accountInput.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
        passwordInput.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
        signInButton.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.red)));
        facebookButton.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.fb)));
        // A second touch on a field highlights it as the active input
        accountInput.setOnTouchListener(new View.OnTouchListener() {
            // Counts every MotionEvent sent to the field, not whole taps. The down and up of a
            // single tap already reach two, and any move events in between push the count further.
            public int tapCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapCount++;
                if (tapCount == 2) {
                    tapCount = 0;
                    accountInput.setCursorVisible(true);
                    passwordInput.setCursorVisible(false);
                    setActiveInput(0);
                }
                // Returning false lets the EditText still handle the touch itself, for focus,
                // cursor placement and the keyboard.
                return false;
            }
        });
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            public int tapCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapCount++;
                if (tapCount == 2) {
                    tapCount = 0;
                    accountInput.setCursorVisible(false);
                    passwordInput.setCursorVisible(true);
                    setActiveInput(1);
                }
                return false;
            }
        });
    }


    /**
     * Copies the server's per-day history into local storage without overwriting real local data.
     * A day's step record is written only if it is missing or its distance, calories and steps are
     * all zero. A sleep record is written only if it is missing or its total time is zero. Once
     * the records are handled, the user is updated in AppConfig and syncAlarms starts. These last
     * two steps run even when the response or its data is null.
     */
    public final void syncDailyRecords(UserResponse response) {
        if (response != null) {
            UserData data = response.getData2();
            if (data != null) {
                List<DayData> dayData = data.getDayDataList();
                if (dayData != null) {
                    Calendar calendar = Calendar.getInstance();
                    String userId = DataManager.getInstance().getCurrentUserId();
                    String deviceId = SyncController.getInstance().getBoundDeviceId();
                    for (DayData item : dayData) {
                        // The yyyy-MM-dd key is used for both lookups and for storing, so server
                        // days and local days match on the calendar date only.
                        String dateKey = DateUtil.formatMillis(item.getDate(), "yyyy-MM-dd");
                        DailyStepRecord dailySteps = DataManager.getInstance().findDailySteps(userId, dateKey);
                        if (null == dailySteps || (dailySteps.getTotalDistance() == 0 && dailySteps.getTotalCalorie() == 0 && dailySteps.getTotalSteps() == 0)) {
                            // Parses the key back to millis so that Calendar can split it into
                            // year, month and day.
                            long millis = DateUtil.parseIsoDateMillis(dateKey);
                            calendar.setTimeInMillis(millis);

                            dailySteps = new DailyStepRecord(
                                    userId,
                                    deviceId,
                                    dateKey,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1,
                                    calendar.get(Calendar.DAY_OF_MONTH),
                                    item.getSteps(),
                                    item.getCalorie(),
                                    item.getDistance(),
                                    item.getSportTime() / 60);
                            DataManager.getInstance().saveDailySteps(dailySteps);
                        }
                        // The sleep lookup uses only the date key, unlike the step lookup, which
                        // also uses the user id.
                        Sleep sleep = DataManager.getInstance().getSleepOfDate(dateKey);
                        if (null == sleep || sleep.getTotalTime() == 0) {
                            calendar.setTimeInMillis(DateUtil.parseIsoDateMillis(dateKey));
                            sleep = new Sleep(
                                    userId,
                                    deviceId,
                                    item.getStartTime(),
                                    item.getEndTime(),
                                    item.getTotalTime(),
                                    item.getDeepSleepTime(),
                                    item.getLightSleepTime(),
                                    item.getAwakeSleepTime(),
                                    dateKey,
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1,
                                    calendar.get(Calendar.DAY_OF_MONTH)
                            );
                            DataManager.getInstance().saveSleep(sleep);
                        }
                    }
                }
            }
        }
        // Passes the current user's web id and a fixed string to AppConfig; this needs
        // storeUserInfo to have saved the user first.
        AppConfig.getInstance().updateUser(DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId()),
                "1.1.0.7");

        syncAlarms();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // facebook
        Log.d("acme_3rd_fb", "activityResult");
        Log.d("acme_3rd_google", "onActivityResult");
        // request code of the Google sign-in flow
        if (requestCode == 0) {
            Log.d("3rd-login-google", "code is GOOGLE_PLUS_SIGN_IN");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("3rd-login-google", "handleSignInResult out");
            // Any exception thrown while reading the result, such as from a missing account, is
            // only logged. In that case the user sees no message.
            try {
                if (null == result) {
                    Log.d("acme_3rd_google", "result null");
                    Toast.makeText(LoginActivity.this, "Google" + " " + getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                } else {
                    if (result.isSuccess()) {
                        Log.d("acme_3rd_google", "result true\t");
                        GoogleSignInAccount signInAccount = result.getSignInAccount();
                        // The Google account id is sent as the provider id on channel 1.
                        loginWithProvider(signInAccount.getId(), 1);
                    } else if (!result.isSuccess()) {
                        Log.d("acme_3rd_google", "result false");
                        Toast.makeText(LoginActivity.this, "Google" + " " + getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Log.d("acme0302", "google exception\t" + e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If DateUtil reports true, the exit hint appears and the method returns. Only when both
        // checks report false is the home screen launched. This sends the app to the background;
        // the activity is not finished.
        if (DateUtil.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        if (DateUtil.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // Launching the home screen in a new task leaves the login screen in place instead of
        // going back to an earlier screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_login_sign_in) {//sign in!
            // Despite its name, saveData validates the input and runs the email and password
            // login.
            saveData();
            sendFirebase(AnalyticsEvents.LOGIN_CLICK);
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " sign in ");

        } else if (v.getId() == R.id.id_sign_in_forgot) {
            Intent intent = new Intent(this, GuideForgotPasswordActivity.class);
            startActivity(intent);
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " forget pwd ");

        } else if (v.getId() == R.id.id_login_tourist) {
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " tourist ");
            startTouristLogin();
            sendFirebase("tourist_click");
        } else if (v.getId() == R.id.id_login_google) {
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " goolge ");
            if (isGooglePlayServiceAvailable(this)) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // Request code 0 is the one onActivityResult checks for Google.
                startActivityForResult(signInIntent, 0);
            } else {
                // Without Google Play services, the user gets a dialog instead of the sign-in
                // flow.
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.google_not_support));
            }
        } else if (v.getId() == R.id.id_login_facebook) {
            Analytics.getInstance().logEvent(EventType.CONNECT, "action_" + getLocalClassName(), " facebook ");
            if (facebookLoginReady) {
                // Sets the email permission again each time the prepared button is reused.
                facebookLoginButton.setReadPermissions("email");
                facebookLoginButton.performClick();
            } else {
                // The first click builds the button; startFacebookLogin then clicks it itself, so
                // a single tap starts the login.
                startFacebookLogin();
            }
        } else if (v.getId() == R.id.iv_login_close) { //close
            // Only finishes this screen; no login state changes.
            finish();
        } else if (v.getId() == R.id.id_login_see_password) {
            passwordHidden = !passwordHidden;
            updatePasswordVisibility();
        }
    }

    public static boolean isGooglePlayServiceAvailable(Context context) {
        // Only SUCCESS counts as available; any other status, such as missing, disabled or needing
        // an update, returns false.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            Log.e("DEV", "GooglePlayServicesUtil service is available.");
            return true;
        }

        Log.e("DEV", "GooglePlayServicesUtil service is NOT available.");
        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("acme_3rd_google",
                "on connection failed\t"
                        + "error msg\t"
                        + connectionResult.getErrorMessage()
                        + "\t");
        Toast.makeText(LoginActivity.this, "Google" + " " + getString(R.string.login_failed) + "\t\t" + connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Configures Google sign-in to request the user id, profile, email and an ID token. The token
     * is issued for the server_client_id string resource. enableAutoManage ties the client to this
     * activity's lifecycle and routes failures to onConnectionFailed. The signOut through
     * GoogleSignInClient clears any account signed in before, so the next sign-in shows the
     * account picker again.
     */
    public final void initGoogleSignIn() {
        Log.d("3rd-login-google", "onCreate google init");
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()//邮箱
                .requestIdToken(getResources().getString(R.string.server_client_id)).build();//这里和后台对应
        Log.d("acme_3rd_google",
                "options build\t");
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        Log.d("acme_3rd_google",
                "client build\t");
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        googleSignInClient.signOut();
        Log.d("acme_3rd_google",
                "google sign out");
    }

    /**
     * Builds a Facebook LoginButton in code with the email permission and dialog-only login. It
     * clears the current access token and logs out first, so each attempt starts a fresh login.
     * The ready flag is set before the click. If any step throws, the flag goes back to false, so
     * the next click tries the whole setup again.
     */
    public final void startFacebookLogin() {
        try {
            facebookLoginButton = new LoginButton(this);
            callbackManager = CallbackManager.Factory.create();
            facebookLoginButton.registerCallback(callbackManager, facebookCallback);
            facebookLoginButton.setReadPermissions(Arrays.asList(
                    "email"));
            facebookLoginButton.setLoginBehavior(LoginBehavior.DIALOG_ONLY);
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logOut();
            facebookLoginReady = true;
            facebookLoginButton.performClick();
        } catch (Exception e) {
            e.printStackTrace();
            facebookLoginReady = false;
        }
    }

    /**
     * Checks that the account field has text and that the trimmed text is a valid email. Then it
     * sends the trimmed account and the MD5 of the untrimmed password to the server. Either failed
     * check shows the same tip_check_account toast and sends no request.
     */
    public final void saveData() {
        if (CommonUtil.hasText(accountInput)) {
            if (CommonUtil.isValidEmail(accountInput.getText().toString().trim())) {
                showLoadingDialog();
                String pwd = passwordInput.getText().toString();
                UserApi userApi = new UserApi();
                userApi.loginWithPassword(accountInput.getText().toString().trim(), CommonUtil.md5(pwd),
                        HitFitApplication.getInstance(), new ResultListener() {
                            @Override
                            public <T> void onSuccess(T data) {
                                dismissLoadDialog();
                                Log.d(TAG, "saveData : onSuccess ");
                                UserResponse userResponse = (UserResponse) data;
                                if (null != userResponse) {
                                    UserData userInfoResponse = userResponse.getData2();
                                    // A server progress of 8 becomes 10 when verify is 1 and 9
                                    // otherwise. Both of those reach the main screen in
                                    // navigateByProgress.
                                    if (userInfoResponse.getProgress() == 8) {
                                        if (userInfoResponse.getVerify() == 1) {
                                            loginProgress = 10;
                                        } else {
                                            loginProgress = 9;
                                        }
                                    } else {
                                        UserInfo localUser = DataManager.getInstance().findUserByAccount("" + userInfoResponse.getAccount());
                                        if (null != localUser) {
                                            // For any other server progress, the higher of the
                                            // local and server values wins. For example, local 6
                                            // and server 4 give 6, so a device that has gone
                                            // further in setup is not moved back.
                                            if (localUser.getProgress() > userInfoResponse.getProgress()) {
                                                loginProgress = localUser.getProgress();
                                            } else {
                                                loginProgress = userInfoResponse.getProgress();
                                            }
                                        } else {
                                            loginProgress = userInfoResponse.getProgress();
                                        }
                                    }
                                    // Saved and synced before navigating, so the next screen finds
                                    // the user and CURRENT_USER_ID already stored.
                                    LoginActivity.this.storeUserInfo(userResponse);
                                    LoginActivity.this.syncDailyRecords(userResponse);
                                    navigateByProgress(loginProgress, false);
                                    // Stored after navigation starts; onCreate reads it to prefill
                                    // the account on the next visit.
                                    PrefsUtils.putString(LoginActivity.this, "LAST_LOGIN_ACCOUNT", userInfoResponse.getAccount());
                                }
                            }

                            @Override
                            public <T> void onError(T data) {
                                dismissLoadDialog();
                                if (null != data) {
                                    BaseResponse response = (BaseResponse) data;
                                    // 2003 shows the login_pwd_error string resource and 2002
                                    // shows login_account_msg. Other errors show the server's
                                    // message when it is not blank. Null data means no response
                                    // arrived, so a network error dialog is shown.
                                    if (null != response && response.getCode() == 2003) {
                                        DialogManager.getInstance().showSingleActionDialog(LoginActivity.this, LoginActivity.this.getString(R.string.login_pwd_error));
                                    } else if (null != response && response.getCode() == 2002) {
                                        DialogManager.getInstance().showSingleActionDialog(LoginActivity.this, LoginActivity.this.getString(R.string.login_account_msg));
                                    } else if (!CommonUtil.isBlank(response.getMsg())) {
                                        DialogManager.getInstance().showSingleActionDialog(LoginActivity.this, response.getMsg());
                                    }
                                } else {
                                    showNetWorkErrorDialog();
                                }
                                Log.d(TAG, "saveData : onFail ");
                            }
                        });
            } else {
                Toast.makeText(HitFitApplication.getInstance(), getString(R.string.tip_check_account), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.tip_check_account), Toast.LENGTH_SHORT).show();
        }
    }

    // Opens the next setup screen for the given account progress
    public final void navigateByProgress(int progress, boolean autoLogin) {
        // Below 7 opens the user info screen. Exactly 7 opens email verification, except for an
        // automatic login, which goes to the main screen. Anything above 7 goes to the main
        // screen. For example, 9 or 10 from the progress mapping go straight to the main screen.
        if (progress < 7) {
            Intent intent = new Intent(LoginActivity.this, GuideSetUserInfoActivity.class);
            startActivity(intent);

        } else if (progress == 7) {
            if (!autoLogin) {
                Intent intent = new Intent(LoginActivity.this, GuideVerifyEmail.class);
                startActivity(intent);
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    /**
     * Registers a brand-new tourist on the server. On success, the server account becomes the
     * email, account and userId, and the server id becomes the web id. On failure, an offline
     * tourist with a "tourist:" plus current-time account is saved instead. Both paths set
     * CURRENT_USER_ID and open the user info screen. The offline tourist has no web id, so the
     * next tourist login goes to registerExistingTourist.
     */
    public final void createLocalTourist() {
        showLoadingDialog();
        UserApi userApi = new UserApi();
        userApi.registerTourist(HitFitApplication.getInstance(), new ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();
                Log.d(TAG, "postTourist : onSuccess ");
                //save to database
                UserResponse userResponse = (UserResponse) data;
                currentUser = SyncController.createDefaultUser();
                // Reads the server account to fill the new user's email, account and userId.
                UserData userInfoResponse = userResponse.getData2();
                currentUser.setEmail(userInfoResponse.getAccount());
                currentUser.setAccount(userInfoResponse.getAccount());
                currentUser.setUserId(userInfoResponse.getAccount());
                currentUser.setWebId(String.valueOf(userInfoResponse.getId()));
                DataManager.getInstance().saveUser(currentUser);
                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                //navigate to next page
                Intent intent = new Intent(LoginActivity.this, GuideSetUserInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public <T> void onError(T data) {
                dismissLoadDialog();
                Log.d(TAG, "postTourist : onFail ");
                currentUser = SyncController.createDefaultUser();
                currentUser.setEmail("tourist:" + System.currentTimeMillis());
                currentUser.setAccount("tourist:" + System.currentTimeMillis());
                currentUser.setUserId("tourist:" + System.currentTimeMillis());
                DataManager.getInstance().saveUser(currentUser);
                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                Intent intent = new Intent(LoginActivity.this, GuideSetUserInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Registers an existing local tourist on the server. It keeps the tourist's userId and
     * replaces the email and account with the server account. On success, the server id becomes
     * the web id, the user is saved and navigation starts as an automatic login. After that, the
     * name, web id, progress and country code are sent to the server; both outcomes of that last
     * request are ignored.
     */
    public final void registerExistingTourist() {
        showLoadingDialog();
        UserApi userApi = new UserApi();
        userApi.registerTourist(HitFitApplication.getInstance(), new ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();
                Log.d(TAG, "postTourist : onSuccess ");
                UserData userInfoResponse = ((UserResponse) data).getData2();
                currentUser.setEmail(userInfoResponse.getAccount());
                currentUser.setAccount(userInfoResponse.getAccount());
                currentUser.setWebId(String.valueOf(userInfoResponse.getId()));
                DataManager.getInstance().saveUser(currentUser);
                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                LoginActivity.this.navigateByProgress(currentUser.getProgress(), true);
                UserApi userApi = new UserApi();
                // The web id was set just above from a numeric server id, so parseInt reads it
                // back as an int.
                userApi.setNameAndCountry(currentUser.getLastName(), Integer.parseInt(currentUser.getWebId()), currentUser.getProgress(), CommonUtil.getCountryCode(HitFitApplication.getInstance()), HitFitApplication.getInstance(), new ResultListener() {
                    @Override
                    public <T> void onSuccess(T data) {
                    }

                    @Override
                    public <T> void onError(T data) {
                    }
                });
            }

            @Override
            public <T> void onError(T data) {
                dismissLoadDialog();
                Log.d(TAG, "postTourist : onFail ");

                String tempAccount = "tourist:" + System.currentTimeMillis();
                if (CommonUtil.isBlank(currentUser.getAccount())) {
                    if (!CommonUtil.isBlank(currentUser.getUserId())) {
                        currentUser.setAccount(currentUser.getUserId());
                    } else {
                        currentUser.setAccount(tempAccount);
                        currentUser.setUserId(tempAccount);
                    }
                    currentUser.setEmail(tempAccount);
                }
                DataManager.getInstance().saveUser(currentUser);
                PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                LoginActivity.this.navigateByProgress(currentUser.getProgress(), true);
            }
        });
    }

    /**
     * Fetches the server's alarm list and decides from timestamps whether to replace the local
     * alarms. Only the first remote alarm and the first local type-1 alarm are compared, because
     * each loop breaks after one item. Server errors are ignored, which leaves the local alarms
     * unchanged.
     */
    public final void syncAlarms() {

        Log.d("test_log", "getAlarmInfo:  start ");

        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.loadAlarmList(new ResultListener() {
            @Override
            public <T> void onSuccess(T data) {
                Log.d("test_log", "getAlarmInfo:  end 1 ");
                //save to database
                AlarmListResponse response = (AlarmListResponse) data;
                if (null != response) {
                    List<app.net.service.model.Alarm> remoteAlarms = response.getData2();
                    // Stays 0 when the list is empty, and 0 still takes part in the check below.
                    long remoteLastUpdate = 0;
                    for (app.net.service.model.Alarm remoteAlarm : remoteAlarms) {
                        remoteLastUpdate = remoteAlarm.getUpdateTime();
                        break;
                    }
                    List<Alarm> localAlarms = DataManager.getInstance().getAlarmsType1();
                    long localLastUpdate = 0;
                    for (Alarm alarm : localAlarms) {
                        localLastUpdate = alarm.getUpdateTime();
                        break;
                    }
                    // The sum adds 600,000 ms, ten minutes, so local alarms are replaced unless
                    // they are more than ten minutes newer. For example, remote 1,000,000 and
                    // local 1,500,000 give 1,500,000 < 1,600,000, so the local alarms are
                    // replaced. If both lists are empty, 0 < 600,000 still passes, and nothing is
                    // deleted or added.
                    if (localLastUpdate < remoteLastUpdate + 1 * 60 * 10 * 1000) { //本地的更新时间小于远程，说明远程有改动，做全部更新操作。
                        for (Alarm alarm : localAlarms) {
                            DataManager.getInstance().deleteAlarm(alarm.getAlarmId());
                        }
                        for (app.net.service.model.Alarm remoteAlarm : remoteAlarms) {
                            Alarm alarm = new Alarm(
                                    DataManager.getInstance().getCurrentUserId(),
                                    SyncController.getInstance().getBoundDeviceId(),
                                    remoteAlarm.getTitle(),
                                    remoteAlarm.getReminderTime(),
                                    remoteAlarm.getAlarmType() == 0 ? 1 : 0,
                                    remoteAlarm.getDelStatus() == 0 ? true : false,
                                    remoteAlarm.getPeriod() == null ? "0000000" : remoteAlarm.getPeriod(), // no repeat
                                    remoteAlarm.getMessage(),
                                    "",
                                    System.currentTimeMillis(),
                                    System.currentTimeMillis(),
                                    0L,
                                    remoteAlarm.getMessageType()
                            );
                            DataManager.getInstance().saveAlarm(alarm);
                        }
                    }
                    Log.d("test_log", "getAlarmInfo:  end 2");
                }
            }

            @Override
            public <T> void onError(T data) {
            }
        });
    }

    /**
     * Logs the stored tourist in by account with an empty password. Success uses the server
     * progress as it is, without the mapping from 8, then saves, syncs and navigates as an
     * automatic login. Error 2002 sends the tourist to registerExistingTourist. Any other error
     * keeps the local user and navigates with its stored progress, so the app can still be entered
     * offline. It does nothing when currentUser is null.
     */
    public final void loginStoredUser() {
        //login
        if (null != currentUser) {
            showLoadingDialog();
            UserApi userApi = new UserApi();
            userApi.loginWithPassword(currentUser.getAccount(), "", HitFitApplication.getInstance(), new ResultListener() {
                @Override
                public <T> void onSuccess(T data) {
                    dismissLoadDialog();
                    Log.d(TAG, "getPostTourist : onSuccess ");
                    //save to database
                    UserResponse userResponse = (UserResponse) data;
                    if (null != userResponse) {
                        UserData userInfoResponse = userResponse.getData2();
                        loginProgress = userInfoResponse.getProgress();
                        LoginActivity.this.storeUserInfo(userResponse);
                        LoginActivity.this.syncDailyRecords(userResponse);
                        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", currentUser.getUserId());
                        navigateByProgress(userInfoResponse.getProgress(), true);
                    }
                }

                @Override
                public <T> void onError(T data) {
                    dismissLoadDialog();
                    if (null != data && ((BaseResponse) data).getCode() == 2002) {
                        LoginActivity.this.registerExistingTourist();
                    } else {
                        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", LoginActivity.this.currentUser.getUserId());
                        LoginActivity.this.navigateByProgress(LoginActivity.this.currentUser.getProgress(), true);
                    }
                    Log.d(TAG, "getPostTourist : onFail ");
                }
            });
        }
    }

    /**
     * Finds the local user by the server account, or creates one whose userId is that account, and
     * then overwrites its profile with the server data. A gender of "1" maps to true and any other
     * value to false. The height and weight strings go through Float.parseFloat, which throws on
     * null or non-numeric text. The progress comes from loginProgress rather than from the
     * response.
     */
    public final void storeUserInfo(UserResponse userResponse) {
        //save to database
        UserData userInfoResponse = userResponse.getData2();
        UserInfo userInfo = DataManager.getInstance().findUserByAccount(userInfoResponse.getAccount() + "");
        if (null == userInfo) {
            userInfo = new UserInfo();
            userInfo.setUserId(String.valueOf(userInfoResponse.getAccount()));
        }
        userInfo.setWebId(String.valueOf(userInfoResponse.getId()));
        if (CommonUtil.isBlank(userInfoResponse.getLastName())) {
            userInfo.setLastName("");
        } else {
            userInfo.setLastName(userInfoResponse.getLastName());
        }
        if (userInfoResponse.getGender().equals("1")) {
            userInfo.setGender(true);
        } else {
            userInfo.setGender(false);
        }
        userInfo.setHeight(Float.parseFloat(userInfoResponse.getHeight()));
        userInfo.setWeight(Float.parseFloat(userInfoResponse.getWeight()));
        // Builds a java.sql.Date from the birth value read as epoch milliseconds.
        userInfo.setBirthday(new Date(userInfoResponse.getBirth()));
        userInfo.setEmail(userInfoResponse.getAccount());
        userInfo.setAccount(userInfoResponse.getAccount());
        userInfo.setMetricUnit(userInfoResponse.getMetric());
        userInfo.setTempUnit(userInfoResponse.getTempUnit());
        userInfo.setIconUrl(userInfoResponse.getHeadUrl());
        userInfo.setProgress(loginProgress);

        DataManager.getInstance().saveUser(userInfo);
        // Makes this user the current one, which syncDailyRecords relies on when it reads the
        // current user id.
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", userInfo.getUserId());
        DialPushManager.getInstance().clearLoginDevices();
    }

    /**
     * Index 0 highlights the account field, and any other value highlights the password field. The
     * active field gets a 2dp redE1 border and the other goes back to a plain white background.
     */
    public final void setActiveInput(int inputIndex) {
        if (inputIndex == 0) {
            accountInput.setBackground(DrawableUtils.getDocumentRect(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 10), 0, SkinCompatResources.getColor(this, R.color.redE1), SkinCompatResources.getColor(this, R.color.white)));
            passwordInput.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
            // setTextCursorDrawable exists from API 29, so older devices keep their default
            // cursor.
            if (Build.VERSION.SDK_INT >= 29) {
                accountInput.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.et_cursor_drawable));
                passwordInput.setTextCursorDrawable(null);
            }
        } else {
            passwordInput.setBackground(DrawableUtils.getDocumentRect(DensityUtils.dp2px(this, 2), DensityUtils.dp2px(this, 10), 0, SkinCompatResources.getColor(this, R.color.redE1), SkinCompatResources.getColor(this, R.color.white)));
            accountInput.setBackground(DrawableUtils.getDocumentRect(0, DensityUtils.dp2px(this, 10), 0, 0, SkinCompatResources.getColor(this, R.color.white)));
            if (Build.VERSION.SDK_INT >= 29) {
                passwordInput.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.et_cursor_drawable));
                accountInput.setTextCursorDrawable(null);
            }
        }
    }

    public final void updatePasswordVisibility() {
        // The eye toggle is selected while the password is shown as plain text.
        if (!passwordHidden) {
            passwordToggle.setSelected(true);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moves the cursor to the end of the text after the transformation is swapped, so
            // further typing continues at the end.
            passwordInput.setSelection(passwordInput.getText().toString().length());
        } else {
            passwordToggle.setSelected(false);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.getText().toString().length());
        }
    }

    /**
     * Used by Google and Facebook logins. It maps a server progress of 8 to 10 or 9 like saveData
     * does, but it does not compare with local progress. If the response has no data,
     * loginProgress keeps its earlier value. A null response only shows a no-data toast.
     */
    public final void handleLoginResponse(UserResponse userResponse) {
        if (userResponse != null) {
            UserData userInfoResponse = userResponse.getData2();
            if (null != userInfoResponse) {
                if (userInfoResponse.getProgress() == 8) {
                    if (userInfoResponse.getVerify() == 1) {
                        loginProgress = 10;
                    } else {
                        loginProgress = 9;
                    }
                } else {
                    loginProgress = userInfoResponse.getProgress();
                }
            }
            storeUserInfo(userResponse);
            syncDailyRecords(userResponse);
            navigateByProgress(loginProgress, false);
        } else {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.common_no_response_data), Toast.LENGTH_SHORT).show();
        }
    }
}
