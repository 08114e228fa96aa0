/*
 * Shows a web page inside a WebView and lets the page close the screen through a JavaScript
 * bridge. onCreate inflates the layout, turns on DOM storage, database storage and JavaScript,
 * registers the bridge under the name "goBack", and installs a client that loads each navigation
 * in the same WebView. It then calls loadTip, which reads the account id and language and hands
 * them to configureWebView. configureWebView builds the address from the active account's URL plus
 * query parameters and loads it.
 */
package com.dorlebex.cubitt.main.side.leaderboard.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import device.model.DeviceWebInfo;

import app.config.SyncController;
import app.dialog.AccountHelper;
import app.net.LoginSession;

public class GameTipActivity extends BaseActivity {

    /**
     * Assigned in onCreate; loadTip and configureWebView read it, so they must not run before
     * onCreate has found the view.
     */
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public void close(String appId) {
        this.finish();
    }

    public class JsBridge {
        public JsBridge(Context cx) {
        }

        @JavascriptInterface
        public void close(String appId) {
            // Finishes the outer activity; the appId argument is not read.
            GameTipActivity.this.finish();

        }
    }

    public final String getLang() {
        // Appending "" turns the returned language value into its String form.
        return AccountHelper.getLanguage() + "";
    }

    public final void loadTip() {
        // Same String conversion for the account id, which becomes the appId query parameter.
        String id = LoginSession.getInstance().getAccountId() + "";
        // Passed on as lang, but the URL in configureWebView reads AccountHelper.getLanguage()
        // directly rather than this parameter.
        String lang = getLang();
        configureWebView(id, lang);
    }

    /**
     * Runs after onCreate's settings. This WebViewClient replaces the one set there, and
     * NEVER_ALLOW is set again, so these are the ones in effect while the page loads.
     */
    public final void configureWebView(String id, String lang) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel(); // 证书错误时取消加载
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // "?" is always appended, so the account URL is expected to carry no query of its own.
        // Example: base URL U, id 42, language en gives "U?appId=42&lang=en".
        String url = LoginSession.getInstance().getActiveAccount().getUrl()+"?" + "appId=" + id  +"&lang="+ AccountHelper.getLanguage();
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        // Device and project ids are added only when SyncController has device info; otherwise the
        // URL ends at the lang parameter.
        if (deviceWebInfo != null) {
            url += "&deviceId="+deviceWebInfo.getDevice_id()+"&projectId="+deviceWebInfo.getProjectId();
        }
        // Logs the full URL, account and device ids included, at verbose level.
        Log.v("TIP_TEST_1", url);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(R.layout.config_game_tip);


        // The content view must be added first, or the lookup finds nothing.
        webView = findViewByIds(R.id.mine_game_tip_wv);

        // 开启 dom storage
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDomStorageEnabled(true);
        // 开启 DatabaseStorage 数据库存储
        mWebSettings.setDatabaseEnabled(true);
        // 开启 javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 添加js交互接口类，并起别名 goBack
        webView.addJavascriptInterface(new JsBridge(this), "goBack");

        //某些页面的打开需要设置为true 弹出新的页面
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Mixed-content mode exists from Lollipop (API 21) on; the guard keeps the call off older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上禁止混合内容加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        getIntent().getIntExtra("ActivityType", 0);


         //防止加载网页时调起系统浏览器
         webView.setWebViewClient(new WebViewClient() {
             @Override
             public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                 // Each navigation the page triggers is loaded into this same WebView with
                 // loadUrl, so links do not open another browser.
                 if (Build.VERSION.SDK_INT >= 21) {
                     view.loadUrl(request.getUrl().toString());
                 } else {
                     view.loadUrl(request.toString());
                 }
                 return super.shouldOverrideUrlLoading(view, request);
             }
         });

        // Runs after the bridge is added, so the page loaded here can already reach goBack.
        loadTip();

    }
}
