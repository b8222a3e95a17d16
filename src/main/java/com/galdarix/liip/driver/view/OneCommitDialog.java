/*
 * A prompt with the title "提示", a message given at construction and a single confirm button.
 * Tapping it first dismisses the dialog and then calls doConfirm if a listener is set.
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
 * 只有一个“确定”按钮的提示dialog，点确定后关闭并回调
 */
public class OneCommitDialog extends Dialog {
    private Context context;
    /**
     * Fixed when the dialog is created; it is shown by DialogUi.message in onCreate.
     */
    private String message;
    private ClickListenerInterface clickListenerInterface;

    public OneCommitDialog(@NonNull Context context, @StyleRes int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogUi.root(context);
        DialogUi.title(context, root, "提示");
        DialogUi.message(context, root, message);
        TextView okBtn = DialogUi.buttons(context, root, "确定")[0];
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets doConfirm open another dialog or close the
                // screen after this one is already gone.
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        setContentView(root);
        DialogUi.fitWidth(this, context, 0.8f);
    }

    /**
     * May be left unset; the button then only closes the dialog.
     */
    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }
}
