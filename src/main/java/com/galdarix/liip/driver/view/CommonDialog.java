/*
 * Confirm/cancel dialog that shows a message with two buttons. Either button dismisses the dialog
 * and then calls back to the ClickListenerInterface set through setClicklistener. onCreate sizes
 * the window to 80% of the screen width.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;

/**
 * 是否确定操作dialog
 */
public class CommonDialog extends Dialog {
    private Context context;
    private TextView textView;
    private Button cancel_btn, ok_btn;
    /**
     * Must be set with setClicklistener before either button is tapped, because the click handler
     * calls it without a null check.
     */
    private ClickListenerInterface clickListenerInterface;
    private String message;

    public CommonDialog(@NonNull Context context, @StyleRes int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        textView = (TextView) findViewById(R.id.common_dialog_tv);
        cancel_btn = (Button) findViewById(R.id.common_dialog_cancel_btn);
        ok_btn = (Button) findViewById(R.id.common_dialog_ok_btn);
        textView.setText(message);
        cancel_btn.setOnClickListener(new clickListener());
        // Each button gets its own clickListener instance, and the handler tells them apart by
        // view id.
        ok_btn.setOnClickListener(new clickListener());
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }

    public void setMessage(String str) {
        // Looks the view up itself when onCreate has not yet cached it; otherwise it updates the
        // cached view, replacing the constructor's message.
        if (textView == null) {
            textView = (TextView) findViewById(R.id.common_dialog_tv);
        }
        textView.setText(str);
    }

    public void setClicklistener(ClickListenerInterface clicklistener) {
        this.clickListenerInterface = clicklistener;
    }

    /**
     * Callbacks for the two buttons: doConfirm for OK and doCancel for cancel.
     */
    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this,v);
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // dialog does so after this one is closed.
            dismiss();
            switch (v.getId()) {
                case R.id.common_dialog_cancel_btn://取消
                    clickListenerInterface.doCancel();
                    break;
                case R.id.common_dialog_ok_btn://确定
                    clickListenerInterface.doConfirm();
                    break;
            }
        }
    }
}
