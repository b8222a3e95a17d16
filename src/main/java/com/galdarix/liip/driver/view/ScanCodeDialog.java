/*
 * Tells the driver that the chosen abnormal reason needs the machine's serial barcode, either
 * scanned or typed. It offers a "don't remind again" checkbox that is stored through
 * SharedPreferencesUtils.setNoAlert when the dialog is closed with the OK button.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.liip.driver.common.SharedPreferencesUtils;

/**
 * 扫码提示dialog：提醒司机该异常原因需要扫描（或输入）机器条码，可勾选“不再提醒”
 */
public class ScanCodeDialog extends Dialog {
    private Context context;
    private CheckBox noAlertCb;

    public ScanCodeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "提示");
        DialogUi.message(context, root, "该异常原因需要录入机器条码（SN码），请点击扫码按钮扫描机身条码，或手动输入条码");

        noAlertCb = new CheckBox(context);
        noAlertCb.setText("不再提醒");
        LinearLayout.LayoutParams lp = DialogUi.matchWrap();
        int margin = DialogUi.dp(context, 16);
        lp.setMargins(margin, 0, margin, DialogUi.dp(context, 8));
        root.addView(noAlertCb, lp);

        TextView okBtn = DialogUi.buttons(context, root, "我知道了")[0];
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is only ever written as true. Closing with the box unchecked leaves
                // any earlier stored value as it was, and dismissing another way writes nothing.
                if (noAlertCb.isChecked()) {
                    SharedPreferencesUtils.setNoAlert(context, true);
                }
                dismiss();
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }
}
