/*
 * Shows a web document in a WebView and reports how long it stayed open. onCreate records the open
 * time. finish() measures the elapsed time and, for type 0 with a positive coursewareId, posts
 * event 1004 before the activity closes.
 */
package com.galdarix.liip.driver.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.common.Formatter;
import com.galdarix.liip.driver.eventbus.Event;
import com.galdarix.liip.driver.ui.MyBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 文档查看：课件文档（type 0）或考试记录（type 1），"url" 为文档地址。
 * 离开文档课件时，把本次阅读的起止时间和时长（秒）连同 "coursewareId" 以事件 1004 交给课程目录上传学习记录
 */
public class LearnFileActivity extends MyBaseActivity implements View.OnClickListener {

    private WebView webView;
    private int type;
    private int coursewareId;
    /**
     * Wall-clock milliseconds taken in onCreate; the start of the reading span sent by finish().
     */
    private long start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        String url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        coursewareId = getIntent().getIntExtra("coursewareId", 0);
        start = System.currentTimeMillis();
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "考试记录" : "课件");
        findViewById(R.id.iv_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // A missing or empty url leaves the page blank.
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
    public void finish() {
        // isFinishing() is still false on the first call, so a second finish() while already
        // closing posts nothing more. Exam records (type 1) and a zero id never post.
        if (type == 0 && coursewareId > 0 && !isFinishing()) {
            long end = System.currentTimeMillis();
            // The duration is in whole seconds, truncated: 95,800 ms becomes "95".
            EventBus.getDefault().post(new Event(1004)
                    .setObj1(Formatter.getYMDHMSDate(start))
                    .setObj2(Formatter.getYMDHMSDate(end))
                    .setObj3(String.valueOf((end - start) / 1000))
                    .setObj4(coursewareId));
        }
        super.finish();
    }
}
