/*
 * Shows one blog post in a WebView. onCreate configures the view (DOM storage, JavaScript, a
 * "goBack" bridge, mixed content), reads the post id from the Intent, then loadBlog builds the
 * page URL from the active account's name and loads it. setupWebView installs its own
 * WebViewClient, which replaces the one set in onCreate. From then on the only client in place is
 * the one that cancels on certificate errors.
 */
package com.dorlebex.cubitt.blog;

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

import app.net.LoginSession;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

public class BlogActivity extends BaseActivity {

  public WebView webView;
  /**
   * Post id appended to the URL; stays 0 when the Intent carries no "blogId" extra.
   */
  public int blogId = 0;

  // Exposed to the page as "goBack"; close() finishes the activity.
  public class JsBridge {

    /**
     * The context argument is not stored; close reaches the outer activity's finish directly.
     */
    public JsBridge(Context context) {
    }

    @JavascriptInterface
    public void close(String toastMessage) {
      finish();
    }
  }

  /**
   * The toastMessage argument is ignored; the call only finishes the activity.
   */
  @SuppressLint("SetJavaScriptEnabled")
  public void close(String toastMessage) {
    finish();
  }

  public final void setupWebView() {
    webView.setWebViewClient(
        new WebViewClient() {
          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler,
              SslError error) {
            //证书错误时取消加载
            handler.cancel();
          }
        }
    );
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    String accountName = LoginSession.getInstance().getActiveAccount().getAccountName();
    // For blogId 42 the URL is the account name followed by "?id=42", so the account name is the
    // base of the address.
    String url = accountName + "?id=" + blogId;
    webView.loadUrl(url);
  }

  public final void loadBlog() {
    setupWebView();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //弹跳弹出键盘，布局上移
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    int layoutResID = R.layout.activity_blog;
    addContentView(layoutResID);
    webView = findViewByIds(R.id.webview);
    WebSettings webSettings = webView.getSettings();
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new JsBridge(this), "goBack");
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    if (Build.VERSION.SDK_INT >= 21) {
      //5.0+才有此方法
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    // Read before loadBlog runs, because setupWebView puts blogId into the URL.
    blogId = getIntent().getIntExtra("blogId", 0);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // Loads the requested URL in this same view.
          view.loadUrl(request.getUrl().toString());
        } else {
          view.loadUrl(request.toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
      }
    });
    loadBlog();
  }
}
