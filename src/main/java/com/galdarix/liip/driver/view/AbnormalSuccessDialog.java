/*
 * Shows a dialog with a caller-supplied message and one confirm button that dismisses it; onCreate
 * sizes the window to 80% of the screen width.
 */
package com.galdarix.liip.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.liip.driver.R;

/**
 * 异常件提交成功dialog
 */
public class AbnormalSuccessDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so onCreate can read the display metrics when sizing the window.
     */
    private Context context;
    private String text;
    public AbnormalSuccessDialog(Context context, String text, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.text = text;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_abnormal_success);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 80% of the screen width in pixels, truncated to an int: a 1080-pixel-wide
        // screen gives 864.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
        initView();
    }
    private void initView() {
        // The message is applied only here, so the text passed to the constructor appears once the
        // dialog is created.
        findViewById(R.id.success_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.text)).setText(text);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.success_btn:
                dismiss();
                break;

        }
    }

}
