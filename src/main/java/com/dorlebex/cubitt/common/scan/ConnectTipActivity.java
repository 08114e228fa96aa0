/*
 * Shows a web page as a connection tip. onCreate configures a WebView with JavaScript and DOM
 * storage, exposes JsBridge to page scripts under the name goBack, and then calls loadTip. loadTip
 * passes the account id and the type string "1" to setupWebView. setupWebView installs a client
 * that cancels the load on any SSL error, then opens the active account's detail URL with those
 * two values and the app language as query parameters. Page JavaScript can end the activity by
 * calling goBack.close.
 */
package com.dorlebex.cubitt.common.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.dialog.AccountHelper;
import app.net.LoginSession;

public class ConnectTipActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens, so the
        // WebView keeps its size while page inputs have focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(2131492957);

        webView = findViewByIds(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach the bridge as window.goBack; they can call only the methods marked
        // @JavascriptInterface.
        webView.addJavascriptInterface(new JsBridge(this), "goBack");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // NEVER_ALLOW blocks http subresources from loading inside an https page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getIntent().getIntExtra("ActivityType", 0);

        // This client loads every navigation in the same WebView, but it applies only until
        // loadTip runs setupWebView, which installs a different client in its place.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        loadTip();
    }

    /**
     * The object handed to the page. Its constructor ignores the context, and close ignores its
     * code and simply finishes the activity.
     */
    public class JsBridge{
        public JsBridge(Context context) {
        }

        @JavascriptInterface
        public void close(String code) {
            finish();
        }
    }

    /**
     * The account id from AccountHelper as text; it becomes the appId query value.
     */
    public final String getTipText() {
        return String.valueOf(AccountHelper.getAccountId());
    }

    public final void loadTip() {
        setupWebView(String.valueOf(1), getTipText());

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void close(String code){
        finish();
    }
    /**
     * Example: with account id 42, type "1" and language "en", the page loaded is the active
     * account's detail value followed by ?appId=42&type=1&lang=en. The values are concatenated
     * without URL encoding.
     */
    public final void setupWebView(String type, String content){
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load on any certificate error rather than proceeding, so a
                // page with a certificate error is not shown.
                handler.cancel();
            }
        });
        //支持App内部JavaScript交互

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The account's connection-failed page (WebConfig.failed).
        webView.loadUrl(LoginSession.getInstance().getActiveAccount().detail + "?appId=" + content + "&type=" + type + "&lang=" + AccountHelper.getLanguage());
    }
}
