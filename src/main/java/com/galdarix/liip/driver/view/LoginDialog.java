/*
 * A message dialog saying the account is already bound to another device. It reads the stored
 * phone number from SharedPreferencesUtils when created and puts it into the text. The single
 * button only dismisses; there is no callback.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.common.SharedPreferencesUtils;

/**
 * 登录时账号已绑定其他设备（TOKENERROR）的提示dialog：本机不能登录，需解除原设备绑定后重新登录
 */
public class LoginDialog extends Dialog {
    private Context context;

    public LoginDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phoneNum = SharedPreferencesUtils.getPhoneNum(context);
        // A null or empty stored number switches to the generic "您的账号" wording; otherwise the text
        // reads "账号" plus the number.
        String account = TextUtils.isEmpty(phoneNum) ? "您的账号" : "账号" + phoneNum;
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "登录提示");
        DialogUi.message(context, root, account + "已在其他手机上登录并绑定设备，本机无法登录。\n请联系调度人员解除原设备绑定后重新登录。");
        // As the only, and so last, button it gets the accent colour.
        TextView okBtn = DialogUi.buttons(context, root, "确定")[0];
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }
}
