/*
 * Opens a WebView with JavaScript, DOM storage and a "goBack" bridge whose close method lets the
 * page finish the activity. onCreate first sets mixed content to never allowed and installs a
 * client that keeps link loads inside the view. loadDefaultPage then calls configureWebView, which
 * replaces that client with one that cancels every SSL error and switches mixed content to always
 * allowed, so the settings from configureWebView are the ones that remain.
 */
package com.dorlebex.cubitt.main.side;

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

public class TroubleshootingActivity extends BaseActivity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public void close(String url) {
        finish();
    }

    public final void loadDefaultPage() {

        int lang = 1;
        configureWebView(String.valueOf(lang));
    }

    public final void configureWebView(String str) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops any page load whose certificate fails validation rather than
                // going ahead with it.
                sslErrorHandler.cancel();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(R.layout.activity_feedback_new);
        webView = findViewByIds(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new TroubleshootingJsBridge(TroubleshootingActivity.this), "goBack");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getIntent().getIntExtra("ActivityType", 0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        loadDefaultPage();
    }

    // Bridge exposed to the page's scripts as "goBack"
    public class TroubleshootingJsBridge {
        /**
         * The context argument is not kept; close acts on the enclosing activity.
         */
        public TroubleshootingJsBridge(Context context) {
        }

        @JavascriptInterface
        public void close(String url) {
            // Runs when page script calls goBack.close(...), finishing the activity.
            finish();
        }
    }
}
