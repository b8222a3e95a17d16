/*
 * A warning asking the user to check the amount with the customer before a payment QR code is
 * generated, with cancel and confirm buttons. Confirm always dismisses first and then calls
 * doConfirm. Cancel hands the dialog itself to doCancel, which decides whether to close it, and
 * dismisses directly only when no listener is set.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 收款前的警告dialog：确认后生成收款二维码
 */
public class PaymentWarningDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public PaymentWarningDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "警告");
        DialogUi.message(context, root, "请与客户核对收款金额，确认无误后再生成收款二维码，是否继续？");
        TextView[] buttons = DialogUi.buttons(context, root, "取消", "确定");
        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // The dialog is passed in so the listener can dismiss it; if the listener does
                    // not, it stays on screen.
                    clickListenerInterface.doCancel(PaymentWarningDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog whether or not a listener exists, before the listener
                // runs.
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }

    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        /**
         * Receives this dialog so the implementation controls whether and when it closes.
         */
        void doCancel(Dialog dialog);
    }
}
