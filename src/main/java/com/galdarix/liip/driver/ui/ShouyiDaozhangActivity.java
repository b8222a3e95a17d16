/*
 * Shows a static screen titled "到账收益" with the simple text layout, and closes when the back icon
 * is tapped.
 */
package com.galdarix.liip.driver.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 到账收益（旧版首页菜单）
 */
public class ShouyiDaozhangActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title and back icon are wired; the layout's other content is left as the layout
        // defines it.
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.tv_title)).setText("到账收益");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
