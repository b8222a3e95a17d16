/*
 * Shows the app name and the installed versionName in the shared simple-text layout, with a back
 * arrow that finishes the activity.
 */
package com.galdarix.liip.driver.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 关于我们：应用名称与版本（旧版首页菜单）
 */
public class AboutActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        // Stays empty if the package lookup fails, so the label then ends right after "版本号：".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + "\n版本号：" + version);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
