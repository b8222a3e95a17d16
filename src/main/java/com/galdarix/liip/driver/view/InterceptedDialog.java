/*
 * Shows an 80%-wide dialog with a keep-sign button and a close button, and forwards each press to
 * a ClickListenerInterface set through setClicklistener. keep_sign_btn calls doConfirm and
 * cancel_btn calls doCancel. The dialog never dismisses itself on either press, so closing is up
 * to the listener.
 */
package com.galdarix.liip.driver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.galdarix.liip.driver.R;
import com.galdarix.liip.driver.model.OrderDetailsListModel;

public class InterceptedDialog extends Dialog {
    private Context context;
    private OrderDetailsListModel order;
    /**
     * Must be set before either button is pressed, since both handlers call it directly.
     */
    private ClickListenerInterface mListener;
    private Button keep_sign_btn;
    private ImageButton cancel_btn;
    private Activity activity;

    public InterceptedDialog(@NonNull Context context, @StyleRes int themeResId, OrderDetailsListModel order, Activity activity) {
        super(context, themeResId);
        this.context = context;
        this.order = order;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_intercepted);
        keep_sign_btn = (Button) findViewById(R.id.keep_sign_btn);
        cancel_btn = (ImageButton) findViewById(R.id.cancel_btn);
        keep_sign_btn.setOnClickListener(new clickListener());
        cancel_btn.setOnClickListener(new clickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a screen 1440 pixels wide gives a window (int)(1440 * 0.8) = 1152 pixels
        // wide.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.mListener = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doCancel();
        void doConfirm();
    }

    /**
     * A separate instance is attached to each button, and each one routes by the clicked view's
     * id.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.keep_sign_btn:
                    mListener.doConfirm();
                    break;
                case R.id.cancel_btn:
                    mListener.doCancel();
                    break;
            }
        }
    }
}
