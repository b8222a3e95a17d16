/*
 * Shows the account settings screen, where one click handler routes five views. The password,
 * certification and QR-code entries each open their own screen. Back simply closes this screen.
 * Logout closes it with result code 1000, so the launching activity can tell a logout apart from a
 * plain back.
 */
package com.galdarix.liip.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.liip.driver.R;

/**
 * 账号设置页面
 */
public class AccountSettingsActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView password_modify_btn;//修改密码的点击修改
    private TextView erweima_btn;//点击二维码布局，
    private TextView renzheng_btn;//点击认证状态布局
    private Button logout_btn;//退出登录按钮
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings_activity);
        // Listeners are bound only after setContentView, because findViewById searches the layout
        // that was just inflated.
        initView();

    }

    private void initView() {
        password_modify_btn = (TextView) findViewById(R.id.password_modify_btn);
        password_modify_btn.setOnClickListener(this);
        renzheng_btn = (TextView) findViewById(R.id.renzheng_btn);
        renzheng_btn.setOnClickListener(this);
        erweima_btn = (TextView) findViewById(R.id.erweima_btn);
        erweima_btn.setOnClickListener(this);
        logout_btn = (Button) findViewById(R.id.logout_btn);
        logout_btn.setOnClickListener(this);
        back_btn = (Button) findViewById(R.id.account_back_btn);
        back_btn.setOnClickListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and given a target class only in the branches that open
        // another screen; back and logout never use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.account_back_btn:
                finish();
                break;
            case R.id.password_modify_btn://修改密码按钮
                intent.setClass(this, PasswordModifyActivity.class);
                startActivity(intent);
                break;
            case R.id.renzheng_btn://认证状态
                intent.setClass(this, CertificationActivity.class);
                startActivity(intent);
                break;
            case R.id.erweima_btn://点击显示二维码
                intent.setClass(this, ErweimaActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_btn://退出登录
                // The result is set before finish so the caller's onActivityResult receives 1000;
                // the back branch leaves the default cancelled result.
                setResult(1000);
                finish();
                break;
            default:
                break;
        }

    }
}
