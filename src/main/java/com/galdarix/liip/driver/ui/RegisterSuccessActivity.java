/*
 * Confirmation screen after registration: its button reopens the login screen, and the back arrow
 * only closes this page.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 注册成功：提示后回到登录页（注册时已保存手机号和密码）
 */
public class RegisterSuccessActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        ((TextView) findViewById(R.id.tv_title)).setText("注册成功");
        ((TextView) findViewById(R.id.tv_content)).setText("恭喜您，注册成功！");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP closes any activities stacked above an existing LoginActivity in the
                // task, so that login page comes back on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This page is also finished, so it is removed even when no earlier LoginActivity
                // existed.
                finish();
                break;
        }
    }
}
