/*
 * Hosts a web page in a WebView with JavaScript, DOM storage, database and geolocation turned on,
 * and shows a progress dialog from each page start until its finish. The back key walks the
 * WebView's history before letting the activity handle it. The on-screen back button closes the
 * activity directly. On destroy the WebView is blanked, detached from its layout and destroyed.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;

public class ZhaoYouActivity extends MyBaseActivity implements View.OnClickListener{


	private ImageButton back_btn;
	WebView mWebview;
	WebSettings mWebSettings;
	ProgressDialog progressDialog;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaoyou);
		// Not cancelable, so the user cannot close it with back or an outside touch;
		// onPageFinished is what closes it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		back_btn = (ImageButton) this.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		mWebview = (WebView) findViewById(R.id.webView2);

		mWebSettings = mWebview.getSettings();
		// 设置支持Js
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);

		// Wide viewport together with overview mode lets pages lay out at their declared width and
		// start zoomed out to fit the screen.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setSupportMultipleWindows(false);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setAppCacheEnabled(true);

		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebSettings.setUserAgentString(mWebSettings.getUserAgentString());
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		VdsAgent.loadUrl(mWebview, "https://lvjy-api.51zhaoyou.com/h5/Rrs");

		mWebview.setWebViewClient(new WebViewClient(){
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				VdsAgent.loadUrl(view, url);
				return true;
			}
		});


		VdsAgent.setWebChromeClient(mWebview, new WebChromeClient());

		// Each page start shows the progress dialog and each page finish cancels it.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("开始加载了");
				VdsAgent.showDialog(progressDialog);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.cancel();
			}
		});


	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this,v);
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back goes to the previous page and the key is consumed;
		// only when there is none does the activity handle the key and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
			mWebview.goBack();// 返回上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The page is blanked and its history cleared before detaching, and the view is removed
		// from its parent before destroy() so the layout does not keep a destroyed view.
		if (mWebview != null) {
			mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebview.clearHistory();

			((ViewGroup) mWebview.getParent()).removeView(mWebview);
			mWebview.destroy();
			mWebview = null;
		}
		super.onDestroy();
	}




}
