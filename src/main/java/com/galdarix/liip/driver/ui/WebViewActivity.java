/*
 * Shows a web page whose address and heading come from the launching Intent's "url" and "title"
 * extras, inside a WebView configured in onCreate. Pages are loaded through VdsAgent.loadUrl. A
 * progress dialog covers each page load from start to finish. The hardware back key steps back
 * through the WebView's history before it leaves the activity. onDestroy blanks, detaches and
 * destroys the WebView so it does not outlive the activity.
 */
package com.galdarix.liip.driver.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;

public class WebViewActivity extends MyBaseActivity implements View.OnClickListener {
	ProgressDialog progressDialog;
	private ImageButton back_btn;
	WebView mWebview;
	WebSettings mWebSettings;
	TextView tvTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		progressDialog = new ProgressDialog(WebViewActivity.this);
		// Not cancelable, so the dialog stays up until onPageFinished cancels it.
		progressDialog.setCancelable(false);

		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		mWebview = (WebView) WebViewActivity.this
				.findViewById(R.id.webView2);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		mWebSettings = mWebview.getSettings();

		// mWebview 初始化
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		//页面适应手机屏幕宽度
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setSupportMultipleWindows(false);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Sets the agent string to the value the settings already report, which leaves it
		// unchanged.
		mWebSettings.setUserAgentString(mWebSettings.getUserAgentString());

		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");

		tvTitle.setText(title);

		VdsAgent.loadUrl(mWebview, url);

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				VdsAgent.loadUrl(view, url);
				return true;
			}
		});

		// 定义Web浏览器
		VdsAgent.setWebChromeClient(mWebview, new WebChromeClient());

		// The dialog is shown at each page start and cancelled at each page finish, so it also
		// covers pages reached by following links.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				VdsAgent.showDialog(progressDialog);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.cancel();
			}
		});

	}

	// 处理返回按钮

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent backintent = new Intent();

		switch (v.getId()) {

			// The on-screen back button finishes at once. The back key instead steps back through
			// page history first.
			case R.id.back_btn:
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The WebView only handles the back key while it has history. Otherwise default handling
		// runs and closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
			mWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 当不用webview的时候，要调用该方法释放内存
	 */
	@Override
	protected void onDestroy() {
		if (mWebview != null) {
			// An empty page is loaded first to stop the current content. The view is then removed
			// from its parent and only then destroyed.
			mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebview.clearHistory();
			((ViewGroup) mWebview.getParent()).removeView(mWebview);
			mWebview.destroy();
			// Nulling the field makes a repeated call skip this block.
			mWebview = null;
		}
		super.onDestroy();
	}

}
