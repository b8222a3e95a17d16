/*
 * Shows the page whose address arrives in the url extra, in a WebView with JavaScript and zoom
 * enabled; the back view closes the activity.
 */
package com.tt.haiersign;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.URLDecoder;

public class WebViewActivity extends Activity {
	TextView titleView;
	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		this.titleView = (TextView) findViewById(R.id.text_title);
		this.webView = (WebView) findViewById(R.id.webview);
		String url = this.getIntent().getExtras().getString("url");
		Log.e("url", url);
		loadPage(url);
		
		//关闭页面
		findViewById(R.id.content_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void loadPage(String url){
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(true);
	    this.webView.getSettings().setBuiltInZoomControls(true);
	    this.webView.getSettings().setUseWideViewPort(true);
	    // SINGLE_COLUMN layout together with wide viewport and overview mode fits page content to
	    // the screen width.
	    this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//关键点
	    this.webView.getSettings().setLoadWithOverviewMode(true);
	    this.webView.setWebViewClient(new WebViewClient()
	    {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
	            // Returning false keeps every link navigation inside this WebView rather than
	            // handing it to another app.
	            return false;
	        }
	    }
	    );
	    // The address is decoded once before loading, so percent-escapes in the extra become plain
	    // characters; the one-argument URLDecoder.decode uses the platform default charset.
	    webView.loadUrl(URLDecoder.decode(url));
	}
}
