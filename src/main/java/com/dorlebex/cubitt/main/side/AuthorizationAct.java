/*
 * Shows an authorization page in which a WebView loads, as its URL, the string held in the active
 * account's name field. The user's choice is stored under the "AUTHORIZATION" preference: agree
 * stores true and disagree stores false, and each then closes the screen. Back closes the screen
 * without storing anything.
 */
package com.dorlebex.cubitt.main.side;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.PrefsUtils;
import app.net.LoginSession;

public class AuthorizationAct extends BaseActivity implements View.OnClickListener {
    public RelativeLayout agreeLayout;
    public RelativeLayout disagreeLayout;
    public ImageView backButton;
    public TextView titleText;
    public WebView webView;

    /**
     * Views must be found before the title and page are set and the listeners are attached. All
     * three buttons share onClick.
     */
    public final void initViews() {
        backButton = findViewById(2131296615);
        titleText = findViewById(2131297871);
        agreeLayout = findViewById(2131297220);
        disagreeLayout = findViewById(2131297221);
        webView = findViewById(2131297982);
        //设置标题
        titleText.setText(getResources().getString(2131755038));
        //WebView加载web资源
        webView.loadUrl(LoginSession.getInstance().getActiveAccount().name);

        backButton.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        disagreeLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492900);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ID; any other ID does nothing.
        switch (v.getId()){
            case 2131296615: //返回
                finish();
                break;
            case 2131297220:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "AUTHORIZATION", true);
                finish();
                break;
            case 2131297221:
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "AUTHORIZATION", false);
                finish();
                break;
        }
    }


}
