/*
 * Shows a FAQ web page in a WebView and lets the page close the screen or send the user to
 * FeedBackActivity. onCreate sets up storage, JavaScript and a bridge object, then loadFaq builds
 * the URL from the account id, the language and, when a device is bound, its device id. The page
 * calls back through JsBridge, registered as goBack: close finishes the activity, and unsolved
 * shows a confirm dialog whose confirm opens the feedback form. Time spent on the page is reported
 * when the activity is destroyed.
 */
package com.dorlebex.cubitt.main.side;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.analytics.AnalyticsEvents;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.dialog.AccountHelper;
import app.dialog.DialogManager;
import app.config2.ApiConfig;
import app.net.LoginSession;

public class NewFaqActivity extends BaseActivity {
    public WebView faqWebView;

    @SuppressLint({"SetJavaScriptEnabled"})
    public void close(String message) {
        Log.d(this.TAG, "close:1 ");
        this.finish();
    }

    public final String getLanguage() {
        return String.valueOf(AccountHelper.getLanguage());
    }

    /**
     * The account id is passed as the appId value. The device id is added only when a device is
     * bound.
     */
    public final void loadFaq() {
        DeviceWebInfo boundDevice = SyncController.getInstance().getDeviceWebInfo();
        if (boundDevice != null) {
            this.loadFaqUrl(String.valueOf(LoginSession.getInstance().getAccountId()), this.getLanguage(), String.valueOf(boundDevice.getDevice_id()));
        } else {
            this.loadFaqUrl(String.valueOf(LoginSession.getInstance().getAccountId()), this.getLanguage(), null);
        }

    }

    public final void loadFaqUrl(String appId, String language, String deviceId) {
        // SSL errors cancel the load instead of proceeding. A WebView keeps one client, so this
        // one replaces the client set in onCreate.
        this.faqWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        this.faqWebView.getSettings().setJavaScriptEnabled(true);
        // Blocks plain HTTP subresources on an HTTPS page.
        this.faqWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        String url;
        // Test mode uses the fixed test gateway page, and otherwise the active account's web URL
        // is the base. For example, appId 42 with language 3 gives base?appId=42&lang=3, and
        // &deviceId=7 is added when a device id is given.
        if (new ApiConfig().isTestMode()) {
            url = "https://gateway.vendor" +
                    ".example/test/web/faq/faq.html?appId=" + appId + "&lang=" + AccountHelper.getLanguage();
        } else {
            url = LoginSession.getInstance().getActiveAccount().getWebUrl() + "?appId=" + appId + "&lang=" + AccountHelper.getLanguage();
        }

        if (deviceId != null) {
            url = url + "&deviceId=" + deviceId;
        }

        Log.v("DEV_TEST_1", url);
        this.faqWebView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 32 is SOFT_INPUT_ADJUST_PAN, so the window pans rather than resizes when the keyboard
        // opens.
        this.getWindow().setSoftInputMode(32);
        this.addContentView(R.layout.activity_new_faq);
        this.faqWebView = this.findViewByIds(R.id.wv_);
        // Clearing the cache, disk files included, makes each visit fetch the page again.
        this.faqWebView.clearCache(true);
        WebSettings settings = this.faqWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        WebView webView = this.faqWebView;
        JsBridge bridge = new JsBridge(this);
        // The page reaches the bridge as window.goBack, for example goBack.unsolved(...).
        webView.addJavascriptInterface(bridge, "goBack");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 1 is MIXED_CONTENT_NEVER_ALLOW, the same setting loadFaqUrl applies later.
            this.faqWebView.getSettings().setMixedContentMode(1);
        }

        this.getIntent().getIntExtra("ActivityType", 0);
        this.faqWebView.setWebViewClient(new WebViewClient() {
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
        this.loadFaq();
        this.sendFirebase(AnalyticsEvents.FAQ_PAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the time spent on the page under faq_page_stay.
        this.sendFirebaseTime("faq_page_stay");
    }

    /**
     * Clears any open dialogs first so that only this confirm shows. Confirming closes it and
     * opens FeedBackActivity on top of the FAQ page.
     */
    public void showFeedBack() {
        DialogManager.getInstance().dismissAll();
        DialogManager.getInstance().showConfirmDialog(this, this.getString(R.string.success_activity_feedback_message), this.getString(R.string.go_to_feedback), this.getString(R.string.cancel));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                startActivity(new Intent(NewFaqActivity.this, FeedBackActivity.class));
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public void unsolved(String message) {
        Log.d(this.TAG, "close:2 ");
        this.finish();
    }

    /**
     * Methods marked JavascriptInterface are callable from the page loaded in faqWebView.
     */
    public class JsBridge {
        public JsBridge(Context context) {
        }

        @JavascriptInterface
        public void close(String message) {
            Log.d(NewFaqActivity.this.TAG, "close: ");
            NewFaqActivity.this.finish();
        }

        // The page calls this on the bridge's own thread, so the dialog is posted to the main thread.
        @JavascriptInterface
        public void unsolved(String message) {
            Log.d(NewFaqActivity.this.TAG, "unsolved: ");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NewFaqActivity.this.showFeedBack();
                }
            });
        }
    }
}
