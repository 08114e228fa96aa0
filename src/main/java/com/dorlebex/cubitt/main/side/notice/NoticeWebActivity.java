/*
 * Shows a web page whose URL arrives as the "url" intent extra, with JavaScript and DOM and
 * database storage turned on and mixed content blocked. onCreate configures the settings and
 * registers a JsBridge under the name goBack, so page script can close the activity. It then reads
 * the URL and calls init, which runs setupWebView to install the final WebViewClient and load the
 * page. Order matters: the client installed in setupWebView replaces the one set in onCreate, so
 * its SSL handling is what stays in effect.
 */
package com.dorlebex.cubitt.main.side.notice;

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

public class NoticeWebActivity extends BaseActivity {

    public WebView webView;
    public String url;

    /**
     * 關閉
     *
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void close(String id) {
        finish();
    }


    /**
     * init webView
     */
    public final void init() {
        setupWebView();
    }

    /**
     * setup webView
     */
    public final void setupWebView(){
        // Any certificate error cancels the load instead of proceeding.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
                handler.cancel();// Android默认的处理方式
            }
        });
        // Android 默认不支持JS , 需要设置支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // With no "url" extra, nothing is loaded and the view stays blank.
        if (url!=null)
            webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(R.layout.activity_web_notice);

        // The lookup follows addContentView, which supplies the layout containing R.id.webView.
        webView = findViewByIds(R.id.webView);

        WebSettings webSettings = webView.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        //添加js接口
        webView.addJavascriptInterface(new JsBridge(NoticeWebActivity.this), "goBack");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * Android 5.0+：不加载http/https混合内容
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Read after the settings are applied but before init, which is where the page is loaded.
        url = getIntent().getStringExtra("url");

        Log.d(TAG, "onCreate: "+url);

        // Loads each navigated URL back into this same view; setupWebView later installs another
        // client over this one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        init();
    }

    /**
     * A non-static inner class, so close can call the enclosing activity's finish; page script
     * reaches it as goBack.close(id).
     */
    public class JsBridge {

        public JsBridge(Context context) {

        }

        /**
         * The annotation makes this method callable from page script through the goBack name.
         */
        @JavascriptInterface
        public void close(String id) {
            finish();
        }

    }
}
