/*
 * Hosts a web feedback page in a WebView. onCreate enables JavaScript and storage, registers a
 * FeedBackJsBridge under the name "goBack", keeps link loads inside the view and loads the URL
 * from the launching intent's "url" extra. When the page asks for a file, the WebChromeClient
 * stores the page's callback in uploadMessageLollipop and opens an image chooser with request code
 * 17. onActivityResult routes the answer back through handleFileChooserResult, which answers and
 * clears that callback. The page closes itself, shows upload-status toasts and opens the report
 * confirmation dialog through the bridge's methods.
 */
package com.dorlebex.cubitt.main.side;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.analytics.AnalyticsEvents;
import app.dialog.DialogManager;

public class NewFeedBackActivity extends BaseActivity {
    /**
     * Single-URI file callback; onActivityResult answers it only when uploadMessageLollipop is
     * null, then clears it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Callback from the page's file input, set by onShowFileChooser and answered and cleared in
     * handleFileChooserResult; non-null means a chooser request is still waiting.
     */
    public ValueCallback<Uri[]> uploadMessageLollipop;
    public WebView webView;

    /**
     * Activity-side counterpart of the bridge's close; the page cannot call it, since only the
     * bridge object is registered with the WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void close(String url) {
        finish();
    }

    public final void loadUrlFromIntent() {
        // The launching intent must supply the page address under the "url" extra.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    // Hands the picked files back to the page's file input
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only answers the image chooser started with request code 17, and only while a page
        // request is waiting; any other result is left alone.
        if (requestCode != 17 || uploadMessageLollipop == null) {
            return;
        }
        Uri[] resultUris = null;
        // resultCode -1 is RESULT_OK; on cancel or with no data resultUris stays null, which tells
        // the page no file was chosen.
        if (resultCode == -1 && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                resultUris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    resultUris[i] = clipData.getItemAt(i).getUri();
                }
            }
            // A single-pick data string overrides the clip list: if an intent carries both, e.g. a
            // clip of 3 items and one data URI, the page gets only the one data URI.
            if (dataString != null) {
                resultUris = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageLollipop.onReceiveValue(resultUris);
        // Cleared so a later result with code 17 is not delivered to a callback that was already
        // answered.
        uploadMessageLollipop = null;
    }

    public final void openFileChooser() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        // Chooser limited to openable image content; code 17 ties the result back to
        // handleFileChooserResult.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 17);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void logStatus(String str, int errno) {
        // errno 0 means the upload succeeded, so confirm and leave the page; any other value shows
        // the failure toast and keeps the page open.
        if (errno == 0) {
            Toast.makeText(NewFeedBackActivity.this, getString(R.string.chatbot_upload_log_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(NewFeedBackActivity.this, getString(R.string.chatbot_upload_log), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && (uploadMessage != null || uploadMessageLollipop != null)) {
            // Computed for the single-URI callback; null on cancel or when no intent came back.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // The multi-URI callback takes precedence and gets the full ClipData and data-string
            // handling; the single-URI one receives only data.getData().
            if (uploadMessageLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, data);
                return;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan rather than resize when the keyboard opens, so the focused input on the page stays
        // visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        addContentView(R.layout.activity_feedback_new);
        webView = findViewByIds(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.goBack, e.g. goBack.close(...).
        webView.addJavascriptInterface(new FeedBackJsBridge(NewFeedBackActivity.this), "goBack");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the page may not load plain http resources when it is served over https.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        getIntent().getIntExtra("ActivityType", 0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links are loaded again into this same WebView rather than handed to another app.
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser opens; returning true tells the
                // WebView this activity will answer it.
                uploadMessageLollipop = filePathCallback;
                NewFeedBackActivity.this.openFileChooser();
                return true;
            }
        });
        loadUrlFromIntent();
        this.sendFirebase(AnalyticsEvents.FEEDBACK_PAGE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void unsolved(String str) {
        DialogManager.getInstance().showConfirmDialog(NewFeedBackActivity.this, getString(R.string.common_hint),
                getString(R.string.chatbot_report_tips), getString(R.string.common_send));
        // Confirming dismisses every dialog and closes the page; cancelling only dismisses.
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                finish();
            }
        });
    }

    // Bridge exposed to the page's scripts as "goBack"
    public class FeedBackJsBridge {
        public Context context;

        public FeedBackJsBridge(Context context) {
            this.context = context;
        }

        // The page calls these on the bridge's own thread, so dialogs and toasts are posted to the main thread.
        @JavascriptInterface
        public void unsolved(String str) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DialogManager.getInstance().showConfirmDialog(NewFeedBackActivity.this, getString(R.string.common_hint),
                            getString(R.string.chatbot_report_tips), getString(R.string.common_send));
                    DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

                        @Override
                        public void onConfirm() {
                            DialogManager.getInstance().dismissAll();
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            DialogManager.getInstance().dismissAll();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void logStatus(int i, int errno) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same rule as the activity's logStatus: errno 0 shows the success toast and
                    // finishes, any other value only shows the failure toast.
                    if (errno == 0) {
                        Toast.makeText(context, getString(R.string.chatbot_upload_log_success), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, getString(R.string.chatbot_upload_log), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void close(String deviceId) {
            // Closes the page at once, without going through handler like the other two bridge
            // methods.
            finish();
        }
    }
}
