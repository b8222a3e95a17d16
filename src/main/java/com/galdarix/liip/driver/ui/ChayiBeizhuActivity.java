/*
 * Shows the simple-text layout under the title "差异备注" with a back arrow that finishes the
 * activity; no content is filled in and nothing is submitted.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 差异备注（旧版签收弹窗）
 */
public class ChayiBeizhuActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.tv_title)).setText("差异备注");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
