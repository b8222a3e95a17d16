/*
 * Shows a web page in a WebView under a title bar, with the address and title taken from the "url"
 * and "title" intent extras. onCreate sets everything up. The back key first walks back through
 * the WebView's history. The back icon always closes the screen at once.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 租车（首页广告位）：打开广告配置的链接（"url"），标题为 "title"
 */
public class RentACarActivity extends MyBaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "租车" : title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links the page opens load inside this WebView instead of
        // being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // With no "url" extra the WebView stays blank; nothing else reports the problem.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key leaves the activity only once the page history is used up, so a user deep
        // in the site steps back page by page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
