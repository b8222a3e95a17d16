/*
 * Shows the web page given by the intent's URL inside a layout built in code: a toolbar with a
 * back icon, a horizontal progress bar, and a WebView filling the rest. http and https links stay
 * in the WebView; other schemes go to the system as ACTION_VIEW intents. Back walks the page
 * history before closing. The toolbar shows the intent's title when one is given, otherwise the
 * page's own title as it arrives. The WebView is detached and destroyed when the activity ends.
 */
package com.milavan.wireless.im.ui.support;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.milavan.wireless.im.ui.R;

/**
 * 网页页面：打开消息中的链接（extra webview_url），标题为 extra hybrid_title，没有时用网页标题。
 */
public class HybridActivity extends AppCompatActivity {

    public static final String KEY_URL = "webview_url";
    public static final String KEY_TITLE = "hybrid_title";

    private WebView webView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Title from the intent; while it is empty, onReceivedTitle may set the toolbar from the page.
     */
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Horizontal style with a maximum of 100, so it shows the 0 to 100 load progress reported
        // by the chrome client.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        // Height 0 with weight 1 makes the WebView take all the space left below the toolbar and
        // progress bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Returning false lets the WebView load web links itself.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                // tel:、mailto: 等交给系统处理
                try {
                    // If no app can open the link, the exception is dropped; returning true still
                    // stops the WebView from trying to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException ignore) {
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again when a new load reports less, such as
                // 30.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title from the intent always wins; page titles only fill in when none was
                // given.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    toolbar.setTitle(pageTitle);
                }
            }
        });

        // The clients are set before this check; an empty URL closes the page without loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView's history first; the activity closes only when there is
        // no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detached from its parent before destroy, and the field is then cleared so the null
            // check in onBackPressed holds afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
